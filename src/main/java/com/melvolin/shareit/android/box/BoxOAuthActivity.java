/*
 * Box sign-in on top of OAuth2CodeActivity: it passes the Box keys and endpoint URLs up, picks the
 * name from the profile reply, and saves the token reply into the application.
 */
package com.melvolin.shareit.android.box;

import com.melvolin.shareit.android.OAuth2CodeActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs in to Box with the OAuth 2 code flow of OAuth2CodeActivity. The user name comes from
 * users/me.
 */
public class BoxOAuthActivity extends OAuth2CodeActivity {

	public static final String BOX_CLIENT_ID = "YOUR_BOX_CLIENT_ID";
	public static final String BOX_CLIENT_SECRET = "YOUR_BOX_CLIENT_SECRET";
	public static final String REDIRECT_URI = "oauthflow-box://callback";

	public BoxOAuthActivity() {
		super(BOX_CLIENT_ID, BOX_CLIENT_SECRET, REDIRECT_URI,
				"https://account.box.com/api/oauth2/authorize?response_type=code&client_id=" + BOX_CLIENT_ID
						+ "&redirect_uri=" + REDIRECT_URI,
				"https://api.box.com/oauth2/token", "https://api.box.com/2.0/users/me");
	}

	@Override
	protected String userName(JSONObject user) throws JSONException {
		return user.getString("name");
	}

	@Override
	protected void store(JSONObject token) {
		application.setBoxAccessToken(token.optString("access_token"));
		application.setBoxRefreshToken(token.optString("refresh_token"));
		// expires_in is in seconds and becomes an absolute time in ms, so 3600 gives now plus
		// 3,600,000; a missing value gives now.
		application.setBoxAccessExpireTime(System.currentTimeMillis() + token.optLong("expires_in") * 1000);
		// GetTokenTask put the name read by userName into this reply under "name".
		application.setBoxUsername(token.optString("name"));
		application.setChecked("box", true);
	}
}
