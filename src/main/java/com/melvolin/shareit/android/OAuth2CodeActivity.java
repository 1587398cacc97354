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
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in with the OAuth 2 code flow in a WebView; the Box and YouTube screens extend it. The
 * redirect's code is exchanged at the token endpoint, the user name is read from the profile URL
 * with the access token, and each screen stores what it got; the activity then finishes.
 */
public abstract class OAuth2CodeActivity extends Activity {

	protected ShareItApplication application;
	WebView webView;
	final String clientId;
	final String clientSecret;
	final String redirectUri;
	final String authorizeUrl;
	final String tokenUrl;
	final String profileUrl;

	protected OAuth2CodeActivity(String clientId, String clientSecret, String redirectUri, String authorizeUrl,
			String tokenUrl, String profileUrl) {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		this.redirectUri = redirectUri;
		this.authorizeUrl = authorizeUrl;
		this.tokenUrl = tokenUrl;
		this.profileUrl = profileUrl;
	}

	// Reads the user name from the profile URL's reply.
	protected abstract String userName(JSONObject profile) throws JSONException;

	// Stores the token reply, which also holds the user name under "name", in the application.
	protected abstract void store(JSONObject token);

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
		webView.loadUrl(authorizeUrl);
	}

	class MyWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the redirect is intercepted; every other URL stays in this WebView.
			if (url.startsWith(redirectUri)) {
				webView.stopLoading();
				new GetTokenTask().execute(Uri.parse(url).getQueryParameter("code"));
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}

	// Exchanges the code for the tokens, then reads the user name with the access token. A
	// failure leaves the activity open.
	class GetTokenTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... code) {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(5);
			nameValuePair.add(new BasicNameValuePair("grant_type", "authorization_code"));
			nameValuePair.add(new BasicNameValuePair("code", code[0]));
			nameValuePair.add(new BasicNameValuePair("client_id", clientId));
			nameValuePair.add(new BasicNameValuePair("client_secret", clientSecret));
			nameValuePair.add(new BasicNameValuePair("redirect_uri", redirectUri));
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(tokenUrl);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				JSONObject token = new JSONObject(EntityUtils.toString(httpClient.execute(httpPost).getEntity()));

				HttpGet get = new HttpGet(profileUrl);
				get.setHeader("Authorization", "Bearer " + token.getString("access_token"));
				token.put("name", userName(new JSONObject(EntityUtils.toString(httpClient.execute(get).getEntity()))));
				return token;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject token) {
			if (token != null) {
				store(token);
				finish();
			}
		}
	}
}
