/*
 * Uploads one file into a Box folder through the 2.0 upload endpoint. doInBackground sends a
 * multipart POST carrying an attributes JSON part, with the target name and parent folder id, and
 * the file part, authorised by the stored Box bearer token; onPostExecute treats a reply whose
 * total_count is above 0 as success, labels the toasts from isImage and, when Box is the first
 * ticked network, reports IMAGE_SHARE or VIDEO_SHARE.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a file into a Box folder under the given name.
 */
class BackgroundTasks$UploadFileOnBoxTask extends AsyncTask<Void, Void, String> {

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	File selectedFile;
	/**
	 * fileName is the name the file gets in Box and may differ from selectedFile's own name;
	 * folderId picks the parent folder.
	 */
	String fileName, folderId;
	boolean isImage;

	public BackgroundTasks$UploadFileOnBoxTask(BackgroundTasks backgroundTasks, File selectedFile, String fileName, String folderId, boolean isImage) {
		this.backgroundTasks = backgroundTasks;
		this.selectedFile = selectedFile;
		this.fileName = fileName;
		this.folderId = folderId;
		this.isImage = isImage;
	}

	@Override
	protected String doInBackground(Void... params) {
		String json = null;
		try {
			JSONObject parent = new JSONObject();
			parent.put("id", folderId);
			JSONObject attributes = new JSONObject();
			attributes.put("name", fileName);
			// Gives attributes such as {"name":"clip.mp4","parent":{"id":"<folderId>"}}.
			attributes.put("parent", parent);

			HttpPost post = new HttpPost("https://upload.box.com/api/2.0/files/content");
			post.addHeader("Authorization", "Bearer " + backgroundTasks.personaldata.getBoxAccessToken());
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// The attributes part is added before the file part, so it precedes the file content
			// in the body.
			builder.addTextBody("attributes", attributes.toString());
			builder.addPart("file", new FileBody(selectedFile));
			post.setEntity(builder.build());
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);
			// Read whatever the HTTP status; only total_count in the body decides the outcome.
			json = EntityUtils.toString(response.getEntity());
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String type = isImage ? "Image" : "Video";
		int totalCount = 0;
		try {
			// optInt gives 0 when total_count is absent or not numeric, so such a reply counts as
			// failed; a reply listing one uploaded entry with total_count 1 passes.
			if (result != null)
				totalCount = new JSONObject(result).optInt("total_count");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (totalCount > 0) {
			Toast.makeText(backgroundTasks.context, type + " uploaded successfully on Box", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(backgroundTasks.context, type + " upload on Box failed", Toast.LENGTH_SHORT).show();
		}

		if (ShareItApplication.firstItem.trim().equals("box")) {
			if (isImage) {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			} else {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.VIDEO_SHARE);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Uploading " + (isImage ? "Image" : "Video") + " on Box", Toast.LENGTH_SHORT).show();
	}
}
