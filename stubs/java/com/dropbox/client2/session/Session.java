// Stand-in for the Dropbox SDK v1 (com.dropbox.client2), which is not on Maven Central: the
// session type DropboxAPI is built on; it hands DropboxAPI the OAuth 2 token it sends.
package com.dropbox.client2.session;

public interface Session {

	/**
	 * The token sent as "Authorization: Bearer", null while unlinked.
	 */
	String getOAuth2AccessToken();
}
