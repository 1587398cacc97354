package com.melvolin.shareit.android.box;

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
 * Signs in to Box with the OAuth 2 code flow in a WebView. The redirect's code is exchanged at the
 * token endpoint, and the activity closes once users/me has given the user name.
 */
public class BoxOAuthActivity extends Activity {

	public static final String BOX_CLIENT_ID = "YOUR_BOX_CLIENT_ID";
	public static final String BOX_CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";
	public static final String REDIRECT_URI = "oauthflow-box://callback";
	ShareItApplication application;
	WebView webView;

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_oauth_activity);
		application = (ShareItApplication)getApplicationContext();
		webView = (WebView)findViewById(R.id.wv_box_view);
		webView.setWebViewClient(new MyWebView());
		webView.getSettings().setJavaScriptEnabled(true);

		// Cookies are wiped so an earlier Box session is not reused.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		webView.loadUrl("https://account.box.com/api/oauth2/authorize?response_type=code&client_id=" + BOX_CLIENT_ID
				+ "&redirect_uri=" + REDIRECT_URI);
	}

	class MyWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the redirect is intercepted; every other URL stays in this WebView.
			if (url.startsWith(REDIRECT_URI)) {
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
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(4);
			nameValuePair.add(new BasicNameValuePair("grant_type", "authorization_code"));
			nameValuePair.add(new BasicNameValuePair("code", code[0]));
			nameValuePair.add(new BasicNameValuePair("client_id", BOX_CLIENT_ID));
			nameValuePair.add(new BasicNameValuePair("client_secret", BOX_CLIENT_SECRET));
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://api.box.com/oauth2/token");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				JSONObject token = new JSONObject(EntityUtils.toString(httpClient.execute(httpPost).getEntity()));

				HttpGet get = new HttpGet("https://api.box.com/2.0/users/me");
				get.setHeader("Authorization", "Bearer " + token.getString("access_token"));
				JSONObject user = new JSONObject(EntityUtils.toString(httpClient.execute(get).getEntity()));
				token.put("name", user.getString("name"));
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
				application.setBoxAccessToken(token.optString("access_token"));
				application.setBoxRefreshToken(token.optString("refresh_token"));
				application.setBoxAccessExpireTime(System.currentTimeMillis() + token.optLong("expires_in") * 1000);
				application.setBoxUsername(token.optString("name"));
				application.setChecked("box", true);
				finish();
			}
		}
	}
}
