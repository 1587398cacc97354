package com.melvolin.shareit.android.facebook;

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

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to Facebook with the implicit OAuth 2 flow in a WebView. The token and its lifetime
 * arrive in the redirect's fragment; the activity closes once the Graph "me" call has given the
 * user name.
 */
public class FBOAuthActivity extends Activity {

	public static final String FB_APP_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String REDIRECT_URI = "https://www.facebook.com/connect/login_success.html";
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

		// Cookies are wiped so an earlier Facebook session is not reused.
		CookieSyncManager.createInstance(this);
		CookieManager.getInstance().removeAllCookie();
		webView.loadUrl("https://www.facebook.com/dialog/oauth?client_id=" + FB_APP_ID + "&redirect_uri=" + REDIRECT_URI
				+ "&response_type=token&scope=publish_actions");
	}

	class MyWebView extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only the token redirect is intercepted; every other URL stays in this WebView.
			if (url.startsWith(REDIRECT_URI + "#access_token")) {
				// The token comes in the fragment; turn it into a query to parse it
				Uri uri = Uri.parse(url.replace('#', '?'));
				webView.stopLoading();
				// The SDK's Facebook.setAccessExpires wants the absolute time in ms.
				long expiresIn = Long.parseLong(uri.getQueryParameter("expires_in"));
				application.setFacebookAccessToken(uri.getQueryParameter("access_token"));
				application.setFacebookAccessExpire(System.currentTimeMillis() + expiresIn * 1000);
				application.setChecked("facebook", true);
				new GetUserNameTask().execute();
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}

	// The activity finishes only once the name is stored, so a failed lookup leaves it open.
	class GetUserNameTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				HttpGet get = new HttpGet("https://graph.facebook.com/me?access_token="
						+ Uri.encode(application.getFacebookAccessToken()));
				String result = EntityUtils.toString(new DefaultHttpClient().execute(get).getEntity());
				return new JSONObject(result).getString("name");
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
				application.setFacebookUsername(userName);
				finish();
			}
		}
	}
}
