/*
 * Home screen that lays out a main area and a side menu of social network toggles, and opens the
 * share screen for text, image or video. onCreate sizes the layouts from the display metrics,
 * builds the menu adapter over itemsProvider and creates the shared Dropbox API object from stored
 * credentials. Each onResume rebuilds the menu from the tokens held by ShareItApplication, hides
 * the system bars again and reloads the profile picture. When refreshAfterResume was set before
 * leaving for another screen, onResume also completes a pending Dropbox login, saves its token and
 * fetches the account name off the main thread.
 */
package com.melvolin.app.shareit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.melvolin.shareit.utils.AppRater;
import com.melvolin.shareit.utils.ConnectionDetector;
import com.melvolin.shareit.views.CircularImageView;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity implements
		View.OnClickListener {

	static final int PIC_CROP = 10;

	// Home screen menu
	private ListView mList;
	CircularImageView userImage;
	private MenuAdapter mAdapter;
	RelativeLayout mainLayout;
	RelativeLayout sideLayout;
	LinearLayout shareLayout;
	/**
	 * Set before starting another screen so the next onResume checks for a finished Dropbox login;
	 * onResume clears it after that check.
	 */
	boolean refreshAfterResume = false;

	// FB
	boolean fbShareCompleted;

	// Twitter
	boolean twitterShareCompleted;

	// Youtube
	boolean videoShareCompleted;
	Uri youtubeVideoUri;

	// box
	String boxFolderId = "0";

	final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 50;
	final int PICKFILE_RESULT_CODE = 100;
	String filename;
	String imagePath;
	String videoPath;
	String caption;
	String boxFileName;
	File imageFile;
	File file;
	ByteArrayInputStream bs;
	Bitmap croppedBitmap;
	Bitmap ivImgPreviewBitmap;
	Bitmap targetImageBitmap;

	protected static Typeface typeFaceLight;
	protected static Typeface typeFaceNormal;
	protected static Typeface typeFaceBold;

	Uri _uriImage;
	File image;
	OutputStream output;
	/**
	 * Width in pixels subtracted from the side column width in onCreate to get the padding left
	 * around each menu icon.
	 */
	private static final int SOCIAL_ICONS_WIDTH = 64;

	ShareItApplication shareItApp;

	/**
	 * Menu rows filled by setAdapter. MenuAdapter reads and updates this same list, so it is
	 * changed in place and never replaced.
	 */
	List<Item> itemsProvider = new ArrayList<Item>();

	ConnectionDetector cd;

	String typeOfShare = "text";
	/**
	 * Fraction of the display height used as the share icons' top margin; onCreate raises it to
	 * 0.55 on KitKat and later.
	 */
	float topMarginFraction = 0.5f;

	// share layout views
	ImageView ivTxtShare;
	ImageView ivImgShare;
	ImageView ivVideoShare;

	File twitterImageFile;

	/**
	 * Constructs a new DropBox session using the static app key and secret
	 * 
	 * @return the new session
	 */
	private AndroidAuthSession buildSession() {
		AppKeyPair appKeyPair = new AppKeyPair("DROPBOX_APP_KEY",
				"DROPBOX_APP_SECRET");
		AndroidAuthSession session = new AndroidAuthSession(appKeyPair);
		// Any token saved by storeAuth is put into the session before onCreate wraps it in
		// DropboxAPI.
		loadAuth(session);
		return session;
	}

	/**
	 * Load DropBox Auth
	 * 
	 * @param session
	 */
	private void loadAuth(AndroidAuthSession session) {
		String key = shareItApp.getDropBoxAccessKey();
		String secret = shareItApp.getDropBoxAccessSecret();
		// A missing or empty key or secret leaves the session without a token.
		if (key == null || secret == null || key.length() == 0
				|| secret.length() == 0)
			return;

		// "oauth2:" is the marker storeAuth writes as the key when it saves an OAuth 2 token; the
		// token itself is kept in the secret slot.
		if (key.equals("oauth2:")) {
			// If the key is set to "oauth2:", then we can assume the token is
			// for OAuth 2.
			session.setOAuth2AccessToken(secret);
		} else {
			// Still support using old OAuth 1 tokens.
			session.setAccessTokenPair(new AccessTokenPair(key, secret));
		}
	}

	/**
	 * store DropBox Auth
	 * 
	 * @param session
	 */
	private void storeAuth(AndroidAuthSession session) {
		// Store the OAuth 2 access token, if there is one.
		String oauth2AccessToken = session.getOAuth2AccessToken();
		if (oauth2AccessToken != null) {
			shareItApp.setDropBoxAccessKey("oauth2:");
			shareItApp.setDropBoxAccessSecret(oauth2AccessToken);
			return;
		}
		// Store the OAuth 1 access token, if there is one. This is only
		// necessary if
		// you're still using OAuth 1.
		AccessTokenPair oauth1AccessToken = session.getAccessTokenPair();
		// If the session has neither kind of token, the stored values are left unchanged.
		if (oauth1AccessToken != null) {
			shareItApp.setDropBoxAccessKey(oauth1AccessToken.key);
			shareItApp.setDropBoxAccessSecret(oauth1AccessToken.secret);
			return;
		}
	}

	/**
	 * Hides the existing system UI
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void hideSystemUi() {
		// The immersive flags exist from KitKat on, so older versions keep their system bars.
		// IMMERSIVE_STICKY lets a swipe show the bars only temporarily.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav
																	// bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	/**
	 * Add listener for system UI changes
	 */
	public void initializeUiChangeListnr() {
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// When the fullscreen flag is cleared, for example after the user reveals
						// the bars, hideSystemUi runs again 2000 ms later.
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									hideSystemUi();
								}
							}, 2000);
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i("ffmpeg4android", "onBackPressed called");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.ivTxtShare:
			showTxtShareDialog();
			break;
		case R.id.ivImgShare:
			showImgShareDialog();
			break;
		case R.id.ivVideoShare:
			showVideoShareDialog();
			break;
		// Setting the flag makes the next onResume check for a completed Dropbox login.
		case R.id.profile_image:
			intent = new Intent(this, UserProfileActivity.class);
			refreshAfterResume = true;
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		// FLAG_FULLSCREEN is set only on KitKat and later, and there the share icons also move
		// lower, to 55% of the height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// Set Layout to below status bar
			topMarginFraction = 0.55f;
		}

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int displayWidth = metrics.widthPixels;
		// For example, 1920 px * 0.5 = 960.
		int shareLayoutTopMargin = (int) (metrics.heightPixels * topMarginFraction);

		// The side menu takes about a quarter of the width. On a 1080 px wide display, 1080 / 4.17
		// gives 258 px, leaving 258 - 64 = 194 px of icon padding and a left margin of 97.
		int sideLayoutWidth = (int) (displayWidth / 4.17);
		int iconPadding = sideLayoutWidth - SOCIAL_ICONS_WIDTH;
		int leftMargin = iconPadding / 2;

		shareItApp = (ShareItApplication) getApplication();
		cd = new ConnectionDetector(this);

		mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
		shareLayout = (LinearLayout) findViewById(R.id.share_layout);
		sideLayout = (RelativeLayout) findViewById(R.id.side_layout);
		ivTxtShare = (ImageView) findViewById(R.id.ivTxtShare);
		ivImgShare = (ImageView) findViewById(R.id.ivImgShare);
		ivVideoShare = (ImageView) findViewById(R.id.ivVideoShare);

		// For the same 1080 px display the main area is 1080 - 258 = 822 px.
		int mainLayoutWidth = displayWidth - sideLayoutWidth;

		mainLayout.getLayoutParams().width = mainLayoutWidth;
		sideLayout.getLayoutParams().width = sideLayoutWidth;

		// measure(0, 0) passes unspecified specs, so getMeasuredWidth gives the row's natural
		// width before layout has run.
		shareLayout.measure(0, 0); // must call measure!
		// The icon row is centred in the main width plus the side margin. With 822 + 97 = 919 and
		// a row measured at 600 px, the left margin is (919 - 600) / 2 = 159.
		int shareIconWidth = mainLayoutWidth + leftMargin;
		int shareIconPadding = shareIconWidth - shareLayout.getMeasuredWidth();
		int shareIconLeftMargin = shareIconPadding / 2;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(shareIconLeftMargin, shareLayoutTopMargin, 0, 0);
		shareLayout.setLayoutParams(layoutParams);

		ivTxtShare.setOnClickListener(this);
		ivImgShare.setOnClickListener(this);
		ivVideoShare.setOnClickListener(this);

		mList = (ListView) findViewById(R.id.menu_listView);
		userImage = (CircularImageView) findViewById(R.id.profile_image);
		userImage.setOnClickListener(this);

		// setAdapter calls notifyDataSetChanged on mAdapter, so it has to run after mAdapter is
		// assigned.
		mAdapter = new MenuAdapter(this, itemsProvider);
		setAdapter();
		mList.setAdapter(mAdapter);

		// The DropboxAPI lives in a static field of ShareItApplication, so MenuAdapter can start
		// OAuth 2 login on its session and onResume can complete it.
		AndroidAuthSession session = buildSession();
		ShareItApplication.mDBApi = new DropboxAPI<AndroidAuthSession>(session);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the menu picks up tokens gained on a login screen.
		setAdapter();
		initializeUiChangeListnr();
		hideSystemUi();
		setUserImage();

		if (refreshAfterResume) {
			AndroidAuthSession session = ShareItApplication.mDBApi
					.getSession();
			// Check whether the Dropbox authentication has succeeded
			if (session.authenticationSuccessful()) {
				try {
					// MANDATORY call to complete auth.
					session.finishAuthentication();
					// Store it locally in our app for later use
					storeAuth(session);

					// accountInfo is a network call, so it runs in an AsyncTask. A
					// DropboxException leaves the stored username unchanged.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... arg0) {
							try {
								shareItApp
										.setDropboxUsername(ShareItApplication.mDBApi
												.accountInfo().displayName);
							} catch (DropboxException e) {
								e.printStackTrace();
							}
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
						}

					}.execute();

				} catch (IllegalStateException e) {
					// An IllegalStateException from completing the login is only logged, and the
					// flag is still cleared below.
					Log.i("TAG", "Error authenticating", e);
				}
			}

			// Cleared whatever the outcome, so the Dropbox check runs once per return from another
			// screen.
			this.refreshAfterResume = false;
		}
	}

	/**
	 * Rate this app
	 * 
	 * @param view
	 */
	public void rateApp(View view) {
		AppRater.showRateDialog(this, null);
	}

	/**
	 * displays connected social networks
	 * 
	 */
	public void setAdapter() {
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
		itemParams.setMargins(0, 10, 0, 0);
		typeOfShare = "text";

		// Clearing in place keeps the adapter, which reads activity.itemsProvider, on the same
		// list. Each service then gets exactly one row, in a fixed order.
		this.itemsProvider.clear();

		// Facebook
		if (shareItApp.getFacebookAccessToken() != null) {
			itemsProvider.add(new Item("facebook", R.drawable.facebook,
					shareItApp.isChecked("facebook")));
		} else {
			itemsProvider.add(new Item("facebook", R.drawable.facebook, false));
		}

		// Twitter
		if (shareItApp.getTwitterToken() != null) {
			itemsProvider.add(new Item("twitter", R.drawable.twitter,
					shareItApp.isChecked("twitter")));
		} else {
			itemsProvider.add(new Item("twitter", R.drawable.twitter, false));
		}

		// Linkedin
		if (shareItApp.getLinkedInAccessSecret() != null) {
			itemsProvider.add(new Item("linkedin", R.drawable.linkedin,
					shareItApp.isChecked("linkedin")));
		} else {
			itemsProvider
					.add(new Item("linkedin", R.drawable.linkedin, false));
		}

		// Tumblr
		if (shareItApp.getTumblrToken() != null) {
			itemsProvider.add(new Item("tumblr", R.drawable.tumblr,
					shareItApp.isChecked("tumblr")));
		} else {
			itemsProvider.add(new Item("tumblr", R.drawable.tumblr, false));
		}

		// Flickr
		if (shareItApp.getFlickrToken() != null) {
			itemsProvider.add(new Item("flickr", R.drawable.flickr,
					shareItApp.isChecked("flickr")));
		} else {
			itemsProvider.add(new Item("flickr", R.drawable.flickr, false));
		}

		// Dropbox
		if (shareItApp.getDropBoxAccessKey() != null) {
			itemsProvider.add(new Item("dropbox", R.drawable.dropbox,
					shareItApp.isChecked("dropbox")));
		} else {
			itemsProvider.add(new Item("dropbox", R.drawable.dropbox, false));
		}

		// Youtube
		if (shareItApp.getYoutubeAccessToken() != null) {
			itemsProvider.add(new Item("youtube", R.drawable.youtube,
					shareItApp.isChecked("youtube")));
		} else {
			itemsProvider.add(new Item("youtube", R.drawable.youtube, false));
		}

		// Imgur
		if (shareItApp.getImgurAccessToken() != null) {
			itemsProvider.add(new Item("imgur", R.drawable.imgur,
					shareItApp.isChecked("imgur")));
		} else {
			itemsProvider.add(new Item("imgur", R.drawable.imgur, false));
		}

		// Plurk
		if (shareItApp.getPlurkAccessToken() != null) {
			itemsProvider.add(new Item("plurk", R.drawable.plurk,
					shareItApp.isChecked("plurk")));
		} else {
			itemsProvider.add(new Item("plurk", R.drawable.plurk, false));
		}

		// Vkontakte
		if (shareItApp.getVkAccessToken() != null) {
			itemsProvider
					.add(new Item("vk", R.drawable.vk, shareItApp.isChecked("vk")));
		} else {
			itemsProvider.add(new Item("vk", R.drawable.vk, false));
		}

		// Box
		if (shareItApp.getBoxAccessToken() != null) {
			itemsProvider.add(new Item("box", R.drawable.box, shareItApp.isChecked("box")));
		} else {
			itemsProvider.add(new Item("box", R.drawable.box, false));
		}

		// Redraws the list from the rebuilt rows.
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Set user image from phone
	 */
	public void setUserImage() {
		// A stored path whose file no longer exists is cleared, so later calls go straight to the
		// default picture.
		if (shareItApp.getImagePath() != null) {
			File imgFile = new File(shareItApp.getImagePath());
			if (imgFile.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				userImage.setImageBitmap(BitmapFactory.decodeFile(shareItApp.getImagePath(),
						options));
			} else {
				shareItApp.setImagePath(null);
				userImage.setImageDrawable(getResources().getDrawable(
						R.drawable.user_profile));
			}

		} else {
			userImage.setImageDrawable(getResources().getDrawable(
					R.drawable.user_profile));
		}
	}

	/**
	 * Share App (Default android share)
	 * 
	 * @param view
	 */
	public void shareApp(View view) {
		// Any exception thrown while building or starting the share intent is caught and ignored.
		try {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					"FlyMe 1-Click Social Networking Solution");
			intent.putExtra(
					Intent.EXTRA_TEXT,
					"\nFound this app interesting, Please try out\n\n"
							+ "https://play.google.com/store/apps/details?id=com.melvolin.app.shareit" + " \n\n");
			startActivity(Intent.createChooser(intent, "Share app via"));

		} catch (Exception e) {
		}
	}

	/**
	 * Show company site
	 * 
	 * @param view
	 */
	public void showCompanySite(View view) {
		Intent intent = new Intent(this, MelvolinWebViewActivity.class);
		startActivity(intent);
	}

	/**
	 * Show image share dialog
	 */
	public void showImgShareDialog() {
		Intent intent = new Intent(HomeActivity.this, ShareActivity.class);
		// The three dialog methods each start ShareActivity and differ only in the "typeOfShare"
		// extra: "text", "image" or "video".
		intent.putExtra("typeOfShare", "image");
		startActivity(intent);
	}

	/**
	 * Show text share dialog
	 */
	public void showTxtShareDialog() {
		Intent intent = new Intent(HomeActivity.this, ShareActivity.class);
		intent.putExtra("typeOfShare", "text");
		startActivity(intent);
	}

	/**
	 * Show video share dialog
	 */
	public void showVideoShareDialog() {
		Intent intent = new Intent(HomeActivity.this, ShareActivity.class);
		intent.putExtra("typeOfShare", "video");
		startActivity(intent);
	}

}
