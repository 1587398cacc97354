/*
 * Checks ShareActivity's guards and its size tiers. Text sharing is refused for empty text with a
 * toast, for no ticked network with an alert, and for no active connection with another alert.
 * getImageFilesToUpload is called directly with PNGs padded to 0, 3 MiB and 16 MiB to see which
 * file lands in imageFile and twitterImageFile. Videos are refused at 30 MiB, after a cancelled
 * gallery pick, and for a capture Uri with no file path.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * What the share buttons check before anything is sent, and the size tiers of images and videos.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

	@Test
	public void textIsCheckedForTextThenConnectionThenATickedNetwork() {
		ShareActivity share = ShareTextTest.open("text");
		share.findViewById(R.id.shareTextBtn).performClick();
		// With no text typed, a toast is the only feedback.
		assertEquals("Enter text to share", ShadowToast.getTextOfLatestToast());

		((EditText) share.findViewById(R.id.editText)).setText("hello");
		share.findViewById(R.id.shareTextBtn).performClick();
		// The text is there but open was given no networks, so nothing is ticked and the alert's
		// alertMessage view carries the refusal.
		assertEquals("Select atleast one social network to share.", alertMessage());

		share = ShareTextTest.open("text", "facebook");
		((EditText) share.findViewById(R.id.editText)).setText("hello");
		// Clearing the active network info makes the connectivity check fail even though facebook
		// is ticked.
		shadowOf((ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		share.findViewById(R.id.shareTextBtn).performClick();
		assertEquals("Unable to connect to Internet.\nConnect to a working internet connection.", alertMessage());
	}

	@Test
	public void imageTiers() throws Exception {
		ShareActivity share = ShareTextTest.open("image");
		File small = image("small.png", 0);
		share.getImageFilesToUpload(small.getPath());
		// An unpadded PNG is under every tier, so both fields point at the picked file itself.
		assertEquals(small, share.imageFile);
		assertEquals(small, share.twitterImageFile);

		// 3145728 bytes is 3 MiB. At that size the activity writes a new file under DCIM/ShareIt
		// and uses that same File object for twitter.
		File large = image("large.png", 3145728L);
		share.getImageFilesToUpload(large.getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/ShareIt"), share.imageFile.getParentFile());
		// A non-zero length shows content was written, not just a path chosen.
		assertTrue(share.imageFile.length() > 0);
		assertSame(share.imageFile, share.twitterImageFile);

		// 16777216 bytes is 16 MiB, which matches the "16mb" limit the toast names. Both fields
		// are cleared, so the later share tap finds no image.
		share.getImageFilesToUpload(image("huge.png", 16777216L).getPath());
		assertNull(share.imageFile);
		assertNull(share.twitterImageFile);
		assertEquals("Max size limit 16mb exceeded", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.shareImageBtn).performClick();
		assertEquals("Attach image to share", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoIsRefusedAt30MiBOrWhenNoneCameBack() throws Exception {
		MediaStoreFake.install();
		ShareActivity share = ShareTextTest.open("video", "facebook");
		File video = new File(Environment.getExternalStorageDirectory(), "long.mp4");
		// 31457280 bytes is 30 MiB. setLength sizes the file without writing any content, which is
		// enough for a size check.
		new RandomAccessFile(video, "rw").setLength(31457280L);
		ShareVideoTest.pick(share, video);
		assertEquals("Max size limit 30 mb exceeded", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.shareVideoBtn).performClick();
		assertEquals("Attach video to share", ShadowToast.getTextOfLatestToast());

		// The gallery cancelled, then a recording whose Uri has no file path
		ShadowActivity shadow = shadowOf(share);
		share.findViewById(R.id.shareChooseVideoBtn).performClick();
		// A cancelled result with no data must leave no video attached.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		// Resetting toasts ensures the assertion below reads a toast from this tap, not the
		// identical earlier one.
		ShadowToast.reset();
		share.findViewById(R.id.shareVideoBtn).performClick();
		assertEquals("Attach video to share", ShadowToast.getTextOfLatestToast());
		share.findViewById(R.id.shareCaptureVideoBtn).performClick();
		// This Uri was never added to MediaStoreFake, so it resolves to no file path and no video
		// gets attached.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://camera/video/1")));
		ShadowToast.reset();
		share.findViewById(R.id.shareVideoBtn).performClick();
		assertEquals("Attach video to share", ShadowToast.getTextOfLatestToast());
	}

	/** A small PNG, padded with zeros to the given length. */
	private static File image(String name, long length) throws Exception {
		// The file is written to external storage, the same place the share screen reads picked
		// files from in these tests.
		File file = new File(Environment.getExternalStorageDirectory(), name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		// A length of 0 keeps the PNG's natural size; otherwise setLength pads the file with zeros
		// up to the given length.
		if (length > 0)
			new RandomAccessFile(file, "rw").setLength(length);
		return file;
	}

	/**
	 * The app's alerts use their own layout, so the message is read from its alertMessage view.
	 */
	private static String alertMessage() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.alertMessage)).getText().toString();
	}
}
