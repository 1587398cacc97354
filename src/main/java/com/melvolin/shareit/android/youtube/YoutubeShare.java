package com.melvolin.shareit.android.youtube;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.youtube.YouTube;
import com.melvolin.app.shareit.ShareItApplication;

/**
 * Uploads one video to the signed-in YouTube account. The client sends the YouTube access token
 * stored at sign-in as a Bearer token with every request.
 */
public class YoutubeShare {

	static final int REQUEST_GOOGLE_PLAY_SERVICES = 0;

	final YouTube youtube;
	final Context context;
	/**
	 * Upload tasks started so far and not yet finished.
	 */
	int numAsyncTasks;

	final Uri videoUri;
	final String caption;
	final AsyncLoadYoutube.YoutubeInterface youtubeInterface;

	public YoutubeShare(Activity activity, Uri videoUri, String caption,
			AsyncLoadYoutube.YoutubeInterface youtubeInterface) {
		this.context = activity;
		this.videoUri = videoUri;
		this.caption = caption;
		this.youtubeInterface = youtubeInterface;
		final String accessToken = ((ShareItApplication) activity.getApplication()).getYoutubeAccessToken();
		youtube = new YouTube.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(),
				new HttpRequestInitializer() {
					@Override
					public void initialize(HttpRequest request) {
						request.getHeaders().setAuthorization("Bearer " + accessToken);
					}
				}).build();
	}

	public void start() {
		new AsyncLoadYoutube(this, videoUri, caption, youtubeInterface).execute();
	}

	/**
	 * Called from the upload's background thread, so the dialog is shown on the UI thread.
	 */
	public void showGooglePlayServicesAvailabilityErrorDialog(final int connectionStatusCode) {
		final Activity activity = (Activity) context;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(connectionStatusCode, activity,
						REQUEST_GOOGLE_PLAY_SERVICES);
				dialog.show();
			}
		});
	}
}
