/*
 * Uploads a real 1-second 64x64 video to YouTube and checks the request. The video is made by the
 * external ffmpeg tool, and the test checks the file bytes, the Bearer token stored by
 * TestUtil.connect, and the caption inside the JSON metadata part. It then waits for the progress
 * dialog to close before handling the completion alert.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.melvolin.standin.StandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Share video to YouTube: the picked video goes up with the caption as its title, then "Video
 * shared successfully" closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class YoutubeShareTest {

	@Test
	public void smallVideoIsUploadedWithItsCaption() throws Exception {
		StandIn server = StandIn.start();
		// Box is ticked after YouTube, so only YouTube's upload reports the end of the share
		ShareActivity share = ShareTextTest.open("video", "youtube", "box");
		File video = new File(share.getCacheDir(), "clip.mp4");
		// Needs ffmpeg on the PATH, and an exit code of 0 means the clip was written. inheritIO
		// lets ffmpeg's errors show in the build output.
		assertEquals(0, new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
				"testsrc=duration=1:size=64x64:rate=5", "-pix_fmt", "yuv420p", video.getPath())
				.inheritIO().start().waitFor());
		MediaStoreFake.install();
		Uri uri = MediaStoreFake.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);

		share.findViewById(R.id.shareChooseVideoBtn).performClick();
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(uri));
		((EditText) share.findViewById(R.id.captionVideo)).setText("my clip");
		share.findViewById(R.id.shareVideoBtn).performClick();

		byte[] bytes = Files.readAllBytes(video.toPath());
		ShareTextTest.received(server, bytes, "youtube.googleapis.com /upload/youtube/v3/videos");
		StandIn.Req upload = server.find("youtube.googleapis.com", "/upload/youtube/v3/videos").get(0);
		// "youtube-token" is the token TestUtil.connect stores for the youtube key.
		assertEquals("Bearer youtube-token", upload.headers.get("authorization"));
		// The metadata part is looked up by its content type, and its title must be the caption
		// typed above.
		assertTrue(upload.field("application/json").contains("\"title\":\"my clip\""));
		// Waits for pdSharing to close, so the alert that follows is the one that ends the share.
		TestUtil.waitFor("the end of the upload", () -> !share.pdSharing.isShowing());
		ShareTextTest.closesWith(share, "Video shared successfully");
	}
}
