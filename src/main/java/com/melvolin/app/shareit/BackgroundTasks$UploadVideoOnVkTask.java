/*
 * Publishes a local video to VK in two requests on one background thread. video.save, sent with
 * the file name, wallpost=1 and the stored token, answers with an upload address, and the file is
 * then posted there as a multipart part; onPostExecute looks for video_id in that upload reply to
 * choose a toast and reports VIDEO_SHARE when VK is the first ticked network.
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
 * Saves a video on VK with a wall post, then uploads its file to the address video.save gave.
 */
class BackgroundTasks$UploadVideoOnVkTask extends AsyncTask<Void, Void, String> {

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	File selectedFile;

	public BackgroundTasks$UploadVideoOnVkTask(BackgroundTasks backgroundTasks, File selectedFile) {
		this.backgroundTasks = backgroundTasks;
		this.selectedFile = selectedFile;
	}

	/**
	 * A new DefaultHttpClient per call; the body text is returned whatever the HTTP status.
	 */
	private String execute(HttpPost post) throws IOException {
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse response = httpClient.execute(post);
		return EntityUtils.toString(response.getEntity());
	}

	@Override
	protected String doInBackground(Void... params) {
		String json = null;
		try {
			HttpPost save = new HttpPost("https://api.vk.com/method/video.save");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The VK video name is the file name including its extension, e.g. clip.mp4.
			nameValuePairs.add(new BasicNameValuePair("name", selectedFile.getName()));
			nameValuePairs.add(new BasicNameValuePair("wallpost", "1"));
			// The token is sent as a form field beside the others.
			nameValuePairs.add(new BasicNameValuePair("access_token", backgroundTasks.personaldata.getVkAccessToken()));
			save.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			// An error reply has no response object, so getJSONObject throws and the upload is
			// skipped with a null result.
			JSONObject saved = new JSONObject(execute(save)).getJSONObject("response");

			HttpPost upload = new HttpPost(saved.getString("upload_url"));
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// FileBody streams the file from disk while sending, so the video is not held in
			// memory.
			builder.addPart("video_file", new FileBody(selectedFile));
			upload.setEntity(builder.build());
			// This upload reply, not the video.save reply, is what onPostExecute checks.
			json = execute(upload);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		String videoId = null;
		try {
			// A missing video_id or a reply that is not JSON leaves videoId null and shows the
			// failure toast.
			if (result != null)
				videoId = new JSONObject(result).optString("video_id", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (videoId != null) {
			Toast.makeText(backgroundTasks.context, "Video shared successfully on VKontakte", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(backgroundTasks.context, "Video sharing on VKontakte failed", Toast.LENGTH_SHORT).show();
		}

		if (ShareItApplication.firstItem.trim().equals("vk")) {
			backgroundTasks.bgInterface.onSharingComplete(ShareActivity.VIDEO_SHARE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Sharing video on VKontakte", Toast.LENGTH_SHORT).show();
	}
}
