package com.melvolin.app.shareit.android.imgur;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvolin.app.shareit.R;
import com.melvolin.app.shareit.ShareItApplication;

/**
 * Signs in to Imgur with the implicit OAuth 2 flow in a WebView. The redirect's fragment carries
 * everything stored (tokens, lifetime and the account's user name), so no further call is made.
 */
public class ImgurLoginActivity extends Activity {

	public static final String IMGUR_CLIENT_ID = "YOUR_IMGUR_CLIENT_ID";
	// The callback registered with the Imgur application
	public static final String CALLBACK_URL = "oauthflow-imgur://callback";
	ShareItApplication application;
	WebView webView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		application = (ShareItApplication)getApplicationContext();
		webView = (WebView)findViewById(R.id.webView);
		webView.setWebViewClient(new MyWebView());
		webView.getSettings().setJavaScriptEnabled(true);

		// Cookies are wiped so an earlier Imgur session is not reused.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		webView.loadUrl("https://api.imgur.com/oauth2/authorize?client_id=" + IMGUR_CLIENT_ID + "&response_type=token");
	}

	class MyWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the callback is intercepted; every other URL stays in this WebView.
			if (url.startsWith(CALLBACK_URL)) {
				// The values come in the fragment; turn it into a query to parse it
				Uri uri = Uri.parse(url.replace('#', '?'));
				webView.stopLoading();
				application.setImgurAccessToken(uri.getQueryParameter("access_token"));
				application.setImgurRefreshToken(uri.getQueryParameter("refresh_token"));
				application.setImgurExpiresIn(Long.parseLong(uri.getQueryParameter("expires_in")));
				application.setImgurUserName(uri.getQueryParameter("account_username"));
				application.setChecked("imgur", true);
				finish();
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}
}
