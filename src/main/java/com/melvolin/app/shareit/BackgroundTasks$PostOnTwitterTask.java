/*
 * Posts a status update to Twitter through twitter4j, using the consumer key pair and the stored
 * access token and secret. imgFile is attached as media when it is set and the share-image setting
 * is on. The text of the returned status, or null on any exception, picks the toast. When twitter
 * is first in firstItem, the owner's callback hears of an image or text share depending on whether
 * imgFile is set.
 */
package com.melvolin.app.shareit;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

class BackgroundTasks$PostOnTwitterTask extends AsyncTask<String, String, String> {

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	/**
	 * Null for text-only updates.
	 */
	File imgFile;

	public BackgroundTasks$PostOnTwitterTask(BackgroundTasks backgroundTasks, File imgFile) {
		this.backgroundTasks = backgroundTasks;
		this.imgFile = imgFile;
	}

	@SuppressLint("SdCardPath")
	@Override
	protected String doInBackground(String... params) {
		// execute must be given the message text as its first argument.
		String message = params[0];
		String statusText = null;
		try {
			ConfigurationBuilder cb = new ConfigurationBuilder();
			cb.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY");
			cb.setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET");

			// Access Token
			String access_token = backgroundTasks.personaldata.getTwitterToken();
			// Access Token Secret
			String access_token_secret = backgroundTasks.personaldata.getTwitterTokenSecret();

			AccessToken accessToken = new AccessToken(access_token,
					access_token_secret);
			Twitter twitter = new TwitterFactory(cb.build())
					.getInstance(accessToken);

			StatusUpdate status = new StatusUpdate(message);
			// Both conditions must hold before the file is attached, but the toasts and callback
			// below look only at imgFile.
			if (imgFile != null && backgroundTasks.personaldata.getShareImage()) {
				status.setMedia(imgFile);
			}

			twitter4j.Status response = twitter.updateStatus(status);
			// Returning the posted text lets onPostExecute read null as a failure.
			statusText = response.getText();
			Log.d("Status", "> " + statusText);
		} catch (TwitterException e) {
			Log.d("Twitter Update Error", e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusText;
	}

	@Override
	protected void onPostExecute(String result) {
		if(result != null){
			if(imgFile != null){
				Toast.makeText(backgroundTasks.context, "Picture shared on twitter",Toast.LENGTH_LONG).show();
				
			}else{
				Toast.makeText(backgroundTasks.context, "Status shared on twitter",Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(backgroundTasks.context, "Sharing on twitter failed",Toast.LENGTH_LONG).show();
		}
		
		// Only the task for the network listed first in firstItem reports completion.
		if(ShareItApplication.firstItem.trim().equals("twitter")){
			if(imgFile != null){
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			}else{
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.TEXT_SHARE);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (imgFile != null) {
			Toast.makeText(backgroundTasks.context, "Sharing image on twitter",
					Toast.LENGTH_LONG).show();

		} else {
			Toast.makeText(backgroundTasks.context, "Sharing status on twitter",
					Toast.LENGTH_LONG).show();

		}
	}
}
