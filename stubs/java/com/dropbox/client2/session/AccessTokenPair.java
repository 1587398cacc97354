// Stand-in for the Dropbox SDK v1 (com.dropbox.client2): an OAuth 1 access token and secret.
package com.dropbox.client2.session;

public class AccessTokenPair {

	public final String key;
	public final String secret;

	public AccessTokenPair(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
