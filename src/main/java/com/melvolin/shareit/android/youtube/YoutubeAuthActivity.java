/*
 * Builds the YouTube sign-in on OAuth2CodeActivity by handing it the authorize URL with the upload
 * scope, the token endpoint and the channels lookup whose reply becomes the name. userName picks
 * the channel title out of that reply, while store takes every value it saves, the name included,
 * from the token JSON object it receives.
 */
package com.melvolin.shareit.android.youtube;

import com.melvolin.shareit.android.OAuth2CodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to YouTube with Google's OAuth 2 code flow, through OAuth2CodeActivity, for the upload
 * scope. The user name is the title of the user's channel.
 */
public class YoutubeAuthActivity extends OAuth2CodeActivity {

	public static final String YOUTUBE_CLIENT_ID = "YOUR_YOUTUBE_CLIENT_ID";
	public static final String YOUTUBE_CLIENT_SECRET = "YOUR_YOUTUBE_CLIENT_SECRET";
	/**
	 * Appended unencoded to the authorize URL and also passed on its own; OAuth 2 requires the
	 * token exchange to send the same redirect URI that the authorize request used.
	 */
	public static final String REDIRECT_URI = "http://localhost";

	public YoutubeAuthActivity() {
		super(YOUTUBE_CLIENT_ID, YOUTUBE_CLIENT_SECRET, REDIRECT_URI,
				"https://accounts.google.com/o/oauth2/auth?client_id=" + YOUTUBE_CLIENT_ID + "&redirect_uri=" + REDIRECT_URI
						+ "&response_type=code&scope=https://www.googleapis.com/auth/youtube.upload",
				"https://accounts.google.com/o/oauth2/token",
				"https://www.googleapis.com/youtube/v3/channels?part=snippet&mine=true");
	}

	@Override
	protected String userName(JSONObject channels) throws JSONException {
		// Only the first channel is used; an empty items array, as for an account without a
		// channel, makes getJSONObject(0) throw JSONException.
		return channels.getJSONArray("items").getJSONObject(0).getJSONObject("snippet").getString("title");
	}

	@Override
	protected void store(JSONObject token) {
		// optString returns "" for an absent key, so a missing refresh_token or name is stored as
		// an empty string, not null.
		application.setYoutubeAccessToken(token.optString("access_token"));
		application.setYoutubeRefreshToken(token.optString("refresh_token"));
		application.setYoutubeUsername(token.optString("name"));
		application.setChecked("youtube", true);
	}
}
