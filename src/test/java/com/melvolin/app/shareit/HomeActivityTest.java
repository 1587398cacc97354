/*
 * Confirms HomeActivity as the launcher entry point by resolving a MAIN/LAUNCHER intent for the
 * package, then starts it with that same intent. The test then reads the side menu titles in order
 * and clicks each of the three share buttons, checking that every click starts ShareActivity with
 * the matching typeOfShare extra.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen as the launcher opens it: the side menu and the three share buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void launcherOpensHomeWithNetworkMenuAndShareButtons() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.melvolin.app.shareit");
		// get(0) throws IndexOutOfBoundsException when nothing matches, so a manifest without a
		// launcher activity fails here.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		assertEquals(HomeActivity.class.getName(), info.activityInfo.name);
		// Copies the launcher intent with an explicit component, as a launcher sends it.
		Intent intent = new Intent(launcher).setClassName(info.activityInfo.packageName, info.activityInfo.name);
		HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();

		ListAdapter menu = ((ListView) activity.findViewById(R.id.menu_listView)).getAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < menu.getCount(); i++)
			titles.add(((Item) menu.getItem(i)).getmTitle());
		// List equality compares position by position, so both the set of networks and their order
		// are fixed.
		assertEquals(Arrays.asList("facebook", "twitter", "linkedin", "tumblr", "flickr", "dropbox",
				"youtube", "imgur", "plurk", "vk", "box"), titles);

		// buttons and types are parallel arrays: index 2 pairs R.id.ivVideoShare with "video".
		int[] buttons = { R.id.ivTxtShare, R.id.ivImgShare, R.id.ivVideoShare };
		String[] types = { "text", "image", "video" };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity started by its own click.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(types[i], started.getStringExtra("typeOfShare"));
		}
	}
}
