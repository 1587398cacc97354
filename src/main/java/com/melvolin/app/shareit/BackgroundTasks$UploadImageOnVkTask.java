/*
 * Runs VK's wall photo upload as three requests on one background thread and returns the saved
 * photo as an attachment id, or null. method builds a form POST for a named VK API method and adds
 * the stored access token; execute sends any POST and returns its body text. doInBackground chains
 * photos.getWallUploadServer, the multipart upload to the address it returns and
 * photos.saveWallPhoto, each step reading fields from the previous reply.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a picture to the VK wall album, then hands its id to PostOnVkTask, which posts it on
 * the wall and reports the end of the share. A failed upload reports the end itself.
 */
class BackgroundTasks$UploadImageOnVkTask extends AsyncTask<Void, Void, String> {

	// Owner that supplies the context and the stored credentials
	final BackgroundTasks backgroundTasks;
	File selectedFile;

	public BackgroundTasks$UploadImageOnVkTask(BackgroundTasks backgroundTasks, File selectedFile) {
		this.backgroundTasks = backgroundTasks;
		this.selectedFile = selectedFile;
	}

	/**
	 * Adds access_token to the caller's list itself, so one list reused for two calls would carry
	 * the token twice.
	 */
	private HttpPost method(String name, List<NameValuePair> nameValuePairs) throws IOException {
		HttpPost post = new HttpPost("https://api.vk.com/method/" + name);
		nameValuePairs.add(new BasicNameValuePair("access_token", backgroundTasks.personaldata.getVkAccessToken()));
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		return post;
	}

	/**
	 * Uses a new DefaultHttpClient per call and returns the body whatever the HTTP status; a body
	 * that is not JSON surfaces as JSONException in the caller.
	 */
	private String execute(HttpPost post) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(post);
		return EntityUtils.toString(response.getEntity());
	}

	@Override
	protected String doInBackground(Void... params) {
		String photoId = null;
		try {
			// The upload address, then the file itself, then saving it as a wall photo
			JSONObject server = new JSONObject(execute(method("photos.getWallUploadServer", new ArrayList<NameValuePair>())));
			// An error reply lacks response or upload_url, so getJSONObject or getString throws
			// JSONException and photoId stays null.
			HttpPost upload = new HttpPost(server.getJSONObject("response").getString("upload_url"));
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addPart("photo", new FileBody(selectedFile));
			upload.setEntity(builder.build());
			JSONObject uploaded = new JSONObject(execute(upload));

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// server, photo and hash from the upload reply are passed on to saveWallPhoto as they
			// came, which ties the saved photo to the uploaded file.
			nameValuePairs.add(new BasicNameValuePair("server", uploaded.getString("server")));
			nameValuePairs.add(new BasicNameValuePair("photo", uploaded.getString("photo")));
			nameValuePairs.add(new BasicNameValuePair("hash", uploaded.getString("hash")));
			// saveWallPhoto answers with an array; only its first entry is used.
			JSONObject saved = new JSONObject(execute(method("photos.saveWallPhoto", nameValuePairs)))
					.getJSONArray("response").getJSONObject(0);
			// Builds photo<owner_id>_<id>: owner 123 and id 456 give photo123_456; getString also
			// turns numeric ids into text.
			photoId = "photo" + saved.getString("owner_id") + "_" + saved.getString("id");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return photoId;
	}

	@Override
	protected void onPostExecute(String photoId) {
		super.onPostExecute(photoId);
		if (photoId != null) {
			// Started from onPostExecute, on the UI thread as AsyncTask requires, with no message
			// and the photo id as its last argument.
			new BackgroundTasks$PostOnVkTask(backgroundTasks, false, null, photoId).execute();
		} else {
			Toast.makeText(backgroundTasks.context, "Image sharing on VKontakte failed", Toast.LENGTH_SHORT).show();
			if (ShareItApplication.firstItem.trim().equals("vk")) {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Sharing image on VKontakte", Toast.LENGTH_SHORT).show();
	}
}
