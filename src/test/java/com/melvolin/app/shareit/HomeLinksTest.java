/*
 * Each test builds a fresh Home through tap(), clicks the label with the given text and inspects
 * what was started. Rate starts nothing at first and shows a dialog whose positive button opens
 * the store page; Share app starts a chooser wrapping a send intent; Our site starts an activity
 * whose WebView loads the company URL.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Home's rate, share-app and company-site labels, and what each starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeLinksTest {

	/**
	 * Set by tap so that a test can later read activities started from the same Home.
	 */
	HomeActivity home;

	/** Taps the Home label showing this text and answers the activity it started. */
	private Intent tap(String label) {
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case; only
		// the first match is clicked.
		home.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Runs click work posted to the main looper before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(home).getNextStartedActivity();
	}

	@Test
	public void rateOpensStorePage() {
		// Null because Rate only opens the dialog; the store intent comes after its positive
		// button.
		assertNull(tap("Rate app"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.melvolin.app.shareit", store.getDataString());
	}

	@Test
	public void shareAppOpensChooser() {
		Intent chooser = tap("Share app");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Checks only that the package id appears, so the text around it can change freely.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.melvolin.app.shareit"));
	}

	@Test
	public void companySiteLoadsInWebView() {
		// The intent returned by tap starts the WebView activity directly, just as the system
		// would.
		MelvolinWebViewActivity site = Robolectric.buildActivity(MelvolinWebViewActivity.class,
				tap("Our site")).setup().get();
		WebView webView = site.findViewById(R.id.webView);
		assertEquals("http://www.melvolin.com", shadowOf(webView).getLastLoadedUrl());
	}
}
