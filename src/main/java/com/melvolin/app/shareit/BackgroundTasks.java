/*
 * Gives ShareActivity one method per network and media type; each builds a new task bound to this
 * object and calls execute at once, so it returns before any network work happens and several
 * tasks may run together. Tasks read context, personaldata and bgInterface directly from these
 * package-private fields. Because each method calls AsyncTask.execute, they must be called on the
 * UI thread.
 */
package com.melvolin.app.shareit;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Starts one task per network for ShareActivity. Each task reads its tokens from personaldata and,
 * when its network is ShareItApplication.firstItem, reports the end of the share through
 * bgInterface (ShareActivity.TEXT_SHARE, IMAGE_SHARE or VIDEO_SHARE).
 */
public class BackgroundTasks {

	/**
	 * Used by tasks for toasts and, for Imgur, the ContentResolver.
	 */
	Context context;
	ShareItApplication personaldata;
	BGInterface bgInterface;

	public interface BGInterface {
		/**
		 * Called on the UI thread from a task's onPostExecute.
		 */
		void onSharingComplete(int shareType);
	}

	public BackgroundTasks(Context context, BGInterface bgInterface) {
		this.context = context;
		// The cast needs ShareItApplication to be the app's Application class, otherwise it throws
		// ClassCastException.
		this.personaldata = (ShareItApplication) context.getApplicationContext();
		this.bgInterface = bgInterface;
	}

	/**
	 * A null file posts the message alone.
	 */
	public void postOnFbWall(String message, File imageFile, String caption) {
		String imagePath = null;
		if (imageFile != null)
			imagePath = imageFile.getAbsolutePath();
		// The message is passed as the execute argument, while the path and caption go to the
		// constructor.
		new BackgroundTasks$PostOnFacebookTask(this, imagePath, caption).execute(message);
	}

	public void postVideoOnFbWall(String message, String path, String caption) {
		new BackgroundTasks$PostVideoOnFacebookTask(this, path, caption).execute();
	}

	public void postOnTwitterWall(String message, File imageFile) {
		new BackgroundTasks$PostOnTwitterTask(this, imageFile).execute(message);
	}

	public void shareViaLinkedIn(String message) {
		new BackgroundTasks$ShareOnLinkedInTask(this, message).execute();
	}

	public void postOnTumblr(String message, String filePath, String textOrImageOrVideo, String caption) {
		new BackgroundTasks$PostOnTumblrTask(this, message, filePath, textOrImageOrVideo, caption).execute();
	}

	public void postTextOnPlurk(String message) {
		// true makes a text plurk, which uses the ":" qualifier.
		new BackgroundTasks$PostTextOnPlurkTask(this, message, true).execute();
	}

	public void postImageOnPlurk(File imageFile) {
		new BackgroundTasks$PostImageOnPlurkTask(this, imageFile).execute();
	}

	public void postTextOnVK(String message) {
		// The text form: true, the message and no photo id; UploadImageOnVkTask calls the same
		// task with false, null and a photo id.
		new BackgroundTasks$PostOnVkTask(this, true, message, null).execute();
	}

	public void postImageOnVK(File imageFile) {
		new BackgroundTasks$UploadImageOnVkTask(this, imageFile).execute();
	}

	public void postVideoOnVK(File videoFile) {
		new BackgroundTasks$UploadVideoOnVkTask(this, videoFile).execute();
	}

	public void postImageOnFlickr(String message, String path, String caption) {
		new BackgroundTasks$PostOnFlickrTask(this, path, "Image", caption).execute();
	}

	public void postVideoOnFlickr(String message, String path, String caption) {
		new BackgroundTasks$PostOnFlickrTask(this, path, "Video", caption).execute();
	}

	public void uploadImageOnDropbox(Context context, String path) {
		// Any label but "Image" makes the Dropbox task report VIDEO_SHARE.
		new BackgroundTasks$UploadOnDropboxTask(this, path, "Image").execute();
	}

	public void uploadVideoOnDropbox(Context context, String path) {
		new BackgroundTasks$UploadOnDropboxTask(this, path, "Video").execute();
	}

	public void uploadImageOnImgur(Uri imageUri) {
		new BackgroundTasks$UploadImageOnImgurTask(this, imageUri).execute();
	}

	public void uploadFileOnBox(File file, String name, String folderId, boolean isImage) {
		new BackgroundTasks$UploadFileOnBoxTask(this, file, name, folderId, isImage).execute();
	}
}
