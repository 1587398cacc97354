package com.melvolin.shareit.android.flickr;

import com.melvolin.shareit.android.OAuth1Activity;

/**
 * Signs in to Flickr with OAuth 1 in a WebView, through the flow of OAuth1Activity. The authorize
 * page asks for write access, which uploads need. The user name comes with the access token reply.
 */
public class FlickrOAuthActivity extends OAuth1Activity {

	public static final String CONSUMER_KEY = "YOUR_FLICKR_API_KEY";
	public static final String CONSUMER_SECRET = "YOUR_FLICKR_API_SECRET";
	public static final String CALLBACK_URL = "oauthflow-flickr://callback";

	// Signpost appends the request token to the authorize URL after perms=write.
	public FlickrOAuthActivity() {
		super(CONSUMER_KEY, CONSUMER_SECRET, CALLBACK_URL, "https://www.flickr.com/services/oauth/request_token",
				"https://www.flickr.com/services/oauth/access_token",
				"https://www.flickr.com/services/oauth/authorize?perms=write");
	}

	@Override
	protected String userName() {
		return provider.getResponseParameters().getFirst("username");
	}

	@Override
	protected void store(String userName) {
		application.setFlickrToken(consumer.getToken());
		application.setFlicklrTokenSecret(consumer.getTokenSecret());
		application.setFlickrUsername(userName);
		application.setChecked("flickr", true);
	}
}
