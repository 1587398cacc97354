package com.melvolin.shareit.android;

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

import java.io.IOException;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;
import oauth.signpost.exception.OAuthException;

import org.json.JSONException;

/**
 * Signs in with OAuth 1 in a WebView; the Twitter, LinkedIn, Tumblr, Flickr and Plurk screens extend
 * it. A request token is fetched first, the authorize page is loaded with it, and the callback's
 * verifier is traded for the access token. Each screen gives its keys, provider URLs and callback,
 * reads the user name and stores what it got; the activity then finishes.
 */
public abstract class OAuth1Activity extends Activity {

	protected ShareItApplication application;
	WebView webView;
	protected final CommonsHttpOAuthConsumer consumer;
	protected final CommonsHttpOAuthProvider provider;
	final String callbackUrl;

	protected OAuth1Activity(String consumerKey, String consumerSecret, String callbackUrl, String requestTokenUrl,
			String accessTokenUrl, String authorizeUrl) {
		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		provider = new CommonsHttpOAuthProvider(requestTokenUrl, accessTokenUrl, authorizeUrl);
		this.callbackUrl = callbackUrl;
	}

	// Reads the user name once the consumer holds the access token. Runs in the background.
	protected abstract String userName() throws OAuthException, IOException, JSONException;

	// Stores the tokens and the user name in the application.
	protected abstract void store(String userName);

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		application = (ShareItApplication)getApplicationContext();
		webView = (WebView)findViewById(R.id.webView);
		webView.setWebViewClient(new MyWebView());
		webView.getSettings().setJavaScriptEnabled(true);

		// Cookies are wiped so an earlier session with the network is not reused.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		new RequestTokenTask().execute();
	}

	class MyWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the callback is intercepted; every other URL stays in this WebView.
			if (url.startsWith(callbackUrl)) {
				webView.stopLoading();
				new AccessTokenTask().execute(Uri.parse(url).getQueryParameter("oauth_verifier"));
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}

	// Fetches the request token (network I/O) and then loads the authorize page with it.
	class RequestTokenTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				return provider.retrieveRequestToken(consumer, callbackUrl);
			} catch (OAuthException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String authUrl) {
			if (authUrl != null) {
				webView.loadUrl(authUrl);
			}
		}
	}

	// Trades the verifier for the access token, then reads the user name. A failure leaves the
	// activity open.
	class AccessTokenTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... verifier) {
			try {
				provider.retrieveAccessToken(consumer, verifier[0]);
				return userName();
			} catch (OAuthException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String userName) {
			if (userName != null) {
				store(userName);
				finish();
			}
		}
	}
}
