package com.melvolin.app.shareit;

/**
 * Closes the progress dialog and shows the result; pressing OK on the alert finishes
 * ShareActivity.
 */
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

		// 3, 2 and 1 match VIDEO_SHARE, IMAGE_SHARE and TEXT_SHARE.
		if (shareType == 3) {
			activity.showAlertDialog("Video shared", true);
		} else if (shareType == 2) {
			activity.showAlertDialog("Image shared", true);
		} else if (shareType == 1) {
			activity.showAlertDialog("Text shared", true);
		}
	}
}
