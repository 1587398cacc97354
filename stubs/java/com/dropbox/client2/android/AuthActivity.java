// Stand-in for the Dropbox SDK v1 (com.dropbox.client2), which is not on Maven Central: the
// SDK's sign-in screen. It shows Dropbox's OAuth 2 page (token flow) in a WebView and keeps the
// access_token of the db-<app key>://1/connect redirect for AndroidAuthSession.
package com.dropbox.client2.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AuthActivity extends Activity {

	public static final String EXTRA_CONSUMER_KEY = "CONSUMER_KEY";

	/**
	 * Token of the last sign-in, until AndroidAuthSession.finishAuthentication takes it.
	 */
	static String result;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		result = null;
		String key = getIntent().getStringExtra(EXTRA_CONSUMER_KEY);
		final String redirectUri = "db-" + key + "://1/connect";
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(redirectUri))
					return false;
				// The token comes in the fragment: #access_token=..&token_type=bearer&uid=..
				String fragment = Uri.parse(url).getEncodedFragment();
				if (fragment != null) {
					for (String param : fragment.split("&")) {
						if (param.startsWith("access_token="))
							result = Uri.decode(param.substring("access_token=".length()));
					}
				}
				finish();
				return true;
			}
		});
		setContentView(webView);
		webView.loadUrl("https://www.dropbox.com/1/oauth2/authorize?response_type=token&client_id="
				+ key + "&redirect_uri=" + redirectUri);
	}
}
