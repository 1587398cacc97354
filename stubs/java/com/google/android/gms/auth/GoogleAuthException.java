// Stand-in for Google Play Services' auth classes (com.google.android.gms.auth), not served by
// Maven Central: the base exception that google-api-client-android's GoogleAuthIOException wraps.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

	public GoogleAuthException(String message) {
		super(message);
	}
}
