package com.melvolin.shareit.android.linkedin;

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

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to LinkedIn with OAuth 1 in a WebView. A request token is fetched first, the authorize
 * page is loaded with it, and the callback's verifier is traded for the access token. The screen
 * name is then made from the signed profile call.
 */
public class LinkedinOAuthActivity extends Activity {

	public static final String CONSUMER_KEY = "YOUR_LINKEDIN_API_KEY";
	public static final String CONSUMER_SECRET = "YOUR_LINKEDIN_SECRET_KEY";
	public static final String CALLBACK_URL = "oauthflow-linkedin://callback";
	ShareItApplication application;
	WebView webView;
	CommonsHttpOAuthConsumer consumer;
	CommonsHttpOAuthProvider provider;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linkedin_oauth_layout);
		application = (ShareItApplication)getApplicationContext();
		webView = (WebView)findViewById(R.id.wv_linkedin_view);
		webView.setWebViewClient(new MyWebView());
		webView.getSettings().setJavaScriptEnabled(true);

		// Cookies are wiped so an earlier LinkedIn session is not reused.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();

		consumer = new CommonsHttpOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		provider = new CommonsHttpOAuthProvider("https://api.linkedin.com/uas/oauth/requestToken",
				"https://api.linkedin.com/uas/oauth/accessToken", "https://www.linkedin.com/uas/oauth/authenticate");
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

	// Fetches the request token (network I/O) and then loads the authorize page with it.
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
				webView.loadUrl(authUrl);
			}
		}
	}

	// Trades the verifier for the access token, then reads the user's first and last name with
	// it. A failure leaves the activity open.
	class AccessTokenTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... verifier) {
			try {
				provider.retrieveAccessToken(consumer, verifier[0]);
				HttpGet get = new HttpGet("https://api.linkedin.com/v1/people/~:(first-name,last-name)?format=json");
				consumer.sign(get);
				String result = EntityUtils.toString(new DefaultHttpClient().execute(get).getEntity());
				JSONObject jsonObj = new JSONObject(result);
				return jsonObj.getString("firstName") + " " + jsonObj.getString("lastName");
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
		protected void onPostExecute(String screenName) {
			if (screenName != null) {
				application.setLinkedInAccessToken(consumer.getToken());
				application.setLinkedInAccessSecret(consumer.getTokenSecret());
				application.setLinkedinScreenName(screenName);
				application.setChecked("linkedin", true);
				finish();
			}
		}
	}
}
