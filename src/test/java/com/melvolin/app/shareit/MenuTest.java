package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.melvolin.shareit.android.twitter.TwitterOAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The side menus of Home and Share: a connected network (Facebook, row 0) is ticked and unticked
 * by taps on its icon; a tap on one without a token (Twitter, row 1) opens its sign-in.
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

	private void tapRows(Activity activity, int listId, int iconId) {
		ShareItApplication app = (ShareItApplication) activity.getApplication();
		TestUtil.connect(app, "facebook");
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = activity.findViewById(listId);
		View facebook = list.getChildAt(0).findViewById(iconId);

		facebook.performClick();
		assertTrue(facebook.isSelected());
		assertTrue(app.isChecked("facebook"));
		facebook.performClick();
		assertFalse(facebook.isSelected());
		assertFalse(app.isChecked("facebook"));

		list.getChildAt(1).findViewById(iconId).performClick();
		assertFalse(app.isChecked("twitter"));
		assertEquals(TwitterOAuthActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
