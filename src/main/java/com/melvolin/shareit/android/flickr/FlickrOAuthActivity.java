package com.melvolin.shareit.android.flickr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvolin.app.shareit.R;
import com.melvolin.app.shareit.ShareItApplication;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthException;

/**
 * Signs in to Flickr with OAuth 1 in a WebView. A request token is fetched first, the authorize
 * page is loaded with it, and the callback's verifier is traded for the access token. The user
 * name comes with the access token reply.
 */
public class FlickrOAuthActivity extends Activity {

	public static final String CONSUMER_KEY = "YOUR_FLICKR_API_KEY";
	public static final String CONSUMER_SECRET = "YOUR_FLICKR_API_SECRET";
	public static final String CALLBACK_URL = "oauthflow-flickr://callback";
	ShareItApplication application;
	WebView webView;
	CommonsHttpOAuthConsumer consumer;
	CommonsHttpOAuthProvider provider;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flickr_oauth_layout);
		application = (ShareItApplication)getApplicationContext();
		webView = (WebView)findViewById(R.id.wv_flickr_view);
		webView.setWebViewClient(new MyWebView());
		webView.getSettings().setJavaScriptEnabled(true);

		// Cookies are wiped so an earlier Flickr session is not reused.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();

		consumer = new CommonsHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		provider = new CommonsHttpOAuthProvider("https://www.flickr.com/services/oauth/request_token",
				"https://www.flickr.com/services/oauth/access_token",
				"https://www.flickr.com/services/oauth/authorize");
		new RequestTokenTask().execute();
	}

	class MyWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the callback is intercepted; every other URL stays in this WebView.
			if (url.startsWith(CALLBACK_URL)) {
				webView.stopLoading();
				new AccessTokenTask().execute(Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}

	// Fetches the request token (network I/O) and then loads the authorize page with it, asking
	// for write access, which uploads need.
	class RequestTokenTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				return provider.retrieveRequestToken(consumer, CALLBACK_URL);
			} catch (OAuthException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String authUrl) {
			if (authUrl != null) {
				webView.loadUrl(authUrl + "&perms=write");
			}
		}
	}

	// Trades the verifier for the access token. A failure leaves the activity open.
	class AccessTokenTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... verifier) {
			try {
				provider.retrieveAccessToken(consumer, verifier[0]);
				return provider.getResponseParameters().getFirst("username");
			} catch (OAuthException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String userName) {
			if (userName != null) {
				application.setFlickrToken(consumer.getToken());
				application.setFlicklrTokenSecret(consumer.getTokenSecret());
				application.setFlickrUsername(userName);
				application.setChecked("flickr", true);
				finish();
			}
		}
	}
}
