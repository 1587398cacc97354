/*
 * Handles the completion of a BackgroundTasks share. It closes the progress dialog if it is open,
 * and for a text, image or video code it shows an alert whose OK finishes ShareActivity. Any other
 * code only closes the dialog.
 */
package com.melvolin.app.shareit;

class SharingCompleteListener implements BackgroundTasks.BGInterface {

	final ShareActivity activity;

	SharingCompleteListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public void onSharingComplete(int shareType) {

		if (activity.pdSharing.isShowing()) {
			activity.pdSharing.cancel();
		}

		if (shareType == ShareActivity.VIDEO_SHARE) {
			activity.showAlertDialog("Video shared", true);
		} else if (shareType == ShareActivity.IMAGE_SHARE) {
			activity.showAlertDialog("Image shared", true);
		} else if (shareType == ShareActivity.TEXT_SHARE) {
			activity.showAlertDialog("Text shared", true);
		}
	}
}
