/*
 * Drives the profile-picture flow end to end under Robolectric. A 7x3 PNG is written to the app's
 * files directory and added through MediaStoreFake, and Home's picture is tapped to start the
 * profile screen. The profile's image tap is then answered with a pick result carrying that Uri.
 * The test checks the path stored in ShareItApplication and the bitmap shown on both screens,
 * using the width 7 as the sign that the picked image is the one displayed.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Home's picture opens the profile, the picture picked there is stored and Home shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfilePictureTest {

	@Test
	public void pickedPictureIsStoredAndShownOnHome() throws Exception {
		File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
		// The unusual 7x3 size lets a width of 7 identify this picture later, apart from any
		// default drawable.
		ImageIO.write(new BufferedImage(7, 3, BufferedImage.TYPE_INT_ARGB), "png", png);
		MediaStoreFake.install();
		Uri picked = MediaStoreFake.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, png);

		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.profile_image).performClick();
		// The profile screen is built from the exact intent Home started, so it sees whatever
		// extras Home put there.
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
				shadowOf(home.get()).getNextStartedActivity()).setup().get();

		profile.findViewById(R.id.userImage).performClick();
		Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// receiveResult hands the pick to the profile's onActivityResult as if the gallery had
		// answered OK with the registered Uri.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(png.getAbsolutePath(), ((ShareItApplication) profile.getApplication()).getImagePath());

		assertEquals(7, width(profile.findViewById(R.id.userImage)));

		// Home was set up before the pick, so this pause/resume cycle is its chance to show the
		// newly stored picture.
		home.pause().resume();
		assertEquals(7, width(home.get().findViewById(R.id.profile_image)));
	}

	/**
	 * Expects a BitmapDrawable; any other drawable, or none, ends in a cast or null error rather
	 * than an assertion message.
	 */
	private static int width(ImageView shown) {
		return ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth();
	}
}
