/*
 * Serves as the app's single store for sign-in data: onCreate opens the private shareit
 * preferences file and every getter and setter goes through it, so none of them may run before
 * onCreate. Strings go through get and put, where a null value removes the key, while longs, ints
 * and booleans are written directly. Every write uses apply, which updates the in-memory values at
 * once and saves to disk in the background, so a getter right after a setter already sees the new
 * value. The two static fields hold state for the running share and the Dropbox client, shared
 * across the process.
 */
package com.melvolin.app.shareit;

import android.app.Application;
import android.content.SharedPreferences;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;

/**
 * Keeps every network's tokens, user name and ticked state in SharedPreferences, so a sign-in
 * survives a restart. Each network is stored under its provider key ("facebook", "twitter", ...):
 * key + "_token" is what getAccessToken answers, key + "_username" what getUserName answers.
 */
public class ShareItApplication extends Application {

	/**
	 * First ticked network of the running share. Only its task reports the end of the share.
	 */
	public static String firstItem = "";

	/**
	 * Dropbox API on the session that HomeActivity and ShareActivity build.
	 */
	public static DropboxAPI<AndroidAuthSession> mDBApi;

	/**
	 * Assigned in onCreate and null until then.
	 */
	SharedPreferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		// MODE_PRIVATE keeps the file readable only by this app.
		preferences = getSharedPreferences("shareit", MODE_PRIVATE);
	}

	private String get(String key) {
		// null is the default, so a missing key reads as null, which the token getters return for
		// a network never connected.
		return preferences.getString(key, null);
	}

	/**
	 * A null value removes the key, so the getter answers null again.
	 */
	private void put(String key, String value) {
		if (value == null)
			preferences.edit().remove(key).apply();
		else
			preferences.edit().putString(key, value).apply();
	}

	private void putLong(String key, long value) {
		// Readers fall back to 0 when the key is absent, as getFacebookAccessExpire does.
		preferences.edit().putLong(key, value).apply();
	}

	public boolean isChecked(String key) {
		// Stored as key + "_checked", e.g. "vk" reads vk_checked; false when never set.
		return preferences.getBoolean(key + "_checked", false);
	}

	public void setChecked(String key, boolean checked) {
		preferences.edit().putBoolean(key + "_checked", checked).apply();
	}

	/**
	 * The stored token of a provider key, null when that network is not connected.
	 */
	public String getAccessToken(String key) {
		// The per-network setters write the same keys: setPlurkAccessToken stores plurk_token,
		// which getAccessToken("plurk") reads.
		return get(key + "_token");
	}

	public String getUserName(String key) {
		// Filled by the per-network username setters, e.g. setVkUsername stores vk_username for
		// getUserName("vk").
		return get(key + "_username");
	}

	public boolean getShareImage() {
		// false when never set.
		return preferences.getBoolean("share_image", false);
	}

	public void setShareImage(boolean shareImage) {
		preferences.edit().putBoolean("share_image", shareImage).apply();
	}

	public String getImagePath() {
		return get("image_path");
	}

	public void setImagePath(String imagePath) {
		put("image_path", imagePath);
	}

	/**
	 * App id of the photo editor.
	 */
	public String getClientID() {
		return "YOUR_AVIARY_CLIENT_ID";
	}

	// Facebook
	public String getFacebookAccessToken() {
		return get("facebook_token");
	}

	public void setFacebookAccessToken(String token) {
		put("facebook_token", token);
	}

	public long getFacebookAccessExpire() {
		// 0 when no expiry was saved; PostVideoOnFacebookTask passes this straight to the Facebook
		// session.
		return preferences.getLong("facebook_expire", 0);
	}

	public void setFacebookAccessExpire(long expire) {
		putLong("facebook_expire", expire);
	}

	public void setFacebookUsername(String username) {
		put("facebook_username", username);
	}

	// Twitter
	public String getTwitterToken() {
		return get("twitter_token");
	}

	public void setTwitterToken(String token) {
		put("twitter_token", token);
	}

	public String getTwitterTokenSecret() {
		// Stored under twitter_secret, outside the getAccessToken scheme, so only this getter
		// reads it.
		return get("twitter_secret");
	}

	public void setTwitterTokenSecret(String secret) {
		put("twitter_secret", secret);
	}

	public void setTwitterScreenName(String screenName) {
		put("twitter_username", screenName);
	}

	// LinkedIn
	public String getLinkedInAccessToken() {
		// Signs LinkedIn requests together with getLinkedInAccessSecret.
		return get("linkedin_token");
	}

	public void setLinkedInAccessToken(String token) {
		put("linkedin_token", token);
	}

	public String getLinkedInAccessSecret() {
		return get("linkedin_secret");
	}

	public void setLinkedInAccessSecret(String secret) {
		put("linkedin_secret", secret);
	}

	public void setLinkedinScreenName(String screenName) {
		put("linkedin_username", screenName);
	}

	// Tumblr
	public String getTumblrToken() {
		return get("tumblr_token");
	}

	public void setTumblrToken(String token) {
		put("tumblr_token", token);
	}

	public String getTumblrTokenSecret() {
		return get("tumblr_secret");
	}

	public void setTumblrTokenSecret(String secret) {
		put("tumblr_secret", secret);
	}

	public String getTumblrUsername() {
		return get("tumblr_username");
	}

	public void setTumblrUsername(String username) {
		put("tumblr_username", username);
	}

	// Flickr
	public String getFlickrToken() {
		return get("flickr_token");
	}

	public void setFlickrToken(String token) {
		put("flickr_token", token);
	}

	public String getFlickrTokenSecret() {
		return get("flickr_secret");
	}

	public void setFlicklrTokenSecret(String secret) {
		put("flickr_secret", secret);
	}

	public void setFlickrUsername(String username) {
		put("flickr_username", username);
	}

	// Dropbox: the key is "oauth2:" and the secret the token for an OAuth 2 sign-in
	public String getDropBoxAccessKey() {
		return get("dropbox_token");
	}

	public void setDropBoxAccessKey(String key) {
		put("dropbox_token", key);
	}

	public String getDropBoxAccessSecret() {
		return get("dropbox_secret");
	}

	public void setDropBoxAccessSecret(String secret) {
		put("dropbox_secret", secret);
	}

	public void setDropboxUsername(String username) {
		put("dropbox_username", username);
	}

	// YouTube
	public String getYoutubeAccessToken() {
		return get("youtube_token");
	}

	public void setYoutubeAccessToken(String token) {
		put("youtube_token", token);
	}

	public void setYoutubeRefreshToken(String token) {
		put("youtube_refresh", token);
	}

	public void setYoutubeUsername(String username) {
		put("youtube_username", username);
	}

	// Imgur
	public String getImgurAccessToken() {
		// Sent as a Bearer header by the Imgur upload task.
		return get("imgur_token");
	}

	public void setImgurAccessToken(String token) {
		put("imgur_token", token);
	}

	public void setImgurRefreshToken(String token) {
		put("imgur_refresh", token);
	}

	public void setImgurExpiresIn(long expiresIn) {
		putLong("imgur_expires", expiresIn);
	}

	public void setImgurUserName(String username) {
		put("imgur_username", username);
	}

	// Plurk
	public String getPlurkAccessToken() {
		// Used with getPlurkTokenSecret to sign Plurk requests with OAuth 1.
		return get("plurk_token");
	}

	public void setPlurkAccessToken(String token) {
		put("plurk_token", token);
	}

	public String getPlurkTokenSecret() {
		return get("plurk_secret");
	}

	public void setPlurkTokenSecret(String secret) {
		put("plurk_secret", secret);
	}

	public void setPlurkUsername(String username) {
		put("plurk_username", username);
	}

	// VKontakte
	public String getVkAccessToken() {
		// Read by both VK tasks and added to every VK API call they make.
		return get("vk_token");
	}

	public void setVkAccessToken(String token) {
		put("vk_token", token);
	}

	public void setVkUserId(int userId) {
		// Written with putInt under vk_user_id, apart from the key + suffix scheme.
		preferences.edit().putInt("vk_user_id", userId).apply();
	}

	public void setVkUsername(String username) {
		put("vk_username", username);
	}

	// Box
	public String getBoxAccessToken() {
		// Sent as a Bearer header by the Box upload task; null if Box was never connected.
		return get("box_token");
	}

	public void setBoxAccessToken(String token) {
		put("box_token", token);
	}

	public void setBoxRefreshToken(String token) {
		put("box_refresh", token);
	}

	public void setBoxAccessExpireTime(long expireTime) {
		putLong("box_expire", expireTime);
	}

	public void setBoxUsername(String username) {
		put("box_username", username);
	}
}
