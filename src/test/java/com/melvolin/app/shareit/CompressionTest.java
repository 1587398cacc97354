/*
 * Runs the video share end to end. A system ffmpeg makes a clip big enough to be offered
 * compression, the test picks it in ShareActivity and answers Yes, waits until the server has seen
 * a Facebook video upload, and then checks that the listed endpoints received exactly the bytes of
 * the compressed file.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;

import android.os.Environment;

import com.melvolin.standin.StandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A video of 10 MiB or more is compressed on "Yes" (its name holding a space), and the compressed
 * file is what the ticked networks receive.
 */
@RunWith(RobolectricTestRunner.class)
public class CompressionTest {

	@Test
	public void largeVideoIsCompressedThenShared() throws Exception {
		StandIn server = StandIn.start();
		MediaStoreFake.install();
		File big = new File(Environment.getExternalStorageDirectory(), "big clip.mp4");
		// Random per-pixel noise at the finest quantiser (q 1) leaves the encoder little to save,
		// so two seconds at 640x360 reach the size asserted below.
		Process ffmpeg = new ProcessBuilder("/usr/bin/ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
				"nullsrc=s=640x360:r=25,geq=random(1)*255:128:128", "-t", "2", "-c:v", "mpeg4", "-q:v", "1",
				big.getPath()).inheritIO().start();
		assertEquals(0, ffmpeg.waitFor());
		assertTrue(big.length() >= 10485760L);
		ShareActivity share = ShareTextTest.open("video", ShareVideoTest.NETWORKS);
		ShareVideoTest.pick(share, big);

		share.findViewById(R.id.shareVideoBtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yesBtn).performClick();
		// Blocks until a Facebook video request arrives, so the compressed file is read only after
		// the share has begun sending.
		TestUtil.waitFor("the first upload", () -> !server.find("graph.facebook.com", "/me/videos").isEmpty());
		File compressed = new File(Environment.getExternalStorageDirectory(), "videokit1/testC.mp4");
		assertTrue(compressed.length() > 0 && compressed.length() < big.length());
		ShareTextTest.received(server, Files.readAllBytes(compressed.toPath()), ShareVideoTest.ENDPOINTS);
		ShareTextTest.closesWith(share, "Video shared");
	}
}
