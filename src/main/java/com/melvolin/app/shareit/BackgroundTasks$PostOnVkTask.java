/*
 * Calls VK's wall.post method with a form-encoded POST that carries either a message or an
 * attachment id, plus the stored access token. The constructor keeps only the field that matches
 * isText, so each task posts text or attaches a photo, not both. onPostExecute parses the JSON
 * reply and counts a non-zero response.post_id as success. No reply or bad JSON shows a failure
 * toast. When vk is first in firstItem, the owner's callback hears of a text or image share
 * depending on isText.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class BackgroundTasks$PostOnVkTask extends AsyncTask<String, Void, String>{
	
	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	boolean isText;
	/**
	 * photoId goes into "attachments" unchanged, so the caller must supply it in the form the
	 * wall.post method expects.
	 */
	String message,photoId;
	
	public BackgroundTasks$PostOnVkTask(BackgroundTasks backgroundTasks, boolean isText,String message,String photoId){
		this.backgroundTasks = backgroundTasks;
		this.isText = isText;
		// The field not chosen stays null and is never sent.
		if(isText){
			this.message = message;
		}else{
			this.photoId = photoId;
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		HttpPost postReq = new HttpPost("https://api.vk.com/method/wall.post");  
		String responseString = null;  
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();  
		if(isText){
			nameValuePairs.add(new BasicNameValuePair("message", message));  
		}else {
			nameValuePairs.add(new BasicNameValuePair("attachments", photoId));
		}
		// The token travels as an ordinary form field in the body, not in a header.
		nameValuePairs.add(new BasicNameValuePair("access_token",backgroundTasks.personaldata.getVkAccessToken()));  
		try  
		{  
			HttpClient req = new DefaultHttpClient();  
			// The UTF-8 charset sets how non-ASCII text is percent-encoded. For example, "é"
			// becomes %C3%A9.
			postReq.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));  
			HttpResponse resp = req.execute(postReq);  
			HttpEntity entity = resp.getEntity();  
			InputStream inputStream = entity.getContent();  

			InputStreamReader inputReader = new InputStreamReader(inputStream);
			BufferedReader bufferReader = new BufferedReader(inputReader, 8);
			String line = "";
			StringBuilder builderJsonString = new StringBuilder();
			while ((line = bufferReader.readLine()) != null) {
				builderJsonString.append(line);
			}
			responseString = builderJsonString.toString();
			// The joined body is returned as it is. Checking it happens on the UI thread.
			inputStream.close();
		}
		catch (ClientProtocolException e)  
		{  
			e.printStackTrace();  

		}  
		catch (IOException e)  
		{  
			e.printStackTrace();  
		}catch(NullPointerException e){
			e.printStackTrace();
		}
		return responseString;
	}


	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result != null){


			try {
				JSONObject jsonObject = new JSONObject(result);
				// A reply without a "response" object, such as an error reply, throws here and is
				// then treated as a failure.
				JSONObject responseObject = jsonObject.getJSONObject("response");

				// getInt also throws if post_id is missing, which sends that case to the failure
				// branch.
				if(responseObject.getInt("post_id") != 0){
					if(isText){
						Toast.makeText(backgroundTasks.context, "Text shared on vKontakte",Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(backgroundTasks.context, "Image shared successfully on VKontakte",Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Clearing result lets the single check below cover both no reply and a bad reply.
				result = null;
			}
		}
		if(result == null){
			Toast.makeText(backgroundTasks.context, "Sharing on vKontakte failed",Toast.LENGTH_SHORT).show();
		}

			// The callback is told whatever the outcome, but only by the task for the network
			// listed first in firstItem.
			if(ShareItApplication.firstItem.trim().equals("vk")){
				if(isText){
					backgroundTasks.bgInterface.onSharingComplete(ShareActivity.TEXT_SHARE);
				}else{
					backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
				}
			}
	}



	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Only text shares show a starting toast.
		if(isText){
			Toast.makeText(backgroundTasks.context, "Sharing text on vKontakte",Toast.LENGTH_SHORT).show();
		}
	}

}
