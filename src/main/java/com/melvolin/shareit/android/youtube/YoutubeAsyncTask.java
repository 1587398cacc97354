/*
 * Base class for YouTube API work bound to a YoutubeShare: subclasses implement the no-argument
 * doInBackground, and the final varargs version wraps it to route failures into recovery UI. Every
 * task uses the YouTube client held by youtubeShare and bumps its numAsyncTasks count when
 * started.
 */
package com.melvolin.shareit.android.youtube;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.api.client.googleapis.extensions.android.gms.auth.GooglePlayServicesAvailabilityIOException;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;

import java.io.IOException;

abstract class YoutubeAsyncTask extends AsyncTask<Void, Integer, Video> {

	static final String TAG = "YoutubeSampleActivity";

	final YouTube youtube;
	final YoutubeShare youtubeShare;

	YoutubeAsyncTask(YoutubeShare youtubeShare) {
		this.youtubeShare = youtubeShare;
		this.youtube = this.youtubeShare.youtube;
	}

	@Override
	final protected Video doInBackground(Void... arg0) {
		try {
			return doInBackground();
		}
		catch (GooglePlayServicesAvailabilityIOException availabilityException) {
			Log.e("YoutubeUpload","GooglePlayServicesAvailabilityIOException");
			youtubeShare.showGooglePlayServicesAvailabilityErrorDialog(
					availabilityException.getConnectionStatusCode());
		}
		catch (UserRecoverableAuthIOException userRecoverableException) {
			Log.e("YoutubeUpload","UserRecoverableAuthIOException");
			((Activity)youtubeShare.context).startActivityForResult(
					userRecoverableException.getIntent(), 1);
		}
		catch (IOException e) {
			Log.e("YoutubeUpload","IOException");
			Utils.logAndShow((Activity)youtubeShare.context, "YoutubeUpload", e);
		}
		return null;
	}

	protected abstract Video doInBackground() throws IOException;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		youtubeShare.numAsyncTasks++;
	}
}
