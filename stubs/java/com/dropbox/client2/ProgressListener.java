// Stand-in for the Dropbox SDK v1 (com.dropbox.client2): told how far an upload has got.
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
