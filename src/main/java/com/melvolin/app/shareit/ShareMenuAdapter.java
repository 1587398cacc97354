/*
 * Shows ShareActivity's service list as icons and turns taps into selections. It reads and writes
 * the activity's itemsProvider directly, so the activity's set*Adapter rebuilds appear after
 * notifyDataSetChanged. A tap on a selected icon unselects it and stores that in
 * ShareItApplication. A tap on an unselected icon selects it only if the service already has a
 * token. Otherwise it starts that service's sign-in and sets refreshAfterResume so the list is
 * rebuilt when the activity resumes. After every tap the item's selection is copied from the view.
 */
package com.melvolin.app.shareit;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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

class ShareMenuAdapter extends BaseAdapter {

	final ShareActivity activity;

	/**
	 * Assigns the given list to the activity field; onCreate passes that same list, so both sides
	 * keep one shared list.
	 */
	ShareMenuAdapter(ShareActivity shareActivity, List itemsProvider) {
		activity = shareActivity;
		activity.itemsProvider = itemsProvider;
	}

	public boolean areAllItemsEnabled() {
		return false;
	}

	public int getCount() {
		return activity.itemsProvider.size();
	}

	public Object getItem(int i) {
		return activity.itemsProvider.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	/**
	 * Every item the activity builds is a ShareItem and so gets type 0. Type 1 is reported for
	 * anything else, which matches the count of 2 from getViewTypeCount.
	 */
	public int getItemViewType(int i) {
		int viewType;
		if ((getItem(i) instanceof ShareItem)) {
			viewType = 0;
		} else {
			viewType = 1;
		}
		return viewType;
	}

	/**
	 * Recycled views are reused, and the icon and selected state are set again each time, so a
	 * recycled row never keeps another service's state.
	 */
	public View getView(final int position, View nView, ViewGroup group) {

		Object item = getItem(position);
		if (nView == null) {
			nView = activity.getLayoutInflater().inflate(
					R.layout.shareitem_layout, group, false);
		}
		ImageView im = (ImageView) nView.findViewById(R.id.previewImg);
		Drawable icon = activity.getResources().getDrawable(
				((ShareItem) item).mIconRes);
		im.setImageDrawable(icon);
		im.setPadding(5, 5, 5, 5);
		// The ImageView's selected state is the on-screen mark. It starts from the item's field,
		// not from the stored checked state.
		im.setSelected(activity.itemsProvider.get(position).isSelectedSatatus());

		im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (view.isSelected()) {
					view.setSelected(false);
					activity.shareItApp.setChecked(
							activity.itemsProvider.get(position).getmTitle(),
							false);
				} else {

					String title = activity.itemsProvider.get(position)
							.getmTitle();
					
					// getAccessToken(title) decides whether a service counts as signed in. Without
					// a token, a tap never selects the icon.
					if(activity.shareItApp.getAccessToken(title)!=null){
						view.setSelected(true);
						activity.shareItApp.setChecked(activity.itemsProvider.get(position).getmTitle(),
								true);
					}
					else{
						
						// Not signed in yet: start the sign-in and rebuild the list on resume
						activity.refreshAfterResume=true;
						
					// Each case checks connectivity first. When offline only a toast shows, and
					// refreshAfterResume stays set anyway.
					switch (title) {
					case "facebook":
						if(activity.cd.isConnectingToInternet()){
						Intent facebookIntent = new Intent(activity,
								FBOAuthActivity.class);
						activity.startActivity(facebookIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
												
						break;

					case "twitter":
						
						if(activity.cd.isConnectingToInternet()){
						Intent twitterIntent = new Intent(activity,
								TwitterOAuthActivity.class);
						activity.startActivity(twitterIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;

					case "linkedin":
						if(activity.cd.isConnectingToInternet()){
						Intent linkedinIntent = new Intent(activity,
								LinkedinOAuthActivity.class);
						activity.startActivity(linkedinIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;

					case "tumblr":
						
						if(activity.cd.isConnectingToInternet()){
						Intent tumblrIntent = new Intent(activity,
								TumblrAuthActivity.class);
						activity.startActivity(tumblrIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;

					case "flickr":
						
						if(activity.cd.isConnectingToInternet()){
						Intent flickrIntent = new Intent(activity,
								FlickrOAuthActivity.class);
						activity.startActivity(flickrIntent);
						}
						else 
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;

					case "dropbox":
						
						if(activity.cd.isConnectingToInternet()){
												
							// Dropbox signs in through the session created in
							// ShareActivity.onCreate, and onResume finishes it when
							// refreshAfterResume is set.
							ShareItApplication.mDBApi.getSession().startOAuth2Authentication(activity);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
												
						break;

					case "youtube":
						
						if(activity.cd.isConnectingToInternet()){
						Intent youtubeIntent = new Intent(activity,
								YoutubeAuthActivity.class);
						activity.startActivity(youtubeIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;
						
					case "imgur":
						
						if(activity.cd.isConnectingToInternet()){
						Intent imgrIntent = new Intent(activity,
								ImgurLoginActivity.class);
						activity.startActivity(imgrIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;						
							
					case "plurk":
						
						if(activity.cd.isConnectingToInternet()){
						Intent plurkIntent = new Intent(activity,
								PlurkOAuthActivity.class);
						activity.startActivity(plurkIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;
					case "vk":

						if(activity.cd.isConnectingToInternet()){
							Intent vkIntent = new Intent(activity, VKOAuthActivity.class);
							activity.startActivity(vkIntent);
						}
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						
						break;
						
					case "box":

						if(activity.cd.isConnectingToInternet()){
							Intent boxIntent = new Intent(activity,
									BoxOAuthActivity.class);
							activity.startActivity(boxIntent);
						}	
						else
							Toast.makeText(activity, "Internet connection failure", Toast.LENGTH_SHORT).show();
						break;
					}
					}
				}

				// Runs after every tap, so a tap that started a sign-in leaves the item
				// unselected.
				activity.itemsProvider.get(position).setSelectedSatatus(
						view.isSelected());
			}
		});

		return nView;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Rows that are not ShareItems are disabled; taps on an icon are handled by the icon's own
	 * listener.
	 */
	public boolean isEnabled(int i) {
		return getItem(i) instanceof ShareItem;
	}
}
