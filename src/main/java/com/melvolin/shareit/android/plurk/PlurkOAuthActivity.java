package com.melvolin.shareit.android.plurk;

import com.melvolin.shareit.android.OAuth1Activity;

import java.io.IOException;

import oauth.signpost.exception.OAuthException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to Plurk with OAuth 1 in a WebView, through the flow of OAuth1Activity. The user name is
 * then read from the signed currUser call.
 */
public class PlurkOAuthActivity extends OAuth1Activity {

	public static final String CONSUMER_KEY = "YOUR_PLURK_APP_KEY";
	public static final String CONSUMER_SECRET = "YOUR_PLURK_APP_SECRET";
	public static final String CALLBACK_URL = "oauthflow-plurk://callback";

	public PlurkOAuthActivity() {
		super(CONSUMER_KEY, CONSUMER_SECRET, CALLBACK_URL, "http://www.plurk.com/OAuth/request_token",
				"http://www.plurk.com/OAuth/access_token", "http://www.plurk.com/OAuth/authorize");
	}

	// The user's nick name, from the currUser call signed with the access token.
	@Override
	protected String userName() throws OAuthException, IOException, JSONException {
		HttpGet get = new HttpGet("http://www.plurk.com/APP/Users/currUser");
		consumer.sign(get);
		String result = EntityUtils.toString(new DefaultHttpClient().execute(get).getEntity());
		return new JSONObject(result).getString("nick_name");
	}

	@Override
	protected void store(String userName) {
		application.setPlurkAccessToken(consumer.getToken());
		application.setPlurkTokenSecret(consumer.getTokenSecret());
		application.setPlurkUsername(userName);
		application.setChecked("plurk", true);
	}
}
