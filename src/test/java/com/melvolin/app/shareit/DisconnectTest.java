/*
 * Marks Twitter as connected in the application, opens the profile screen through the intent
 * started by Home's profile image, and taps Twitter's grid cell twice. Cancel must close the
 * dialog and leave the token in place; OK must close it, clear both token and user name, and
 * relabel the cell "Connect".
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The profile grid's disconnect dialog on a connected network (Twitter, cell 1).
 */
@RunWith(RobolectricTestRunner.class)
public class DisconnectTest {

	@Test
	public void cancelKeepsOkClears() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ShareItApplication app = (ShareItApplication) home.getApplication();
		TestUtil.connect(app, "twitter");
		home.findViewById(R.id.profile_image).performClick();
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// Runs the queued main-looper work so the grid has laid out its child views before
		// getChildAt is called.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = profile.findViewById(R.id.gvSocialLogins);
		// Position 1 of the grid is Twitter.
		View cell = grid.getChildAt(1);
		assertEquals("standin", ((TextView) cell.findViewById(R.id.item)).getText().toString());

		cell.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.auth_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("twitter-token", app.getAccessToken("twitter"));

		cell.performClick();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.auth_dialog_ok).performClick();
		// Lets the work posted by OK, such as refreshing the grid, run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(app.getAccessToken("twitter"));
		assertNull(app.getUserName("twitter"));
		// Reads getChildAt(1) again instead of reusing cell, since the grid can rebuild its child
		// views after the change.
		assertEquals("Connect", ((TextView) grid.getChildAt(1).findViewById(R.id.item)).getText().toString());
	}
}
