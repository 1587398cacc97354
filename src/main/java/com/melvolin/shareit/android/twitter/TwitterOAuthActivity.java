package com.melvolin.shareit.android.twitter;

import com.melvolin.shareit.android.OAuth1Activity;

/**
 * Signs in to Twitter with OAuth 1 in a WebView, through the flow of OAuth1Activity. The screen name
 * comes with the access token reply.
 */
public class TwitterOAuthActivity extends OAuth1Activity {

	public static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String CALLBACK_URL = "oauthflow-twitter://callback";

	public TwitterOAuthActivity() {
		super(CONSUMER_KEY, CONSUMER_SECRET, CALLBACK_URL, "https://api.twitter.com/oauth/request_token",
				"https://api.twitter.com/oauth/access_token", "https://api.twitter.com/oauth/authorize");
	}

	@Override
	protected String userName() {
		return provider.getResponseParameters().getFirst("screen_name");
	}

	@Override
	protected void store(String screenName) {
		application.setTwitterToken(consumer.getToken());
		application.setTwitterTokenSecret(consumer.getTokenSecret());
		application.setTwitterScreenName(screenName);
		application.setChecked("twitter", true);
	}
}
