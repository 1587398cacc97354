package com.melvolin.shareit.android.tumblr;

import com.melvolin.shareit.android.OAuth1Activity;

import com.tumblr.jumblr.JumblrClient;

/**
 * Signs in to Tumblr with OAuth 1 in a WebView, through the flow of OAuth1Activity. The user name,
 * which is also the blog the Tumblr share task posts to, is then read from the user info.
 */
public class TumblrAuthActivity extends OAuth1Activity {

	public static final String CONSUMER_KEY = "YOUR_TUMBLR_CONSUMER_KEY";
	public static final String CONSUMER_SECRET = "YOUR_TUMBLR_CONSUMER_SECRET";
	public static final String CALLBACK_URL = "oauthflow-tumblr://callback";

	public TumblrAuthActivity() {
		super(CONSUMER_KEY, CONSUMER_SECRET, CALLBACK_URL, "https://www.tumblr.com/oauth/request_token",
				"https://www.tumblr.com/oauth/access_token", "https://www.tumblr.com/oauth/authorize");
	}

	// Reads the user name with the access token through Jumblr.
	@Override
	protected String userName() {
		JumblrClient client = new JumblrClient(CONSUMER_KEY, CONSUMER_SECRET);
		client.setToken(consumer.getToken(), consumer.getTokenSecret());
		return client.user().getName();
	}

	@Override
	protected void store(String userName) {
		application.setTumblrToken(consumer.getToken());
		application.setTumblrTokenSecret(consumer.getTokenSecret());
		application.setTumblrUsername(userName);
		application.setChecked("tumblr", true);
	}
}
