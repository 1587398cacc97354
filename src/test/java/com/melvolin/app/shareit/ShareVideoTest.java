/*
 * Shares one picked video to six networks and checks that each upload endpoint receives the raw
 * file bytes. The file is written to external storage, attached through pick, and shared;
 * ShareTextTest's helpers then wait for the uploads and the "Video shared" alert. pick is also
 * used by ShareRulesTest.
 */
package com.melvolin.app.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import com.melvolin.standin.StandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Share video: a video picked from the gallery reaches every ticked network (YouTube aside);
 * "Video shared" closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoTest {

	/**
	 * Keys ticked through ShareTextTest.open; YouTube is left out here and has its own test.
	 */
	static final String[] NETWORKS = { "facebook", "tumblr", "flickr", "dropbox", "vk", "box" };

	/**
	 * Each entry is "host path", split on its single space by ShareTextTest.received.
	 */
	static final String[] ENDPOINTS = { "graph.facebook.com /me/videos", "api.tumblr.com /post",
			"up.flickr.com /upload", "api-content.dropbox.com /files_put", "pu.vk.com /upload/video",
			"upload.box.com /files/content" };

	@Test
	public void pickedVideoReachesEveryTickedNetwork() throws Exception {
		StandIn server = StandIn.start();
		MediaStoreFake.install();
		// 200000 random bytes with the fixed seed 1 are the same on every run, and make an
		// accidental match inside an unrelated body unlikely.
		byte[] video = new byte[200000];
		new Random(1).nextBytes(video);
		File file = new File(Environment.getExternalStorageDirectory(), "clip.mp4");
		Files.write(file.toPath(), video);
		ShareActivity share = ShareTextTest.open("video", NETWORKS);
		pick(share, file);

		share.findViewById(R.id.shareVideoBtn).performClick();
		ShareTextTest.received(server, video, ENDPOINTS);
		ShareTextTest.closesWith(share, "Video shared");
	}

	/** Taps the gallery button and answers with the file's MediaStore Uri. */
	static void pick(ShareActivity share, File file) {
		// The gallery button's for-result intent is the next one started. Answering it with the
		// file's MediaStore video Uri attaches the file.
		share.findViewById(R.id.shareChooseVideoBtn).performClick();
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(MediaStoreFake.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, file)));
	}
}
