package com.melvolin.app.shareit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the company site in a WebView.
 */
public class MelvolinWebViewActivity extends Activity {

	public static final String SITE_URL = "http://www.melvolin.com";

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		webView = (WebView) findViewById(R.id.webView);
		// Without a client, redirects and links would leave the app for the browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(SITE_URL);
	}
}
