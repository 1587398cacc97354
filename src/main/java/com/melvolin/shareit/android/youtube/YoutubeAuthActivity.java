package com.melvolin.shareit.android.youtube;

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
 * Signs in to YouTube with Google's OAuth 2 code flow in a WebView, for the upload scope. The
 * redirect's code is exchanged at the token endpoint, and the activity closes once the channels
 * call has given the user name.
 */
public class YoutubeAuthActivity extends Activity {

	public static final String YOUTUBE_CLIENT_ID = "YOUR_YOUTUBE_CLIENT_ID";
	public static final String YOUTUBE_CLIENT_SECRET = "YOUR_YOUTUBE_CLIENT_SECRET";
	public static final String REDIRECT_URI = "http://localhost";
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

		// Cookies are wiped so an earlier Google session is not reused.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		webView.loadUrl("https://accounts.google.com/o/oauth2/auth?client_id=" + YOUTUBE_CLIENT_ID + "&redirect_uri="
				+ REDIRECT_URI + "&response_type=code&scope=https://www.googleapis.com/auth/youtube.upload");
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
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(5);
			nameValuePair.add(new BasicNameValuePair("code", code[0]));
			nameValuePair.add(new BasicNameValuePair("client_id", YOUTUBE_CLIENT_ID));
			nameValuePair.add(new BasicNameValuePair("client_secret", YOUTUBE_CLIENT_SECRET));
			nameValuePair.add(new BasicNameValuePair("redirect_uri", REDIRECT_URI));
			nameValuePair.add(new BasicNameValuePair("grant_type", "authorization_code"));
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost("https://accounts.google.com/o/oauth2/token");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
				JSONObject token = new JSONObject(EntityUtils.toString(httpClient.execute(httpPost).getEntity()));

				HttpGet get = new HttpGet("https://www.googleapis.com/youtube/v3/channels?part=snippet&mine=true");
				get.setHeader("Authorization", "Bearer " + token.getString("access_token"));
				JSONObject channels = new JSONObject(EntityUtils.toString(httpClient.execute(get).getEntity()));
				token.put("name", channels.getJSONArray("items").getJSONObject(0).getJSONObject("snippet").getString("title"));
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
				application.setYoutubeAccessToken(token.optString("access_token"));
				application.setYoutubeRefreshToken(token.optString("refresh_token"));
				application.setYoutubeUsername(token.optString("name"));
				application.setChecked("youtube", true);
				finish();
			}
		}
	}
}
