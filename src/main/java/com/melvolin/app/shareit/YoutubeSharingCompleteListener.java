package com.melvolin.app.shareit;

import com.melvolin.shareit.android.youtube.AsyncLoadYoutube;

/**
 * Completion for YouTube uploads. Only VIDEO_SHARE shows an alert, which finishes ShareActivity on OK.
 */
class YoutubeSharingCompleteListener implements
		AsyncLoadYoutube.YoutubeInterface {

	final ShareActivity activity;

	YoutubeSharingCompleteListener(ShareActivity shareActivity) {
		activity = shareActivity;
	}

	@Override
	public void onSharingComplete(int shareType) {
		if (activity.pdSharing.isShowing()) {
			activity.pdSharing.cancel();
		}
		if (shareType == ShareActivity.VIDEO_SHARE) {
			activity.showAlertDialog("Video shared successfully", true);
		}
	}
}
