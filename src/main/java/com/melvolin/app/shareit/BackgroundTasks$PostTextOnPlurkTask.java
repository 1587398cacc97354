/*
 * Posts one plurk on a background thread. onPreExecute shows a toast for text plurks only,
 * doInBackground sends a form POST to the plurkAdd endpoint signed with OAuth 1 from the stored
 * Plurk token and secret, and onPostExecute looks for plurk_id in the JSON reply to choose a
 * success or failure toast. The share is reported finished through the owner's callback only when
 * Plurk is the first ticked network, as TEXT_SHARE or IMAGE_SHARE according to isText.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;
import oauth.signpost.exception.OAuthExpectationFailedException;
import oauth.signpost.exception.OAuthMessageSignerException;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds a plurk. For a picture, content is the picture's address that uploadPicture returned.
 */
class BackgroundTasks$PostTextOnPlurkTask extends AsyncTask<String, Void, String> {

	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	String content;
	/**
	 * True for a text plurk; false when content is a picture address, which changes the qualifier,
	 * the toast wording and the share type reported.
	 */
	boolean isText;

	public BackgroundTasks$PostTextOnPlurkTask(BackgroundTasks backgroundTasks, String content, boolean isText) {
		this.backgroundTasks = backgroundTasks;
		this.content = content;
		this.isText = isText;
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null on any caught network or signing error, which onPostExecute treats as a
		// failed share.
		String json = null;
		try {
			HttpPost post = new HttpPost("https://www.plurk.com/APP/Timeline/plurkAdd");
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("content", content));
			// Plurk qualifier: ":" for plain text, "shares" for a picture address.
			nameValuePairs.add(new BasicNameValuePair("qualifier", isText ? ":" : "shares"));
			post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			CommonsHttpOAuthConsumer consumer = new CommonsHttpOAuthConsumer("YOUR_PLURK_APP_KEY", "YOUR_PLURK_APP_SECRET");
			consumer.setTokenWithSecret(backgroundTasks.personaldata.getPlurkAccessToken(), backgroundTasks.personaldata.getPlurkTokenSecret());
			// Signing comes after setEntity because Signpost reads the form-encoded body
			// parameters into the signature at the moment sign is called.
			consumer.sign(post);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(post);
			// The body is read whatever the HTTP status, so an error reply is told apart only by
			// lacking plurk_id.
			json = EntityUtils.toString(response.getEntity());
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
		String plurkId = null;
		try {
			// A reply without plurk_id leaves the id null through optString's fallback, and a
			// reply that is not JSON throws; both count as failure.
			if (result != null)
				plurkId = new JSONObject(result).optString("plurk_id", null);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (plurkId != null) {
			Toast.makeText(backgroundTasks.context, (isText ? "Text" : "Picture") + " shared on Plurk", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(backgroundTasks.context, "Sharing on Plurk failed", Toast.LENGTH_SHORT).show();
		}

		// Only when Plurk is the first ticked network; trim lets a name stored with surrounding
		// spaces still match.
		if (ShareItApplication.firstItem.trim().equals("plurk")) {
			if (isText) {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.TEXT_SHARE);
			} else {
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Picture plurks get no starting toast here.
		if (isText) {
			Toast.makeText(backgroundTasks.context, "Sharing text on Plurk", Toast.LENGTH_SHORT).show();
		}
	}
}
