package com.melvolin.shareit.android.youtube;

import android.net.Uri;

import com.google.api.client.http.InputStreamContent;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoSnippet;
import com.google.api.services.youtube.model.VideoStatus;
import com.melvolin.app.shareit.ShareActivity;

import java.io.IOException;
import java.util.Arrays;

/**
 * Uploads the video of a content Uri as a public video titled with the caption. The upload is
 * one multipart request (metadata and bytes), not a resumable session.
 */
public class AsyncLoadYoutube extends YoutubeAsyncTask {

	public interface YoutubeInterface {
		void onSharingComplete(int shareType);
	}

	final Uri videoUri;
	final String caption;
	final YoutubeInterface youtubeInterface;

	AsyncLoadYoutube(YoutubeShare youtubeShare, Uri videoUri, String caption,
			YoutubeInterface youtubeInterface) {
		super(youtubeShare);
		this.videoUri = videoUri;
		this.caption = caption;
		this.youtubeInterface = youtubeInterface;
	}

	@Override
	protected Video doInBackground() throws IOException {
		VideoSnippet snippet = new VideoSnippet();
		snippet.setTitle(caption);
		VideoStatus status = new VideoStatus();
		status.setPrivacyStatus("public");
		Video video = new Video();
		video.setSnippet(snippet);
		video.setStatus(status);

		InputStreamContent mediaContent = new InputStreamContent("video/*",
				youtubeShare.context.getContentResolver().openInputStream(videoUri));

		YouTube.Videos.Insert insert = youtube.videos().insert(Arrays.asList("snippet", "status"),
				video, mediaContent);
		insert.getMediaHttpUploader().setDirectUploadEnabled(true);
		// Sent as plain bytes, without gzip
		insert.setDisableGZipContent(true);
		return insert.execute();
	}

	/**
	 * A null video means the upload failed and YoutubeAsyncTask has already reported it.
	 */
	@Override
	protected void onPostExecute(Video video) {
		youtubeShare.numAsyncTasks--;
		if (video != null)
			youtubeInterface.onSharingComplete(ShareActivity.VIDEO_SHARE);
	}
}
