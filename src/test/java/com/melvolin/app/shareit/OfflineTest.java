/*
 * Opens the profile grid from Home and taps Twitter's cell twice. With the default active network
 * the Twitter sign-in starts. After the active network is cleared, the same tap shows a toast and
 * starts nothing.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.melvolin.shareit.android.twitter.TwitterOAuthActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A "Connect" tap in the profile grid opens the sign-in only while a network is active.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTest {

	@Test
	public void loginTapWithoutNetworkToastsAndStartsNothing() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.profile_image).performClick();
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Position 1 is Twitter, and this test sets no token for it.
		View twitter = ((GridView) profile.findViewById(R.id.gvSocialLogins)).getChildAt(1);

		twitter.performClick();
		assertEquals(TwitterOAuthActivity.class.getName(),
				shadowOf(profile).getNextStartedActivity().getComponent().getClassName());

		// A null active network is the case in which ConnectionDetector.isConnectingToInternet
		// returns false.
		shadowOf((ConnectivityManager) profile.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		twitter.performClick();
		assertEquals("Internet connection failure", ShadowToast.getTextOfLatestToast());
		// The first click's intent was already taken above, so null here proves that the second
		// click started nothing.
		assertNull(shadowOf(profile).getNextStartedActivity());
	}
}
