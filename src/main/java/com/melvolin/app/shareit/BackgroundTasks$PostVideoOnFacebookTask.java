/*
 * Uploads a local video to the Facebook me/videos edge through the Facebook Android SDK.
 * doInBackground rebuilds a session from the stored token and expiry, reads the whole file into
 * memory and posts it with the caption as description; onPostExecute counts any non-null reply as
 * success and, when Facebook is the first ticked network, reports VIDEO_SHARE.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.Facebook;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Uploads a video to the user's Facebook videos, with the caption as its description.
 */
class BackgroundTasks$PostVideoOnFacebookTask extends AsyncTask<String, Void, String> {

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	String videoPath;
	String caption;

	public BackgroundTasks$PostVideoOnFacebookTask(BackgroundTasks backgroundTasks, String videoPath, String caption) {
		this.backgroundTasks = backgroundTasks;
		this.videoPath = videoPath;
		this.caption = caption;
	}

	@Override
	protected String doInBackground(String... params) {
		String response = null;
		Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		// Expiry and token are both set before isSessionValid checks them; an invalid session
		// skips the upload and leaves the result null.
		facebook.setAccessExpires(backgroundTasks.personaldata.getFacebookAccessExpire());
		facebook.setAccessToken(backgroundTasks.personaldata.getFacebookAccessToken());

		if (facebook.isSessionValid()) {
			try {
				Bundle parameters = new Bundle();
				InputStream iStream = new FileInputStream(videoPath);
				// The whole video is held in memory as one byte array under the key video.mp4, so
				// memory use grows with the file size.
				parameters.putByteArray("video.mp4", readBytes(iStream));
				iStream.close();
				parameters.putString("description", caption);
				// The reply text becomes the result; an IOException while opening, reading or
				// sending leaves it null.
				response = facebook.request("me/videos", parameters, "POST");
			} catch (IOException e) {
				Log.e("Facebook", "Error: " + e.getMessage());
			}
		}
		return response;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only len bytes each time: a
	 * 2500-byte file gives writes of 1024, 1024 and 452. The caller closes the stream.
	 */
	private byte[] readBytes(InputStream inputStream) throws IOException {
		ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inputStream.read(buffer)) != -1) {
			byteBuffer.write(buffer, 0, len);
		}
		return byteBuffer.toByteArray();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		Log.d("Face book video status", "" + result);
		// Success here means only that request returned some text, not that the reply held a video
		// id.
		if (result != null) {
			Toast.makeText(backgroundTasks.context, "Video shared successfully on Facebook", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(backgroundTasks.context, "Sharing video on facebook failed", Toast.LENGTH_LONG).show();
		}

		if (ShareItApplication.firstItem.trim().equals("facebook")) {
			backgroundTasks.bgInterface.onSharingComplete(ShareActivity.VIDEO_SHARE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Sharing Video on Facebook", Toast.LENGTH_LONG).show();
	}
}
