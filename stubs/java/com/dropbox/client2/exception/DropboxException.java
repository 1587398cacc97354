// Stand-in for the Dropbox SDK v1 (com.dropbox.client2): thrown when a Dropbox call fails or the
// session is unlinked.
package com.dropbox.client2.exception;

public class DropboxException extends Exception {

	public DropboxException(String message) {
		super(message);
	}

	public DropboxException(Throwable cause) {
		super(cause);
	}
}
