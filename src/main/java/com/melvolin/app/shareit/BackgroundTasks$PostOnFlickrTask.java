/*
 * Uploads an image or video file to Flickr as a multipart POST signed with OAuth from the stored
 * Flickr token and secret, using the caption as the title when one is given. The XML reply is
 * turned into JSON on the UI thread, and a success toast is shown only when rsp.stat is "ok".
 * imageOrVideo is used both in the toast text and, compared with "Image", to choose which share
 * type the owner's callback hears about when flickr is first in firstItem.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.util.Log;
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
import oauth.signpost.http.HttpParameters;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

class BackgroundTasks$PostOnFlickrTask extends AsyncTask<String, Void, String>{

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	/**
	 * Built from filePath in the constructor, so a null path throws NullPointerException when the
	 * task is created.
	 */
	File selectedFile;
	CommonsHttpOAuthConsumer consumer;
	/**
	 * imageOrVideo appears in the toasts as given. Any value other than "Image" is reported to the
	 * callback as a video.
	 */
	String filePath, imageOrVideo,caption;
	public BackgroundTasks$PostOnFlickrTask(BackgroundTasks backgroundTasks, String filePath,String imageOrVideo,String caption){
		this.backgroundTasks = backgroundTasks;
		this.filePath = filePath;
		this.imageOrVideo = imageOrVideo;
		selectedFile = new File(filePath);
		this.caption = caption;
	}

	@Override
	protected String doInBackground(String... params) {
		String xmlString = null;
		try {
			HttpPost post = new HttpPost("https://up.flickr.com/services/upload/");
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addPart("photo", new FileBody(selectedFile));
			// The caption goes as the title, which Flickr wants signed too (the photo alone is not)
			HttpParameters signedFields = new HttpParameters();
			if(caption!=null){
				builder.addTextBody("title", caption, ContentType.create("text/plain", "UTF-8"));
				// The true flag percent-encodes the value, which signpost needs for parameters it
				// adds to the signature base string.
				signedFields.put("title", caption, true);
			}
			post.setEntity(builder.build());
			consumer = new CommonsHttpOAuthConsumer("YOUR_FLICKR_API_KEY","YOUR_FLICKR_API_SECRET");
			// This has to be set before sign. The consumer does not read multipart bodies, so the
			// title only joins the signature through this path.
			consumer.setAdditionalParameters(signedFields);
			consumer.setTokenWithSecret(backgroundTasks.personaldata.getFlickrToken(), backgroundTasks.personaldata.getFlickrTokenSecret());
			// Signing comes after the entity and extra parameters are in place and before the
			// request is executed.
			consumer.sign(post);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);
			HttpEntity entity = response.getEntity();
			InputStream inputStream = entity.getContent();
			InputStreamReader inputReader = new InputStreamReader(inputStream);
			BufferedReader bufferReader = new BufferedReader(inputReader, 8);
			String line = "";
			StringBuilder stringBuiler = new StringBuilder();
			while ((line = bufferReader.readLine()) != null) {
				stringBuiler.append(line);
			}
			// The XML lines are joined without newlines, which XML.toJSONObject handles the same
			// way.
			xmlString = stringBuiler.toString();
			inputStream.close();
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
		// Null means a caught failure, and onPostExecute shows it as a failed share.
		return xmlString;
	}

	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		try {
			if(result != null){
				// Attributes become keys. For example, <rsp stat="ok">…</rsp> becomes
				// {"rsp":{"stat":"ok",…}}.
				JSONObject jsonObject = XML.toJSONObject(result);
				JSONObject parentObject = jsonObject.getJSONObject("rsp");
				String statusString = parentObject.getString("stat");
				// A reply body can still carry a stat other than "ok", so getting a body back does
				// not count as success by itself.
				if(statusString.equals("ok")){
					Toast.makeText(backgroundTasks.context, imageOrVideo + " shared successfully on Flickr",Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(backgroundTasks.context, imageOrVideo + " sharing on Flickr failed",Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(backgroundTasks.context, imageOrVideo + " sharing on Flickr failed",Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// Bad XML or a missing rsp or stat shows no toast, but the completion callback below
			// still runs.
			Log.e("JSON exception", e.getMessage());
			e.printStackTrace();
		}
		// Only the task for the network listed first in firstItem reports completion.
		if(ShareItApplication.firstItem.trim().equals("flickr")){
			if(imageOrVideo.equals("Image")){
			backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			}else{
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.VIDEO_SHARE);
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Sharing " + imageOrVideo +" on Flickr",Toast.LENGTH_LONG).show();
		
	}
}
