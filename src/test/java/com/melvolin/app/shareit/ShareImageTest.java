/*
 * Shares one picked image to nine networks through ShareActivity. A 40x30 PNG added with
 * MediaStoreFake answers the gallery pick, and the editor intent the activity then starts is run
 * as a FeatherActivity whose result is passed back. The preview must then be visible. Tapping
 * share with a caption starts uploads to the StandIn server, and ShareTextTest's helpers wait for
 * each endpoint to receive the file's bytes and for the completion alert.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.aviary.android.feather.sdk.FeatherActivity;
import com.melvolin.standin.StandIn;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Share image: a gallery pick goes through the editor, its output is previewed and reaches every
 * ticked network; "Image shared" closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImageTest {

	@Test
	public void editedImageReachesEveryTickedNetwork() throws Exception {
		StandIn server = StandIn.start();
		MediaStoreFake.install();
		File png = new File(Environment.getExternalStorageDirectory(), "picked.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri picked = MediaStoreFake.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, png);
		ShareActivity share = ShareTextTest.open("image", "facebook", "twitter", "tumblr", "flickr",
				"dropbox", "imgur", "plurk", "vk", "box");

		share.findViewById(R.id.shareChooseImageBtn).performClick();
		ShadowActivity shadow = shadowOf(share);
		// The first for-result intent is the gallery pick; answering it is what makes the activity
		// start the editor read on the next line.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(picked));
		Intent edit = shadow.getNextStartedActivityForResult().intent;
		// Building FeatherActivity runs its onCreate, which sets a result and finishes, so its
		// result code and intent can be forwarded to the share screen as the editor's answer.
		Activity editor = Robolectric.buildActivity(FeatherActivity.class, edit).setup().get();
		shadow.receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		ImageView preview = share.imageViewImage;
		assertEquals(View.VISIBLE, preview.getVisibility());
		assertNotNull(preview.getDrawable());

		share.imageCaption.setText("a red bus");
		share.findViewById(R.id.shareImageBtn).performClick();
		// The original file's bytes are searched for because the editor copies the image
		// unchanged, and at this size ShareRulesTest shows the picked file is sent as is.
		ShareTextTest.received(server, Files.readAllBytes(png.toPath()), "graph.facebook.com /me/photos",
				"api.twitter.com /statuses/update_with_media", "api.tumblr.com /post", "up.flickr.com /upload",
				"api-content.dropbox.com /files_put", "api.imgur.com /3/image", "www.plurk.com /uploadPicture",
				"pu.vk.com /upload/photo", "upload.box.com /files/content");
		// Flickr must carry the caption as its title form field.
		assertEquals("a red bus", server.find("up.flickr.com", "/upload").get(0).field("title"));
		// Plurk's upload has to go over https.
		assertEquals("https", server.find("www.plurk.com", "/uploadPicture").get(0).scheme);
		ShareTextTest.closesWith(share, "Image shared");
	}
}
