/*
 * Uploads one image to Imgur's v3 image endpoint. doInBackground reads the bytes behind a content
 * Uri through the ContentResolver and sends them as a multipart image part with the stored Imgur
 * bearer token; onPostExecute reads the reply's success flag to choose a toast and reports
 * IMAGE_SHARE when Imgur is the first ticked network.
 */
package com.melvolin.app.shareit;

import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the image behind a content Uri to the user's Imgur account.
 */
class BackgroundTasks$UploadImageOnImgurTask extends AsyncTask<Void, Void, String> {

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	Uri imageUri;

	public BackgroundTasks$UploadImageOnImgurTask(BackgroundTasks backgroundTasks, Uri imageUri) {
		this.backgroundTasks = backgroundTasks;
		this.imageUri = imageUri;
	}

	@Override
	protected String doInBackground(Void... params) {
		String json = null;
		try {
			// openInputStream throws FileNotFoundException, an IOException, when the Uri cannot be
			// opened, so the result stays null.
			InputStream inputStream = backgroundTasks.context.getContentResolver().openInputStream(imageUri);
			ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			// Copies in 1024-byte chunks until -1, writing only len bytes each time: a 3000-byte
			// image takes reads of 1024, 1024 and 952.
			while ((len = inputStream.read(buffer)) != -1) {
				byteBuffer.write(buffer, 0, len);
			}
			inputStream.close();

			HttpPost post = new HttpPost("https://api.imgur.com/3/image");
			post.addHeader("Authorization", "Bearer " + backgroundTasks.personaldata.getImgurAccessToken());
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addBinaryBody("image", byteBuffer.toByteArray(), ContentType.DEFAULT_BINARY, imageUri.getLastPathSegment());
			post.setEntity(builder.build());
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);
			// Read whatever the HTTP status; the success flag in the body decides the outcome.
			json = EntityUtils.toString(response.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		boolean success = false;
		try {
			// optBoolean yields false when success is missing or not true, so any such reply, like
			// one that is not JSON, counts as failed.
			if (result != null)
				success = new JSONObject(result).optBoolean("success");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (success) {
			Toast.makeText(backgroundTasks.context, "Image shared successfully on Imgur", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(backgroundTasks.context, "Image sharing on Imgur failed", Toast.LENGTH_SHORT).show();
		}

		if (ShareItApplication.firstItem.trim().equals("imgur")) {
			backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Sharing image on Imgur", Toast.LENGTH_SHORT).show();
	}
}
