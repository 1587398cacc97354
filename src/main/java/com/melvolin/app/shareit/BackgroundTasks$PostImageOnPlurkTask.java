/*
 * Uploads one image file to Plurk's picture-upload endpoint on a background thread. The multipart
 * request is signed with OAuth using the stored Plurk access token and secret, and the reply text
 * is handed to the UI thread. If the JSON reply has a "full" field, a success toast is shown and a
 * text-posting task is started with that value. If there is no reply or the JSON is bad, a failure
 * toast is shown, and when plurk is first in ShareItApplication.firstItem the owner's callback
 * hears that an image share finished.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

class BackgroundTasks$PostImageOnPlurkTask extends AsyncTask<String, Void, String> {

	// Owner that supplies the context and the stored credentials
	final BackgroundTasks backgroundTasks;
	/**
	 * Sent as the "image" multipart part. Its existence is not checked here, so a missing file
	 * surfaces as an IOException during the upload.
	 */
	File selectedFile;
	/**
	 * Set and used only inside doInBackground.
	 */
	CommonsHttpOAuthConsumer consumer;

	public BackgroundTasks$PostImageOnPlurkTask(BackgroundTasks backgroundTasks, File selectedFile) {
		this.backgroundTasks = backgroundTasks;
		this.selectedFile = selectedFile;
	}

	@Override
	protected String doInBackground(String... params) {

		// Stays null when any caught exception occurs, and onPostExecute reads null as a failed
		// upload.
		String json = null;
		try {
			HttpPost post = new HttpPost(
					"https://www.plurk.com/APP/Timeline/uploadPicture");
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// Browser-compatible mode writes the part headers the way a browser form would send
			// them.
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addPart("image", new FileBody(selectedFile));
			post.setEntity(builder.build());
			consumer = new CommonsHttpOAuthConsumer("YOUR_PLURK_APP_KEY", "YOUR_PLURK_APP_SECRET");
			consumer.setTokenWithSecret(backgroundTasks.personaldata.getPlurkAccessToken(), backgroundTasks.personaldata.getPlurkTokenSecret());
			// Signing has to follow setEntity. Signpost folds only form-urlencoded bodies into the
			// signature, so the multipart image adds the OAuth header without being signed itself.
			consumer.sign(post);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);
			HttpEntity entity = response.getEntity();
			InputStream content = entity.getContent();
			InputStreamReader inputReader = new InputStreamReader(content);
			BufferedReader bufferReader = new BufferedReader(inputReader, 8);
			String line = "";
			StringBuilder builderJsonString = new StringBuilder();
			// Lines are joined without newlines, which does not change how the JSON parses.
			while ((line = bufferReader.readLine()) != null) {
				builderJsonString.append(line);
			}
			json = builderJsonString.toString();
			content.close();
			// Releases the client's connections once the whole body has been read.
			httpClient.getConnectionManager().shutdown();

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OAuthMessageSignerException e) {
			e.printStackTrace();
		} catch (OAuthExpectationFailedException e) {
			e.printStackTrace();
		} catch (OAuthCommunicationException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (result != null) {
			try {
				JSONObject resultJson = new JSONObject(result);
				// getString throws JSONException when "full" is absent, so that case ends up in
				// the failure branch below.
				String fullLocation = resultJson.getString("full");

				if (fullLocation != null) {
					Toast.makeText(backgroundTasks.context,
							"Shared successfully on Plurk", Toast.LENGTH_SHORT)
							.show();
					// Passes the uploaded picture's location on to a separate task that posts it
					// as text.
					new BackgroundTasks$PostTextOnPlurkTask(backgroundTasks, fullLocation, false).execute();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Clearing result lets the single null check below cover both a missing reply and
				// an unparsable one.
				result = null;
			}

			
		}
		if (result == null) {
			Toast.makeText(backgroundTasks.context,
					"Sharing picture on Plurk failed", Toast.LENGTH_SHORT)
					.show();
			// Only the task for the network listed first in firstItem reports to the callback.
			if (ShareItApplication.firstItem.trim().equals("plurk")) {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			}
		}

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts.
		Toast.makeText(backgroundTasks.context, "Sharing picute on Plurk",
				Toast.LENGTH_SHORT).show();
	}

}
