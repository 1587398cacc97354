package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melvolin.shareit.android.twitter.TwitterOAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The side menus of Home and Share: a network (Facebook, row 0) ticked before the screen opens shows
 * as ticked in the row on screen, and taps on its icon untick and tick it; a tap on one without a token
 * (Twitter, row 1) opens its sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void homeMenu() {
		tapRows(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.menu_listView, R.id.ivMenu);
	}

	@Test
	public void shareMenu() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
				.putExtra("typeOfShare", "text");
		tapRows(Robolectric.buildActivity(ShareActivity.class, intent).setup().get(), R.id.list, R.id.previewImg);
	}

	@Before
	public void tickFacebook() {
		ShareItApplication app = (ShareItApplication) RuntimeEnvironment.getApplication();
		TestUtil.connect(app, "facebook");
		app.setChecked("facebook", true);
	}

	private void tapRows(Activity activity, int listId, int iconId) {
		ShareItApplication app = (ShareItApplication) activity.getApplication();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(listId);
		View facebook = list.getChildAt(0).findViewById(iconId);
		assertTrue(facebook.isSelected());

		facebook.performClick();
		assertFalse(facebook.isSelected());
		assertFalse(app.isChecked("facebook"));
		facebook.performClick();
		assertTrue(facebook.isSelected());
		assertTrue(app.isChecked("facebook"));

		list.getChildAt(1).findViewById(iconId).performClick();
		assertFalse(app.isChecked("twitter"));
		assertEquals(TwitterOAuthActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
