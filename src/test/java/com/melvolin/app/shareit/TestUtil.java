/*
 * Two helpers for the tests. waitFor polls a condition while draining the main looper, and connect
 * writes credentials for each network into ShareItApplication so screens behave as signed in.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Test helpers: waiting for background tasks, and networks signed in without their sign-in screens.
 */
class TestUtil {

	/**
	 * Runs the main looper until cond holds (tasks run on real threads), fails with what after 30 s.
	 */
	static void waitFor(String what, BooleanSupplier cond) {
		// The 30 s deadline is measured on the wall clock from the first call.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling first runs callbacks that background threads have posted, so state set on the
			// main thread can satisfy the condition.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean())
				return;
			// The deadline is checked after the condition, so a condition that holds at the
			// deadline still passes. fail throws, which ends the loop.
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				// The 20 ms sleep gives background threads time to progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				fail("interrupted waiting for " + what);
			}
		}
	}

	/**
	 * Stores a token (and what each network's tasks read besides) for each named provider key.
	 */
	static void connect(ShareItApplication app, String... networks) {
		// One hour ahead, used as the expiry for the networks that store one.
		long later = System.currentTimeMillis() + 3600000;
		for (String network : networks) {
			// For example "youtube" becomes "youtube-token", the value YoutubeShareTest expects in
			// its Bearer header.
			String token = network + "-token";
			switch (network) {
			case "facebook":
				app.setFacebookAccessToken(token);
				app.setFacebookAccessExpire(later);
				app.setFacebookUsername("Stand In");
				break;
			case "twitter":
				app.setTwitterToken(token);
				app.setTwitterTokenSecret("secret");
				app.setTwitterScreenName("standin");
				break;
			case "linkedin":
				app.setLinkedInAccessToken(token);
				app.setLinkedInAccessSecret("secret");
				app.setLinkedinScreenName("Stand In");
				break;
			case "tumblr":
				app.setTumblrToken(token);
				app.setTumblrTokenSecret("secret");
				app.setTumblrUsername("standin");
				break;
			case "flickr":
				app.setFlickrToken(token);
				app.setFlicklrTokenSecret("secret");
				app.setFlickrUsername("standin");
				break;
			case "dropbox":
				// Dropbox stores the literal "oauth2:" as its key and the token in the secret
				// slot.
				app.setDropBoxAccessKey("oauth2:");
				app.setDropBoxAccessSecret(token);
				app.setDropboxUsername("Stand In");
				break;
			case "youtube":
				app.setYoutubeAccessToken(token);
				app.setYoutubeUsername("Stand In");
				break;
			case "imgur":
				app.setImgurAccessToken(token);
				app.setImgurUserName("standin");
				break;
			case "plurk":
				app.setPlurkAccessToken(token);
				app.setPlurkTokenSecret("secret");
				app.setPlurkUsername("standin");
				break;
			case "vk":
				app.setVkAccessToken(token);
				app.setVkUserId(42);
				app.setVkUsername("Stand In");
				break;
			case "box":
				app.setBoxAccessToken(token);
				app.setBoxAccessExpireTime(later);
				app.setBoxUsername("Stand In");
				break;
			default:
				// An unknown key fails the test at once instead of quietly sharing to fewer
				// networks.
				fail("no such network: " + network);
			}
		}
	}
}
