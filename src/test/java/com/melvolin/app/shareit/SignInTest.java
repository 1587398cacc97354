/*
 * Runs one sign-in per network, with the key, an authorize URL prefix, a redirect template and the
 * expected cell name as parameters. From Home, the profile grid cell at the key's KEYS position is
 * tapped, and the sign-in activity it starts is built by class name. Its WebView's last loaded URL
 * must start with the authorize prefix. The redirect is formatted from that URL's oauth_token and
 * redirect_uri and given to the WebView client. The screen must then finish, the cell must show
 * the name, and the Home menu icon must tick the network.
 */
package com.melvolin.app.shareit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvolin.standin.StandIn;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Sign-in per network from the profile grid: the test plays the provider's page with the redirect it
 * sends (for OAuth 1 with the request token the screen got from the stand-in, for Dropbox to the
 * redirect_uri its SDK asked for); the screen finishes, the cell shows the user name and the home
 * menu ticks the network.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class SignInTest {

	/**
	 * This order must match both the profile grid and the Home menu, because indexOf gives the
	 * adapter position used in each.
	 */
	static final List<String> KEYS = Arrays.asList("facebook", "twitter", "linkedin", "tumblr", "flickr",
			"dropbox", "youtube", "imgur", "plurk", "vk", "box");

	@Parameters(name = "{0}")
	public static List<Object[]> networks() {
		return Arrays.asList(new Object[][] {
				{ "facebook", "https://www.facebook.com/dialog/oauth?",
						"https://www.facebook.com/connect/login_success.html#access_token=fb1&expires_in=3600", StandIn.USER },
				{ "twitter", "https://api.twitter.com/oauth/authorize?",
						"oauthflow-twitter://callback?oauth_token=%s&oauth_verifier=v1", "standin" },
				{ "linkedin", "https://www.linkedin.com/uas/oauth/authenticate?",
						"oauthflow-linkedin://callback?oauth_token=%s&oauth_verifier=v1", StandIn.USER },
				{ "tumblr", "https://www.tumblr.com/oauth/authorize?",
						"oauthflow-tumblr://callback?oauth_token=%s&oauth_verifier=v1", "standin" },
				{ "flickr", "https://www.flickr.com/services/oauth/authorize?",
						"oauthflow-flickr://callback?oauth_token=%s&oauth_verifier=v1", "standin" },
				{ "dropbox", "https://www.dropbox.com/1/oauth2/authorize?",
						"%2$s#access_token=db1&token_type=bearer&uid=42", StandIn.USER },
				{ "youtube", "https://accounts.google.com/o/oauth2/auth?", "http://localhost/?code=c1", StandIn.USER },
				{ "imgur", "https://api.imgur.com/oauth2/authorize?", "oauthflow-imgur://callback#access_token=im1"
						+ "&expires_in=3600&token_type=bearer&refresh_token=ir1&account_username=standin", "standin" },
				{ "plurk", "http://www.plurk.com/OAuth/authorize?",
						"oauthflow-plurk://callback?oauth_token=%s&oauth_verifier=v1", "standin" },
				{ "vk", "https://oauth.vk.com/authorize?",
						"https://oauth.vk.com/blank.html#access_token=vk1&expires_in=86400&user_id=42", StandIn.USER },
				{ "box", "https://account.box.com/api/oauth2/authorize?", "oauthflow-box://callback?code=c1", StandIn.USER },
		});
	}

	final String key, authorize, redirect, name;

	public SignInTest(String key, String authorize, String redirect, String name) {
		this.key = key;
		this.authorize = authorize;
		this.redirect = redirect;
		this.name = name;
	}

	@Test
	public void signIn() throws Exception {
		StandIn.start();
		int position = KEYS.indexOf(key);
		ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = homeController.get();
		ShareItApplication app = (ShareItApplication) home.getApplication();
		home.findViewById(R.id.profile_image).performClick();
		ActivityController<UserProfileActivity> profileController = Robolectric.buildActivity(
				UserProfileActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		GridView grid = profileController.get().findViewById(R.id.gvSocialLogins);

		grid.getAdapter().getView(position, null, grid).performClick();
		Intent intent = shadowOf(profileController.get()).getNextStartedActivity();
		Activity signIn = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		WebView webView = webView(signIn.getWindow().getDecorView());
		// The page is loaded by a background task, so the looper is run until a URL appears.
		TestUtil.waitFor("the authorize page", () -> shadowOf(webView).getLastLoadedUrl() != null);
		String page = shadowOf(webView).getLastLoadedUrl();
		assertTrue(page, page.startsWith(authorize));
		Uri uri = Uri.parse(page);
		// A missing query parameter is formatted as "null", which only matters for the rows that
		// use it.
		String url = String.format(redirect, uri.getQueryParameter("oauth_token"), uri.getQueryParameter("redirect_uri"));
		// A return of true means the client took over the URL rather than letting the WebView load
		// it.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
		TestUtil.waitFor(key + " sign-in to finish", signIn::isFinishing);

		// Pausing and resuming the profile gives it the chance to refresh the cell after sign-in.
		profileController.pause().resume();
		TestUtil.waitFor(key + "'s cell to show " + name, () -> name.equals(
				((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.item)).getText().toString()));
		// Every network except dropbox is expected to be ticked automatically after sign-in.
		assertEquals(!key.equals("dropbox"), app.isChecked(key));

		// Unticking first means the menu click below has to tick the network again.
		app.setChecked(key, false);
		homeController.pause().resume();
		ListView menu = home.findViewById(R.id.menu_listView);
		View icon = menu.getAdapter().getView(position, null, menu).findViewById(R.id.ivMenu);
		icon.performClick();
		assertTrue(icon.isSelected());
		assertTrue(app.isChecked(key));
	}

	/**
	 * Depth-first, pre-order search that returns the first WebView found, or null if the tree has
	 * none.
	 */
	static WebView webView(View view) {
		if (view instanceof WebView)
			return (WebView) view;
		// The instanceof test in the loop condition makes views that are not groups skip the loop.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) view).getChildAt(i));
			if (found != null)
				return found;
		}
		return null;
	}
}
