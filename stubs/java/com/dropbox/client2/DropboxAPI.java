// Stand-in for the Dropbox SDK v1 (com.dropbox.client2), which is not on Maven Central: the two
// calls the app makes, account info and file upload, as HTTP calls to Dropbox's v1 API with the
// session's OAuth 2 token.
package com.dropbox.client2;

import android.net.Uri;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.Session;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DropboxAPI<SESS_T extends Session> {

	final SESS_T session;

	public DropboxAPI(SESS_T session) {
		this.session = session;
	}

	public SESS_T getSession() {
		return session;
	}

	public static class Account {
		public String displayName;
	}

	public static class Entry {
	}

	public Account accountInfo() throws DropboxException {
		JSONObject json = request("GET", "https://api.dropbox.com/1/account/info", null, 0, null);
		Account account = new Account();
		account.displayName = json.optString("display_name");
		return account;
	}

	/**
	 * Uploads length bytes of the stream to path ("/" is prepended when missing). parentRev, when
	 * given, is the revision the upload replaces.
	 */
	public Entry putFile(String path, InputStream is, long length, String parentRev,
			ProgressListener listener) throws DropboxException {
		if (!path.startsWith("/"))
			path = "/" + path;
		String url = "https://api-content.dropbox.com/1/files_put/auto" + Uri.encode(path, "/");
		if (parentRev != null)
			url += "?parent_rev=" + Uri.encode(parentRev);
		request("PUT", url, is, length, listener);
		return new Entry();
	}

	private JSONObject request(String method, String url, InputStream body, long length,
			ProgressListener listener) throws DropboxException {
		String token = session.getOAuth2AccessToken();
		if (token == null)
			throw new DropboxException("Session is not linked");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setRequestProperty("Authorization", "Bearer " + token);
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/octet-stream");
				connection.setFixedLengthStreamingMode(length);
				OutputStream out = connection.getOutputStream();
				byte[] buffer = new byte[8192];
				long sent = 0;
				int read;
				while (sent < length && (read = body.read(buffer, 0, (int) Math.min(buffer.length, length - sent))) != -1) {
					out.write(buffer, 0, read);
					sent += read;
					if (listener != null)
						listener.onProgress(sent, length);
				}
				out.close();
			}
			int code = connection.getResponseCode();
			InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1)
					reply.write(buffer, 0, read);
				in.close();
			}
			if (code >= 300)
				throw new DropboxException("HTTP " + code + ": " + reply.toString("UTF-8"));
			return new JSONObject(reply.toString("UTF-8"));
		} catch (IOException e) {
			throw new DropboxException(e);
		} catch (JSONException e) {
			throw new DropboxException(e);
		}
	}
}
