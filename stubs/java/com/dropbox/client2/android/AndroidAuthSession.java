// Stand-in for the Dropbox SDK v1 (com.dropbox.client2), which is not on Maven Central: the
// Android session. It holds the app key pair and the access token, and signs in through
// AuthActivity, which leaves the token of Dropbox's redirect in AuthActivity.result.
package com.dropbox.client2.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

public class AndroidAuthSession implements Session {

	final AppKeyPair appKeyPair;
	String oauth2AccessToken;
	AccessTokenPair accessTokenPair;

	public AndroidAuthSession(AppKeyPair appKeyPair) {
		this.appKeyPair = appKeyPair;
	}

	@Override
	public String getOAuth2AccessToken() {
		return oauth2AccessToken;
	}

	public void setOAuth2AccessToken(String oauth2AccessToken) {
		this.oauth2AccessToken = oauth2AccessToken;
	}

	public AccessTokenPair getAccessTokenPair() {
		return accessTokenPair;
	}

	public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
		this.accessTokenPair = accessTokenPair;
	}

	/**
	 * Opens the sign-in page for this app key.
	 */
	public void startOAuth2Authentication(Context context) {
		Intent intent = new Intent(context, AuthActivity.class);
		intent.putExtra(AuthActivity.EXTRA_CONSUMER_KEY, appKeyPair.key);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * True once the sign-in page has received a token that finishAuthentication has not taken
	 * yet.
	 */
	public boolean authenticationSuccessful() {
		return AuthActivity.result != null;
	}

	public void finishAuthentication() throws IllegalStateException {
		if (AuthActivity.result == null)
			throw new IllegalStateException("No Dropbox authentication result");
		oauth2AccessToken = AuthActivity.result;
		AuthActivity.result = null;
	}

	public void unlink() {
		oauth2AccessToken = null;
		accessTokenPair = null;
	}
}
