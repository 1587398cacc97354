package com.melvolin.shareit.android.linkedin;

import com.melvolin.shareit.android.OAuth1Activity;

import java.io.IOException;

import oauth.signpost.exception.OAuthException;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to LinkedIn with OAuth 1 in a WebView, through the flow of OAuth1Activity. The screen name
 * is then made from the signed profile call.
 */
public class LinkedinOAuthActivity extends OAuth1Activity {

	public static final String CONSUMER_KEY = "YOUR_LINKEDIN_API_KEY";
	public static final String CONSUMER_SECRET = "YOUR_LINKEDIN_SECRET_KEY";
	public static final String CALLBACK_URL = "oauthflow-linkedin://callback";

	public LinkedinOAuthActivity() {
		super(CONSUMER_KEY, CONSUMER_SECRET, CALLBACK_URL, "https://api.linkedin.com/uas/oauth/requestToken",
				"https://api.linkedin.com/uas/oauth/accessToken", "https://www.linkedin.com/uas/oauth/authenticate");
	}

	// The user's first and last name, from the profile call signed with the access token.
	@Override
	protected String userName() throws OAuthException, IOException, JSONException {
		HttpGet get = new HttpGet("https://api.linkedin.com/v1/people/~:(first-name,last-name)?format=json");
		consumer.sign(get);
		String result = EntityUtils.toString(new DefaultHttpClient().execute(get).getEntity());
		JSONObject jsonObj = new JSONObject(result);
		return jsonObj.getString("firstName") + " " + jsonObj.getString("lastName");
	}

	@Override
	protected void store(String screenName) {
		application.setLinkedInAccessToken(consumer.getToken());
		application.setLinkedInAccessSecret(consumer.getTokenSecret());
		application.setLinkedinScreenName(screenName);
		application.setChecked("linkedin", true);
	}
}
