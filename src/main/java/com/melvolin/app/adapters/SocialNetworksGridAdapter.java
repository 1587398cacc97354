/*
 * Fills a grid with one cell per sharing service and draws each cell as connected or disconnected,
 * depending on whether the application object returns a non-null access token for that service's
 * key. The arrays `providers`, `loggedInSocialIcons` and `loggedOutSocialIcons` are read at the
 * same adapter position, so their orders must match. `getView` attaches a login listener or a
 * logout listener to each cell. A login listener checks connectivity, then starts that service's
 * auth activity, or Dropbox's OAuth2 session. A logout listener opens `showLogoutDialog`, whose OK
 * button clears the stored credentials through `ShareItApplication` setters and calls
 * `notifyDataSetChanged` so every cell is rebound.
 */
package com.melvolin.app.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolin.app.shareit.R;
import com.melvolin.app.shareit.ShareItApplication;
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
import com.melvolin.shareit.utils.ConnectionDetector;
import com.melvolin.shareit.widget.ShareItTextViewNormal;
import com.dropbox.client2.exception.DropboxException;
import com.facebook.android.Facebook;

import java.io.IOException;
import java.net.MalformedURLException;

/**
 * The adapter's items are plain positions 0 to 10. The per-service data lives in the parallel
 * arrays below rather than in item objects.
 */
public class SocialNetworksGridAdapter extends BaseAdapter {
	
	
	/**
	 * Used for inflating views, loading resources, starting activities and building dialogs.
	 * `setTextViewWidth` casts it to `Activity`, so that method needs an activity context.
	 */
	final Context ctx;
	private final LayoutInflater mInflater;
	/**
	 * Shared across calls: each `getView` call overwrites it with the holder of the cell being
	 * bound. After any call it refers to the last bound cell.
	 */
	ViewHolder holder;
	/**
	 * Also overwritten on every `getView` call; it holds the cell returned most recently.
	 */
	View view;
	SharedPreferences pref;
	/**
	 * Read only by the background logout task in the Facebook branch of the dialog.
	 */
	Facebook facebook;
    String userName;
    ShareItApplication shareItApplication;
    /**
     * Every login listener queries this before leaving the grid. When it reports no connection,
     * only a toast is shown.
     */
    ConnectionDetector cd;
    /**
     * Applied to cells whose service holds a token, while `logoutTxtColor` is applied to the
     * "Connect" cells.
     */
    int loginTxtColor;
    int logoutTxtColor;
	
	
	/**
	 * Resolves both text colours once, so `getView` does no resource lookups for colour. The cast
	 * of the application context throws `ClassCastException` unless the app's application class is
	 * `ShareItApplication`.
	 */
	public SocialNetworksGridAdapter(Context ctx) {
		
		facebook	= new Facebook("YOUR_FACEBOOK_APP_ID");
		this.ctx 	= ctx;
		mInflater = LayoutInflater.from(this.ctx);
		pref = PreferenceManager.getDefaultSharedPreferences(this.ctx);
		shareItApplication	= (ShareItApplication)this.ctx.getApplicationContext();

		loginTxtColor	= ctx.getResources().getColor(R.color.social_item_login_text);
		logoutTxtColor	= ctx.getResources().getColor(R.color.app_green);
		cd = new ConnectionDetector(ctx);
	}
	/**
	 * Keys passed to `getAccessToken`, `getUserName` and `showLogoutDialog`, and matched with
	 * `equalsIgnoreCase` in every branch chain. Adding a service needs an entry here, an icon in
	 * both arrays at the same index, and branches in `getView` and in the dialog listener.
	 */
	private final String[] providers = {
			"facebook",
			"twitter",
			"linkedin",
			"tumblr",
			"flickr",
			"dropbox",
			"youtube",
			"imgur",
			"plurk",
			"vk",
			"box"
			
	};
	
	// connectted bg resource ids
	private final int viewLoggedInBg 	= R.drawable.item_connected_bg;
	/**
	 * Background for cells without a token, while `viewLoggedInBg` marks connected cells.
	 */
	private final int viewLoggedOutBg	= R.drawable.item_bg;
	
	//connected icons resource ids
	private final  int[] loggedInSocialIcons = {
			
			R.drawable.facebook_icon_on_,
			R.drawable.twitter_icon_on_,
			R.drawable.linkedin_icon_on_,
			R.drawable.tumblr_icon_on_,
			R.drawable.flickr_icon_on_,
		    R.drawable.dropbox_icon_on_,
			R.drawable.youtube_icon_on_,
			R.drawable.imgur_icon_on_,
			R.drawable.plurk_icon_on_,
			R.drawable.vk_icon_on_,
			R.drawable.box_icon_on_
		
	};
	
	//dis-connected icons resource ids
	private final int[] loggedOutSocialIcons	= {
		
		R.drawable.facebook_icon_off_,
		R.drawable.twitter_icon_off_,
		R.drawable.linkedin_icon_off_,
		R.drawable.tumblr_icon_off_,
		R.drawable.flickr_icon_off_,
		R.drawable.dropbox_icon_off_,
		R.drawable.youtube_icon_off_,
		R.drawable.imgur_icon_off_,
		R.drawable.plurk_icon_off_,
		R.drawable.vk_icon_off_,
		R.drawable.box_icon_off_
	};
	
	
	
	@Override
	public int getCount() {
		// Grid size follows the key array: 11 cells, one per service.
		return providers.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the provider key; callers must index `providers`
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Uses the usual recycling path: a null `convertView` gets a fresh inflation with a new
		// holder stored under tag `R.id.holder`. A recycled view brings its holder back from that
		// tag instead of calling `findViewById` again.
		view = convertView;
		
		if (view == null) {
			view = mInflater.inflate(R.layout.social_networks_items, null);
			holder= new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.item);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.socialItemLayout	= (RelativeLayout)view.findViewById(R.id.social_item_layout);
			
			view.setTag(R.id.holder, holder);
			
		}else{
			holder = (ViewHolder)view.getTag(R.id.holder);
		}
		
		
		// The key tag is rewritten on every call because a recycled view may last have shown a
		// different service. Reading it straight back makes `socialNetworkKey` always equal
		// `providers[position]`.
		view.setTag(R.id.key, providers[position]);
		final String socialNetworkKey = (String)view.getTag(R.id.key);
		
		
		// A non-null token selects the connected look. For example, position 1 ("twitter") with a
		// stored token gets `twitter_icon_on_`, the stored user name as text, and
		// `twitterLogoutClickListener`.
		if(shareItApplication.getAccessToken(socialNetworkKey) != null)
		{
			//the network has an access token, so show it as connected
			holder.text.setTextColor(loginTxtColor);
			holder.socialItemLayout.setBackgroundResource(viewLoggedInBg);
			holder.icon.setImageDrawable(ctx.getResources().getDrawable(loggedInSocialIcons[position]));
			holder.text.setText(shareItApplication.getUserName(socialNetworkKey));
			
			 // Each branch replaces the click listener unconditionally. A recycled cell may still
			 // carry the opposite login or logout listener from a different service.
			 if(socialNetworkKey.equalsIgnoreCase("facebook"))
		   	  {
			
				 view.setOnClickListener(fbLogoutClickListener);
				 
			  }else if(socialNetworkKey.equalsIgnoreCase("twitter"))
			  {
				  view.setOnClickListener(twitterLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("linkedin"))
			  {
				  view.setOnClickListener(linkedinLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("tumblr"))
			  {
				  
				  view.setOnClickListener(tumblrLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("flickr"))
			  {
				  
				  view.setOnClickListener(flickrLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("dropbox"))
			  {
				  
				  view.setOnClickListener(dropBoxLogoutClickListener);
				  
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("youtube"))
			  {
				  
				  view.setOnClickListener(youtubeLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("imgur"))
			  {
				  
				  view.setOnClickListener(imgurLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("plurk"))
			  {
				  
				  view.setOnClickListener(plurkLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("vk"))
			  {
				  
				  view.setOnClickListener(vkLogoutClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("box"))
			  {
				  
				  view.setOnClickListener(boxLogoutClickListener);
				  
			  }
			
		}else
		{
			// Disconnected look: off icon, plain background and the label "Connect". The listener
			// chosen below starts authorisation instead of asking to disconnect.
			holder.text.setTextColor(logoutTxtColor);
			holder.socialItemLayout.setBackgroundResource(viewLoggedOutBg);
			holder.icon.setImageDrawable(ctx.getResources().getDrawable(loggedOutSocialIcons[position]));
			
			 if(socialNetworkKey.equalsIgnoreCase("facebook"))
		   	  {
				 
				 holder.text.setText("Connect");
				 view.setOnClickListener(fbLoginClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("twitter"))
			  {
				  holder.text.setText("Connect");
				  view.setOnClickListener(twitterLoginClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("linkedin"))
			  {
				  holder.text.setText("Connect");
				  view.setOnClickListener(linkedinLoginClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("tumblr"))
			  {
				  holder.text.setText("Connect");
				  view.setOnClickListener(tumblrLoginClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("flickr"))
			  {
				  holder.text.setText("Connect");
				  view.setOnClickListener(flickrLoginClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("dropbox"))
			  {
				  holder.text.setText("Connect");
				  view.setOnClickListener(dropBoxLoginClickListener);
				  
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("youtube"))
			  {
				  holder.text.setText("Connect");
				  view.setOnClickListener(youtubeLoginClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("imgur"))
			  {
				  holder.text.setText("Connect");
				  view.setOnClickListener(imgurLoginClickListener);
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("plurk"))
			  {
				  
				  holder.text.setText("Connect");
				  view.setOnClickListener(plurkLoginClickListener);
				  
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("vk"))
			  {
				  
				  holder.text.setText("Connect");
				  view.setOnClickListener(vkLoginClickListener);
				  
				  
			  }else if(socialNetworkKey.equalsIgnoreCase("box"))
			  {
				  
				  holder.text.setText("Connect");
				  view.setOnClickListener(boxLoginClickListener);
				  
				  
			  }
			
		}
		     
		     
		return view;
	}
	/**
	 * Caches the three child views of one cell so rebinding a recycled cell skips the view
	 * lookups.
	 */
	class ViewHolder {
		
		TextView text;
		ImageView icon;
		RelativeLayout socialItemLayout;
	}
	
	
	
	//login click listeners
	  
	
	    //facebook login click listener
	    View.OnClickListener fbLoginClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// All login listeners follow this shape: check connectivity, then start the
				// service's auth activity on `ctx`. What that activity stores is what later makes
				// `getAccessToken` non-null for the key.
				if(cd.isConnectingToInternet()){
					Intent fb = new Intent(ctx, FBOAuthActivity.class);
					ctx.startActivity(fb);
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
				
			}
		};
		
		//twitter login click listener
		View.OnClickListener twitterLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cd.isConnectingToInternet()){
				// Same connectivity gate; launches the Twitter auth activity without extras, so
				// the activity gets no data from the grid.
				Intent tw = new Intent(ctx,TwitterOAuthActivity.class);
				
				ctx.startActivity(tw);
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
			}
		}; 
		
		
		//linkedin login click listener
		View.OnClickListener linkedinLoginClickListener	 = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				if(cd.isConnectingToInternet()){
					
				Intent linkedin = new Intent(ctx,LinkedinOAuthActivity.class);
				
				ctx.startActivity(linkedin);
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		//tumblr login click listener
		View.OnClickListener tumblrLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				if(cd.isConnectingToInternet()){
					Intent autTrumblr	= new Intent(ctx,TumblrAuthActivity.class);
					
					ctx.startActivity(autTrumblr);

				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		//flickr login click listener 
		View.OnClickListener flickrLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(cd.isConnectingToInternet()){
					
					Intent flickrAuth	= new Intent(ctx,FlickrOAuthActivity.class);
					
					ctx.startActivity(flickrAuth);
					
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		//dropbox login click listener
		View.OnClickListener dropBoxLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Dropbox is the only service that starts no activity of its own.
				if(cd.isConnectingToInternet()){

						// Begins OAuth2 on the session of the static `mDBApi` shared through
						// `ShareItApplication`. The dialog later unlinks that same session.
						ShareItApplication.mDBApi.getSession().startOAuth2Authentication(ctx);
						// Requests account info right after starting authentication and logs the
						// display name. A `DropboxException` is printed and swallowed, so the
						// click never fails visibly.
						try {
							Log.d("Dropbox display name", ShareItApplication.mDBApi.accountInfo().displayName);
						} catch (DropboxException e) {
							e.printStackTrace();
						}
					
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		//youtube login click listener
		View.OnClickListener youtubeLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cd.isConnectingToInternet()){
					Intent authYoutube	= new Intent(ctx,YoutubeAuthActivity.class);
					
					ctx.startActivity(authYoutube);
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		//imgur login click listener
		View.OnClickListener imgurLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				if(cd.isConnectingToInternet()){
					// Imgur uses a login activity with the same connectivity gate as the other
					// services.
					Intent autImgur	= new Intent(ctx,ImgurLoginActivity.class);
					
					ctx.startActivity(autImgur);
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}	}
		};
		
		
		//plurk login click listener
		View.OnClickListener plurkLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				if(cd.isConnectingToInternet()){
				Intent plurkAuth	= new Intent(ctx,PlurkOAuthActivity.class);
				
				ctx.startActivity(plurkAuth);
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		
		
		//vk login click listener
		View.OnClickListener vkLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(cd.isConnectingToInternet()){
					Intent vkAuth	= new Intent(ctx,VKOAuthActivity.class);
					ctx.startActivity(vkAuth);
				}else{
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}

			}
		};
		
		//box login click listener 
		View.OnClickListener boxLoginClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(cd.isConnectingToInternet()){
					// Box follows the same pattern; when offline, nothing is launched and the cell
					// keeps its disconnected state.
					Intent boxAuth	= new Intent(ctx,BoxOAuthActivity.class);
					ctx.startActivity(boxAuth);
				}else{
					
					Toast.makeText(ctx, "Internet connection failure", Toast.LENGTH_SHORT).show();
				}

			}
		};
		
		

		
		// logount click listeners 
		
		//facebook logout click listener 
		View.OnClickListener fbLogoutClickListener	= new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Each logout listener only passes its key to `showLogoutDialog`. The key must
				// match one of that method's `equalsIgnoreCase` branches, or confirming clears
				// nothing but still closes the dialog and refreshes the grid.
				showLogoutDialog("facebook");
				
			}
		};
		
		//twitter logout click listener 
				View.OnClickListener twitterLogoutClickListener	= new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Twitter's key; its confirm branch clears the screen name, token and
						// token secret.
						showLogoutDialog("twitter");

					}
				};
				
				
				// linkedin logout click listener
				View.OnClickListener linkedinLogoutClickListener	= new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLogoutDialog("linkedin");

					}
				};
				
				// tumblr logout click listener 
				View.OnClickListener tumblrLogoutClickListener	= new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						showLogoutDialog("tumblr");

					}
				};
				
				// flickr logout click listener 
				View.OnClickListener flickrLogoutClickListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showLogoutDialog("flickr");
						
					}
				};
				
				
			   // dropbox logout click listener 
				View.OnClickListener dropBoxLogoutClickListener = new View.OnClickListener() 
			   	  {
					
				@Override
				public void onClick(View v) {
					
					// Dropbox's key; its confirm branch also unlinks the shared session, not just
					// the stored values.
					showLogoutDialog("dropbox");
					
				}
				};
				
				
				
				// youtube logout click listener 
				View.OnClickListener youtubeLogoutClickListener	= new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {

						showLogoutDialog("youtube");

					}
				};
				
				//imgur logout click listener
				View.OnClickListener imgurLogoutClickListener	= new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showLogoutDialog("imgur");
						
					}
				};
				
					//plurk logout click listener
						View.OnClickListener plurkLogoutClickListener	= new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
								
								// Plurk's key; its confirm branch clears token, secret and user
								// name.
								showLogoutDialog("plurk");
								
								
								
							}
						};
						
						//vk logout click listener
								View.OnClickListener vkLogoutClickListener	= new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										
										
										showLogoutDialog("vk");
										
									}
								};
								
								//box logout click listener
										View.OnClickListener boxLogoutClickListener	= new View.OnClickListener() {
											
											@Override
											public void onClick(View v) {
												
												// Box's key; its confirm branch also resets the
												// stored expiry time to 0.
												showLogoutDialog("box");
												
											}
										};
				
			 
				/**
				 * Sizes the text of the cell held in `holder`, so it acts on whichever cell
				 * `getView` bound last. It needs at least one prior `getView` call and an
				 * `Activity` context.
				 */
				public void setTextViewWidth()
				{
					// Screen metrics give the upper bounds for the measure pass that follows.
					DisplayMetrics displayMetrics = new DisplayMetrics();
			    	((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			    	
			    	// Measured within the screen's width and height, in pixels.
			    	holder.socialItemLayout.measure(MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, MeasureSpec.AT_MOST),
			    			MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, MeasureSpec.AT_MOST));
			    	// Subtracts a fixed 10 pixels from the measured layout width. A layout
			    	// measured at 300 px wide gives the text a width of 290 px.
			    	int lateralPadding = 10;
			    	int parentWidth = holder.socialItemLayout.getMeasuredWidth()-lateralPadding;
			    	
			    	// Writes straight into the existing layout params without calling
			    	// `requestLayout`, so the width takes effect at the next layout pass.
			    	holder.text.getLayoutParams().width = parentWidth;
				    	
					
				}			 
				

				
				
				/**
				 * Builds a confirmation dialog from the custom `authorization_dialog` layout. OK
				 * clears the provider's stored credentials and refreshes the grid; Cancel closes
				 * the dialog and changes nothing.
				 */
				public void showLogoutDialog(final String providerName)
				{	
					
					// Declared final so the inner click listener can cancel the dialog it belongs
					// to.
					final AlertDialog dialog;
				
						AlertDialog.Builder builder 			= new AlertDialog.Builder(ctx);
						builder.setCancelable(true);
						
						LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					    View dialogView = inflater.inflate(R.layout.authorization_dialog, null);
					    
					    
					    ShareItTextViewNormal dialogTitle = (ShareItTextViewNormal)dialogView.findViewById(R.id.auth_dialog_title);
					    ShareItTextViewNormal dialogInfo		 = (ShareItTextViewNormal)dialogView.findViewById(R.id.auth_dialog_info);
					    ShareItTextViewNormal dialogOk= (ShareItTextViewNormal)dialogView.findViewById(R.id.auth_dialog_ok);
					    ShareItTextViewNormal dialogDismiss= (ShareItTextViewNormal)dialogView.findViewById(R.id.auth_dialog_cancel);
					    dialogTitle.setText("Disconnect");
					    // The message shows the stored user name. Java string concatenation
					    // renders a null name as the text "null".
					    dialogInfo.setText("Are you sure you want to disconnect "+shareItApplication.getUserName(providerName)+"?");
					    
					   
						dialog = builder.create();
					    // Zero spacing lets the custom layout fill the dialog body edge to edge.
					    dialog.setView(dialogView, 0, 0, 0, 0);
					    dialog.setInverseBackgroundForced(true);
					 // One listener serves both buttons and dispatches on the clicked view's id.
					 View.OnClickListener dialogClickListener = new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								switch(v.getId())
								{

								
								
								
								case R.id.auth_dialog_ok:

									if(providerName.equalsIgnoreCase("facebook")){
									
									// Facebook clears expiry, token and user name locally, and
									// unchecks the service first.
									shareItApplication.setFacebookAccessExpire(0);
									shareItApplication.setFacebookAccessToken(null);
									shareItApplication.setFacebookUsername(null);
									shareItApplication.setChecked("facebook", false);

									// Only Facebook also signs out remotely. `logout` does network
									// I/O, so it runs in an `AsyncTask` off the UI thread, and its
									// exceptions are only printed. Local state is already cleared
									// whether or not it succeeds.
									AsyncTask<Void, Void, Void> logout	= new AsyncTask<Void, Void, Void>() {

										@Override
										protected Void doInBackground(Void...params) {

											try
											{
												facebook.logout(ctx);
											} catch (MalformedURLException e)
											{
												e.printStackTrace();
											} catch (IOException e)
											{
												e.printStackTrace();
											}
											return null;
										}
									};

									logout.execute();
								}

								else if(providerName.equalsIgnoreCase("twitter")){
								    
									// Twitter keeps three values (screen name, token, token
									// secret); all are nulled and the service unchecked.
									shareItApplication.setTwitterScreenName(null);
									shareItApplication.setTwitterToken(null);
									shareItApplication.setTwitterTokenSecret(null);
									shareItApplication.setChecked("twitter", false);

								}else if(providerName.equalsIgnoreCase("linkedin")){
								    
									// LinkedIn clears secret, token and screen name.
									shareItApplication.setLinkedInAccessSecret(null);
									shareItApplication.setLinkedInAccessToken(null);
									shareItApplication.setLinkedinScreenName(null);
									shareItApplication.setChecked("linkedin", false);

								}else if(providerName.equalsIgnoreCase("tumblr")){
								    
									// Tumblr clears token, secret and user name.
									shareItApplication.setTumblrToken(null);
									shareItApplication.setTumblrTokenSecret(null);
									shareItApplication.setTumblrUsername(null);
									shareItApplication.setChecked("tumblr", false);

								}else if(providerName.equalsIgnoreCase("flickr")){
								    
									// Flickr clears token, secret and user name through its own
									// setter names.
									shareItApplication.setFlickrToken(null);
									shareItApplication.setFlicklrTokenSecret(null);
									shareItApplication.setFlickrUsername(null);
									shareItApplication.setChecked("flickr", false);

								}else if(providerName.equalsIgnoreCase("dropbox")){
								    
									// Dropbox stores a key and secret rather than a token. Both
									// are nulled before the session itself is unlinked.
									shareItApplication.setDropBoxAccessKey(null);
									shareItApplication.setDropBoxAccessSecret(null);
									ShareItApplication.mDBApi.getSession().unlink();
									shareItApplication.setChecked("dropbox", false);
								}else if(providerName.equalsIgnoreCase("youtube")){
								    
									// YouTube clears access token, refresh token and user name.
									shareItApplication.setYoutubeAccessToken(null);
									shareItApplication.setYoutubeRefreshToken(null);
									shareItApplication.setYoutubeUsername(null);
									shareItApplication.setChecked("youtube", false);
								}else if(providerName.equalsIgnoreCase("imgur")){
								    
									// Imgur also resets its expiry to 0 along with the tokens and
									// name.
									shareItApplication.setImgurAccessToken(null);
									shareItApplication.setImgurRefreshToken(null);
									shareItApplication.setImgurUserName(null);
									shareItApplication.setImgurExpiresIn(0);
									shareItApplication.setChecked("imgur", false);

								}else if(providerName.equalsIgnoreCase("plurk")){
								   
									shareItApplication.setPlurkAccessToken(null);
									shareItApplication.setPlurkTokenSecret(null);
									shareItApplication.setPlurkUsername(null);
									shareItApplication.setChecked("plurk", false);
								}else if(providerName.equalsIgnoreCase("vk")){
								   
									// VK stores only a token and a user name, so two setters
									// suffice.
									shareItApplication.setVkAccessToken(null);
									shareItApplication.setVkUsername(null);
									shareItApplication.setChecked("vk", false);
								}
								else if(providerName.equalsIgnoreCase("box")){
								   
									// Box clears access and refresh tokens and user name, and
									// zeroes its expiry time.
									shareItApplication.setBoxAccessToken(null);
									shareItApplication.setBoxRefreshToken(null);
									shareItApplication.setBoxUsername(null);
									shareItApplication.setBoxAccessExpireTime(0);
									shareItApplication.setChecked("box", false);
								}
								

									    // Closes the dialog first, then `notifyDataSetChanged`
									    // makes the grid call `getView` again. Each cell's look
									    // and listener are then rebuilt from the token state just
									    // changed.
									    dialog.cancel();
									    notifyDataSetChanged();

								
									break;
									
								// Cancel only closes the dialog; no stored value is touched and
								// the grid is not refreshed.
								case R.id.auth_dialog_cancel:
									dialog.cancel();
									break;
								
								}
								
							}
						};
					  
					    // Both buttons share the listener above; showing the dialog is the last
					    // step, after all listeners are in place.
					    dialogOk.setOnClickListener(dialogClickListener);
					    dialogDismiss.setOnClickListener(dialogClickListener);
					    dialog.show();
					

				
				}
}
