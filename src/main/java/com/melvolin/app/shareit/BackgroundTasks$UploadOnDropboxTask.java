/*
 * Uploads a local image or video to the Dropbox root through the shared ShareItApplication.mDBApi
 * client and returns the created entry, or null on failure. imageOrVideo labels the toasts and,
 * when Dropbox is the first ticked network, picks the share type reported.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/**
 * Uploads an image or a video to the root of the user's Dropbox, under the file's own name.
 */
class BackgroundTasks$UploadOnDropboxTask extends AsyncTask<Void, Void, DropboxAPI.Entry> {

	// Owner that supplies the context and the completion callback
	final BackgroundTasks backgroundTasks;
	File selectedFile;
	/**
	 * Compared with "Image" exactly; any other value, such as "Video", reports VIDEO_SHARE.
	 */
	String imageOrVideo;

	public BackgroundTasks$UploadOnDropboxTask(BackgroundTasks backgroundTasks, String filePath, String imageOrVideo) {
		this.backgroundTasks = backgroundTasks;
		this.selectedFile = new File(filePath);
		this.imageOrVideo = imageOrVideo;
	}

	@Override
	protected DropboxAPI.Entry doInBackground(Void... params) {
		DropboxAPI.Entry entry = null;
		try {
			FileInputStream inputStream = new FileInputStream(selectedFile);
			// With a null parent revision Dropbox does not overwrite: a file of the same name
			// makes it store the upload under a new name. The length tells the SDK how many bytes
			// to send from the stream.
			entry = ShareItApplication.mDBApi.putFile("/" + selectedFile.getName(), inputStream,
					selectedFile.length(), null, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (DropboxException e) {
			e.printStackTrace();
		}
		return entry;
	}

	@Override
	protected void onPostExecute(DropboxAPI.Entry result) {
		super.onPostExecute(result);
		// Any returned entry counts as success.
		if (result != null) {
			Toast.makeText(backgroundTasks.context, imageOrVideo + " uploaded successfully on Dropbox", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(backgroundTasks.context, imageOrVideo + " upload on Dropbox failed", Toast.LENGTH_SHORT).show();
		}

		if (ShareItApplication.firstItem.trim().equals("dropbox")) {
			if (imageOrVideo.equals("Image")) {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			} else {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.VIDEO_SHARE);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Uploading " + imageOrVideo + " on Dropbox", Toast.LENGTH_SHORT).show();
	}
}
