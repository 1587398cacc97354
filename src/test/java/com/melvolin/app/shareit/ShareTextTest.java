/*
 * Tests text sharing and holds helpers that the other share tests reuse. open clears the StandIn
 * server, stores tokens through TestUtil.connect, builds ShareActivity for the given type, and
 * ticks each network by clicking its row's preview image. received polls the server until every
 * endpoint has got the content, and closesWith waits for the completion alert and presses OK. The
 * refusal test shows that failures are reported as toasts while the screen still closes.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvolin.standin.StandIn;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Share text: the typed text reaches every ticked network, then "Text shared" closes the screen,
 * also when networks refuse the post.
 * Its static helpers serve the other share tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTextTest {

	@Test
	public void textReachesEveryTickedNetwork() {
		StandIn server = StandIn.start();
		String[] networks = { "facebook", "twitter", "linkedin", "tumblr", "plurk", "vk" };
		ShareActivity share = open("text", networks);
		((EditText) share.findViewById(R.id.editText)).setText("hello world, привет мир");
		share.findViewById(R.id.shareTextBtn).performClick();

		received(server, "hello world, привет мир".getBytes(StandardCharsets.UTF_8), "graph.facebook.com /me/feed",
				"api.twitter.com /statuses/update", "api.linkedin.com /shares", "api.tumblr.com /post",
				"www.plurk.com /plurkAdd", "api.vk.com /wall.post");
		// Plurk's post has to use https.
		assertEquals("https", server.find("www.plurk.com", "/plurkAdd").get(0).scheme);
		closesWith(share, "Text shared");
	}

	@Test
	public void refusedPostsAreToldAsFailedAndTheScreenStillCloses() {
		StandIn server = StandIn.start();
		ShareActivity share = open("text", "tumblr", "vk");
		server.refuse("api.tumblr.com");
		server.refuse("api.vk.com");
		((EditText) share.findViewById(R.id.editText)).setText("hello");
		share.findViewById(R.id.shareTextBtn).performClick();

		TestUtil.waitFor("Tumblr's failure", () -> ShadowToast.showedToast("Text sharing on Tumblr failed"));
		closesWith(share, "Text shared");
		// VK's toast is only awaited after the alert is dismissed, so it may arrive before or
		// after the completion alert.
		TestUtil.waitFor("VK's failure", () -> ShadowToast.showedToast("Sharing on vKontakte failed"));
	}

	/** Connects the networks and opens the share screen of that type with them ticked. */
	static ShareActivity open(String type, String... networks) {
		StandIn.start().clear();
		ShareItApplication app = (ShareItApplication) RuntimeEnvironment.getApplication();
		// Connecting before setup lets the screen build with these networks already signed in.
		TestUtil.connect(app, networks);
		Intent intent = new Intent(app, ShareActivity.class).putExtra("typeOfShare", type);
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		ListView list = share.findViewById(R.id.list);
		// A key with no matching row is skipped without error. getView gets no convertView, so
		// each click goes to a freshly inflated row's previewImg, whose listener does the ticking.
		for (String network : networks)
			for (int i = 0; i < share.itemsProvider.size(); i++)
				if (share.itemsProvider.get(i).getmTitle().equals(network))
					list.getAdapter().getView(i, null, list).findViewById(R.id.previewImg).performClick();
		return share;
	}

	/** Waits until each "host pathPart" got a request carrying the bytes, as a field or within its body. */
	static void received(StandIn server, byte[] content, String... endpoints) {
		// UTF-8 text is for comparing form fields. ISO-8859-1 maps each byte to exactly one char,
		// so a substring search in the body equals a byte-sequence search, which also works for
		// binary files.
		String text = new String(content, StandardCharsets.UTF_8), bytes = new String(content, StandardCharsets.ISO_8859_1);
		for (String endpoint : endpoints) {
			// Each endpoint must be "host pathPart" with a single space between them.
			String[] hostPath = endpoint.split(" ");
			// Any request at that host and path may match, so extra or retried requests don't fail
			// the wait.
			TestUtil.waitFor(endpoint, () -> server.find(hostPath[0], hostPath[1]).stream().anyMatch(r ->
					r.fields.containsValue(text) || new String(r.body, StandardCharsets.ISO_8859_1).contains(bytes)));
		}
	}

	/** Waits for the completion alert, checks its message, and presses its OK. */
	static void closesWith(ShareActivity share, String message) {
		// The isShowing check keeps an older dismissed dialog that is still the latest one from
		// satisfying the wait.
		TestUtil.waitFor(message, () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, ((TextView) alert.findViewById(R.id.alertMessage)).getText().toString());
		alert.findViewById(R.id.okBtn).performClick();
		// Pressing OK must finish the share screen.
		assertTrue(share.isFinishing());
	}
}
