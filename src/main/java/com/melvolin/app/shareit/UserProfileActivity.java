package com.melvolin.app.shareit;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import com.melvolin.app.adapters.SocialNetworksGridAdapter;
import com.melvolin.shareit.views.CircularImageView;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;

/**
 * Profile screen: the profile picture, picked from the gallery, and the grid that connects and
 * disconnects each network.
 */
public class UserProfileActivity extends Activity implements View.OnClickListener {

	static final int PICK_IMAGE_RESULT_CODE = 1;

	ShareItApplication shareItApp;
	CircularImageView userImage;
	GridView gvSocialLogins;
	SocialNetworksGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_profile_new);

		shareItApp = (ShareItApplication) getApplication();

		userImage = (CircularImageView) findViewById(R.id.userImage);
		userImage.setOnClickListener(this);

		gvSocialLogins = (GridView) findViewById(R.id.gvSocialLogins);
		adapter = new SocialNetworksGridAdapter(this);
		gvSocialLogins.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The Dropbox cell signs in through the SDK's session, which comes back here: the token
		// is stored as HomeActivity does, so the cell shows as connected.
		AndroidAuthSession session = ShareItApplication.mDBApi.getSession();
		if (session.authenticationSuccessful()) {
			try {
				session.finishAuthentication();
				shareItApp.setDropBoxAccessKey("oauth2:");
				shareItApp.setDropBoxAccessSecret(session.getOAuth2AccessToken());

				// accountInfo() is a network call; the grid shows the name once it is known.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						try {
							shareItApp.setDropboxUsername(ShareItApplication.mDBApi
									.accountInfo().displayName);
						} catch (DropboxException e) {
							e.printStackTrace();
						}
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						adapter.notifyDataSetChanged();
					}
				}.execute();
			} catch (IllegalStateException e) {
				Log.i("TAG", "Error authenticating", e);
			}
		}

		// A sign-in screen may have connected a network while away.
		adapter.notifyDataSetChanged();
		setUserImage();
	}

	/**
	 * The picture was tapped: pick another one from the gallery.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, PICK_IMAGE_RESULT_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE_RESULT_CODE && resultCode == RESULT_OK
				&& data != null) {
			shareItApp.setImagePath(getPath(data.getData()));
			setUserImage();
		}
	}

	/**
	 * File path of a picked image, read from MediaStore's DATA column. Null when no row matches.
	 */
	public String getPath(Uri uri) {
		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst())
				result = cursor.getString(cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			cursor.close();
		}
		return result;
	}

	/**
	 * Shows the stored picture, or the default one when none is stored or its file is gone.
	 */
	public void setUserImage() {
		String path = shareItApp.getImagePath();
		if (path != null && new File(path).exists()) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			userImage.setImageBitmap(BitmapFactory.decodeFile(path, options));
		} else {
			userImage.setImageResource(R.drawable.user_profile);
		}
	}
}
