/*
 * Posts a text update through LinkedIn's v1 shares API. doInBackground builds a JSON body holding
 * the comment and public visibility, signs the POST with OAuth 1 from the stored LinkedIn token
 * and secret, and returns the reply text; onPostExecute counts the share as done when the reply
 * carries updateKey and reports TEXT_SHARE when LinkedIn is the first ticked network.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares the text as a LinkedIn update visible to anyone.
 */
class BackgroundTasks$ShareOnLinkedInTask extends AsyncTask<String, Void, String> {

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	String message;

	public BackgroundTasks$ShareOnLinkedInTask(BackgroundTasks backgroundTasks, String message) {
		this.backgroundTasks = backgroundTasks;
		this.message = message;
	}

	@Override
	protected String doInBackground(String... params) {
		String json = null;
		try {
			JSONObject visibility = new JSONObject();
			// Visibility code anyone makes the update public.
			visibility.put("code", "anyone");
			JSONObject share = new JSONObject();
			share.put("comment", message);
			share.put("visibility", visibility);

			// format=json asks for a JSON reply, which onPostExecute parses for updateKey.
			HttpPost post = new HttpPost("https://api.linkedin.com/v1/people/~/shares?format=json");
			StringEntity entity = new StringEntity(share.toString(), "UTF-8");
			// The JSON content type tells the server how to parse the body; since the body is not
			// form-encoded, Signpost leaves it out of the signature.
			entity.setContentType("application/json");
			post.setEntity(entity);
			CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_LINKEDIN_API_KEY", "YOUR_LINKEDIN_SECRET_KEY");
			consumer.setTokenWithSecret(backgroundTasks.personaldata.getLinkedInAccessToken(), backgroundTasks.personaldata.getLinkedInAccessSecret());
			// Signing must follow setEntity and precede execute, as it adds the Authorization
			// header to this request object.
			consumer.sign(post);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);
			// Read whatever the HTTP status; an error reply is told apart only by lacking
			// updateKey.
			json = EntityUtils.toString(response.getEntity());
		} catch (JSONException e) {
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
		String updateKey = null;
		try {
			// A reply without updateKey, or one that is not JSON, leaves updateKey null and shows
			// the failure toast.
			if (result != null)
				updateKey = new JSONObject(result).optString("updateKey", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (updateKey != null) {
			Toast.makeText(backgroundTasks.context, "Status shared on LinkedIn", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(backgroundTasks.context, "Sharing on LinkedIn failed", Toast.LENGTH_LONG).show();
		}

		if (ShareItApplication.firstItem.trim().equals("linkedin")) {
			backgroundTasks.bgInterface.onSharingComplete(ShareActivity.TEXT_SHARE);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Sharing status on LinkedIn", Toast.LENGTH_LONG).show();
	}
}
