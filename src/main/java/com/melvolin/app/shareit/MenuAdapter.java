/*
 * Supplies the side menu rows from HomeActivity's itemsProvider list and turns each icon into a
 * toggle. Tapping a selected icon unchecks it. Tapping an unselected icon checks it when
 * ShareItApplication has a token for that service. Otherwise it sets the activity's
 * refreshAfterResume flag and, when online, opens that service's login screen or starts the
 * Dropbox OAuth 2 flow. The choice is saved through setChecked and copied into the row's Item, and
 * the next HomeActivity.onResume rebuilds the rows from stored tokens.
 */
package com.melvolin.app.shareit;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvolin.app.shareit.android.imgur.ImgurLoginActivity;
import com.melvolin.shareit.android.box.BoxOAuthActivity;
import com.melvolin.shareit.android.facebook.FBOAuthActivity;
import com.melvolin.shareit.android.flickr.FlickrOAuthActivity;
import com.melvolin.shareit.android.linkedin.LinkedinOAuthActivity;
import com.melvolin.shareit.android.plurk.PlurkOAuthActivity;
import com.melvolin.shareit.android.tumblr.TumblrAuthActivity;
import com.melvolin.shareit.android.twitter.TwitterOAuthActivity;
import com.melvolin.shareit.android.vkontakte.VKOAuthActivity;
import com.melvolin.shareit.android.youtube.YoutubeAuthActivity;

import java.util.List;

/**
 * Adapter for the social network menu of {@link HomeActivity}
 */
class MenuAdapter extends BaseAdapter {

	final HomeActivity activity;


	/**
	 * The adapter keeps no list of its own. It stores the given list in activity.itemsProvider and
	 * reads that field for every count and row, so HomeActivity changes the list in place.
	 */
	MenuAdapter(HomeActivity homeActivity, List itemsProvider) {
		activity = homeActivity;
		activity.itemsProvider = itemsProvider;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return getItem(position) instanceof Item;
	}

	@Override
	public int getCount() {
		return activity.itemsProvider.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.itemsProvider.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows holding an Item use view type 0 and any other object uses type 1, which matches the two
	 * types from getViewTypeCount.
	 */
	@Override
	public int getItemViewType(int position) {
		return (getItem(position) instanceof Item) ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Object mi = getItem(position);
		View view = null;
		// A recycled row is reused. Its icon, selection and click listener are all set again
		// below, so nothing from its old position carries over.
		if (convertView != null) {
			view = convertView;
		} else {
			view = activity.getLayoutInflater().inflate(R.layout.home_screen_menu_item, parent,
					false);

		}

		ImageView iv = (ImageView) view
				.findViewById(R.id.ivMenu);
		iv.setImageDrawable(activity.getResources().getDrawable(
				((Item) mi).mIconRes));
		iv.setPadding(5, 5, 5, 5);

		// The selection comes from the Item, which setAdapter fills from the saved checked flags.
		iv.setSelected(activity.itemsProvider.get(position).isSelectedSatatus());
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.isSelected()) {
					v.setSelected(false);
					activity.shareItApp.setChecked(
							activity.itemsProvider.get(position).getmTitle(), false);
				} else {
					String socialMedia = activity.itemsProvider.get(position).getmTitle();
					// The title passed here is the same string setAdapter gave the Item, so it
					// selects that service's stored token.
					if (activity.shareItApp.getAccessToken(socialMedia) != null) {
						v.setSelected(true);
						activity.shareItApp.setChecked(
								activity.itemsProvider.get(position).getmTitle(),
								true);
					} else {
						// Refresh of list view is done by setAdapter in onResume
						activity.refreshAfterResume = true;
						// Each title opens its own login screen. With no connection a short toast
						// is shown and the icon stays unselected. Dropbox instead starts OAuth 2
						// on the shared session, which HomeActivity.onResume completes.
						switch (socialMedia) {
						case "facebook":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, FBOAuthActivity.class));
							} else {
								Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT)
										.show();
							}
							break;
						case "twitter":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, TwitterOAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "linkedin":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, LinkedinOAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "tumblr":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, TumblrAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "flickr":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, FlickrOAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "dropbox":
							if (activity.cd.isConnectingToInternet()) {
								ShareItApplication.mDBApi.getSession().startOAuth2Authentication(activity);
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "youtube":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, YoutubeAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "imgur":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, ImgurLoginActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "plurk":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, PlurkOAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "vk":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, VKOAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;
						case "box":
							if (activity.cd.isConnectingToInternet()) {
								activity.startActivity(new Intent(activity, BoxOAuthActivity.class));
							} else {
								Toast.makeText(activity,
										"Internet connection failure", Toast.LENGTH_SHORT).show();
							}
							break;

						default:
							break;
						}
					}
				}
				// Runs on every path and copies the view's final state into the Item, so a
				// recycled view or a redraw shows the same selection.
				activity.itemsProvider.get(position).setSelectedSatatus(v.isSelected());
			}
		});

		return view;
	}

	@Override
	public int getViewTypeCount() {
		// One type for Item rows (0) and one for any other row (1), matching getItemViewType.
		return 2;
	}
}
