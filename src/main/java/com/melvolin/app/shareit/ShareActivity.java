/*
 * Runs one share screen for text, an image or a video, picked by the "typeOfShare" intent extra,
 * which chooses the visible input panel and which set*Adapter method fills the service list. An
 * image from the camera or gallery first goes through the editor started by runAviaryEditor. Its
 * result then goes to getImageFilesToUpload, which fills imageFile and twitterImageFile. A picked
 * or recorded video sets videoPath after a size check. Each share button hands the content to
 * BackgroundTasks once per selected ShareItem, and the completion listeners close the progress
 * dialog and show the closing alert. Videos of 10 MiB or more are offered an ffmpeg re-encode,
 * which transcodingFinished then shares.
 */
package com.melvolin.app.shareit;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.melvolin.shareit.android.youtube.AsyncLoadYoutube;
import com.melvolin.shareit.android.youtube.YoutubeShare;
import com.melvolin.shareit.utils.ConnectionDetector;
import com.melvolin.shareit.views.CircularImageView;
import com.melvolin.shareit.widget.ShareItTextViewNormal;
import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.FeatherActivity;
import com.aviary.android.feather.sdk.utils.AviaryIntentConfigurationValidator;
import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.netcompss.Main;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Extends Main, which supplies setCommandComplex, runTranscoding and the transcodingFinished hook
 * used for video compression. The activity is also the click listener for every button wired in
 * onCreate.
 */
public class ShareActivity extends Main implements View.OnClickListener {

	public static final String API_KEY = "YOUR_API_KEY";

	ShareItApplication shareItApp;
	
	/**
	 * The adapter works on the same itemsProvider list, so refilling that list and calling
	 * notifyDataSetChanged redraws the service icons.
	 */
	private ListView mList;
	private ShareMenuAdapter mAdapter;
	
	ConnectionDetector cd;
		
	private BackgroundTasks bgTasks;
	
	RelativeLayout mainLayout;
	RelativeLayout sideLayout;
	
	ImageView btnBack;
	
	ImageView imageShareIcon;
	ImageView videoShareIcon;
	
	TextView labelShareImage;
	TextView labelShareVideo;
	
	EditText editText;
	
	ImageView textShareBtn;
	
	ImageView imageShareBtn;
	
	ImageView videoShareBtn;
		
	RelativeLayout viewText;
	RelativeLayout viewImage;
	RelativeLayout viewVideo;
		
	LinearLayout pickerVideo;
	
	ImageView imageViewImage;
	EditText imageCaption;
	
	LinearLayout pickerlayout;
	
	ImageView imageChooseBtn;
	ImageView imageCaptureBtn;
	
	ImageView videoChooseBtn;
	ImageView videoCaptureBtn;
	
	ImageView imageViewVideo;
	EditText videoCaption;
	
	File image;
	/**
	 * imageFile and twitterImageFile are set together by getImageFilesToUpload and cleared
	 * together when it fails; the image share button needs both to be non-null.
	 */
	File imageFile;
	File twitterImageFile;
	
	String imagePath;
	Uri imageUri;
		
	/**
	 * Last path component of the latest edited image or chosen video, set through setBoxFileName
	 * and passed as the upload name to every Box call.
	 */
	String boxFileName;
		
	/**
	 * One of "text", "image" or "video". onCreate switches on it, and onResume compares it
	 * ignoring case when it rebuilds the list.
	 */
	String typeOfShare;
	
	/**
	 * One dialog serves every share. Each share press shows it once, and the completion listeners
	 * close it.
	 */
	ProgressDialog pdSharing;
	
	LayoutParams shareLayoutParams;
	
	OutputStream output;
	
	ByteArrayInputStream bs; 
	
	/**
	 * selectedVideoPath is the resolved path of the latest video result. videoPath is what the
	 * share button reads, and it is null whenever no usable video is attached.
	 */
	String selectedVideoPath;
	String videoPath;
	
	/**
	 * Measured width of the image picker row. Minus toDeduct, it gives the width of both previews,
	 * both captions and the video thumbnails.
	 */
	int pickrLayoutWidth;
	
	CircularImageView userImage;
	
	/**
	 * Screen height times topMarginFraction, which is 0.3, or 0.35 from KitKat on. For example, a
	 * 720 px high screen at 0.35 gives 252 px.
	 */
	int shareLayoutTopMargin;
	float topMarginFraction = 0.3f;
	
	/**
	 * Pixels taken off pickrLayoutWidth for the previews. A 460 px picker row gives a 400 x 200
	 * preview.
	 */
	int toDeduct = 60;
	
	/**
	 * Bitmap shown in the image preview. getImageFilesToUpload sets it, and rotateImage may
	 * replace it with a rotated copy.
	 */
	Bitmap targetImageBitmap;
	
	/**
	 * Share type codes, reported to the completion listeners.
	 */
	public static final int TEXT_SHARE = 1;
	public static final int IMAGE_SHARE = 2;
	public static final int VIDEO_SHARE = 3;
			 
    protected static Typeface typeFaceNormal;
    protected static Typeface typeFaceBold;
    protected static Typeface typeFaceLight;
    
    /**
     * Absolute path the camera is told to write to. It is set when the camera starts and read when
     * the CAPTURE result arrives.
     */
    String filename;
    public static final int CROP_RESULT_CODE = 123;
    public static final int GET_IMAGE_RESULT_CODE = 120;
    Uri _uriImage;
    
    public static final int EDIT_PHOTO = 222;
    
    static final int PIC_CROP = 10;
    
    /**
     * Request codes that onActivityResult tells apart: 50 for a camera photo, 100 for a gallery
     * image, 0 for a gallery video, 101 for a camera video and 103 for the editor result. They
     * must stay distinct.
     */
    final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 50;
    
    final int PICKFILE_RESULT_CODE = 100;
    
    /**
     * Set before leaving for a service sign-in or the profile screen. onResume then finishes any
     * Dropbox sign-in, rebuilds the service list and clears the flag.
     */
    boolean refreshAfterResume = false;
    
    private static final int SELECT_VIDEO = 0;
    
    Bitmap croppedBitmap;
    String croppedBitmapPath;
    
    File file;
    
    private final static int VIDEO_CAPTURE = 101;
       
    public static final int EFFECTS_ACTIVITY = 102;
    
    private static final int ACTION_REQUEST_FEATHER = 103;
        
	/**
	 * Once true, the set*Adapter methods keep the current panel layout and visibility and only
	 * refill the list. It is set after a video result and before opening the profile screen.
	 */
	boolean imageSelected = false;
			
	/**
	 * Path the editor is told to save to. It is chosen just before the editor starts and read back
	 * when its result arrives.
	 */
	String mOutputFilePath;
	
	/**
	 * Content Uri of the latest video result, passed unchanged to YoutubeShare.
	 */
	Uri youtubeVideoUri;
	
	/**
	 * Folder id given to every Box upload made from this screen.
	 */
	String boxFolderId = "0";
	
	/**
	 * One ShareItem per service on screen. Each set*Adapter call clears and refills it, and the
	 * share buttons and transcodingFinished read the selections from it.
	 */
	List<ShareItem> itemsProvider = new ArrayList<ShareItem>();
	
	/**
	 * Sizes the two columns from the screen, looks up the views and wires the clicks. It then
	 * fills the service list for the requested share type, and only after that attaches the
	 * adapter and creates the Dropbox session.
	 */
	@Override	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
						
		// From KitKat on, the window goes full screen and the panels sit a bit lower to match.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			topMarginFraction = 0.35f;
		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;

		shareLayoutTopMargin = (int) (height * topMarginFraction);
		// The side column takes the screen width divided by 4.17. On a 1280 px wide screen that is
		// 306 px, which leaves 974 px for mainLayout.
		int sideScreenWidth = (int) (width / 4.17);
		
		shareItApp=((ShareItApplication)this.getApplication());
		
		// onSharingComplete is an instance field initializer, so it is already set before onCreate
		// runs.
		bgTasks=new BackgroundTasks(this,onSharingComplete);
		
		cd = new ConnectionDetector(this);
		
		pdSharing=new ProgressDialog(this);
		// Not cancelable, so the dialog stays up until a completion listener closes it.
		pdSharing.setCancelable(false);
		
		mainLayout=(RelativeLayout)findViewById(R.id.mainLayout);
		
		sideLayout=(RelativeLayout)findViewById(R.id.sideLayout);
		
		imageInsideLabelLayout=(LinearLayout)findViewById(R.id.imageInsideLabelLayout);
		
		videoInsideLabelLayout=(LinearLayout)findViewById(R.id.videoInsideLabelLayout);
		
		btnBack=(ImageView)findViewById(R.id.btnBack);
		
		imageShareIcon=(ImageView)findViewById(R.id.imageShareIcon);

		videoShareIcon=(ImageView)findViewById(R.id.videoShareIcon);
		
		labelShareImage=(TextView)findViewById(R.id.labelShareImage);
		labelShareVideo=(TextView)findViewById(R.id.labelShareVideo);
				
		editText=(EditText)findViewById(R.id.editText);
		
		textShareBtn=(ImageView)findViewById(R.id.shareTextBtn);
		
		imageShareBtn=(ImageView)findViewById(R.id.shareImageBtn);
		
		videoShareBtn=(ImageView)findViewById(R.id.shareVideoBtn);
						
		viewText=(RelativeLayout)findViewById(R.id.viewText);
		viewImage=(RelativeLayout)findViewById(R.id.viewImage);		
		viewVideo=(RelativeLayout)findViewById(R.id.viewVideo);		
		pickerVideo=(LinearLayout)findViewById(R.id.pickerLayoutVideo);
		
		imageViewImage=(ImageView)findViewById(R.id.previewImg);
		
		imageCaption=(EditText)findViewById(R.id.captionImage);
		
		pickerlayout=(LinearLayout)findViewById(R.id.pickerLayoutImage);
		
		imageChooseBtn=(ImageView)findViewById(R.id.shareChooseImageBtn);
		imageCaptureBtn=(ImageView)findViewById(R.id.shareCaptureImageBtn);
		
		videoChooseBtn=(ImageView)findViewById(R.id.shareChooseVideoBtn);
		videoCaptureBtn=(ImageView)findViewById(R.id.shareCaptureVideoBtn);
		
		imageViewVideo=(ImageView)findViewById(R.id.previewVideo);
		
		videoCaption=(EditText)findViewById(R.id.captionVideo);
		
		mainLayout.getLayoutParams().width = (width - sideScreenWidth);
		sideLayout.getLayoutParams().width = sideScreenWidth;
		
		pickerlayout.measure(0, 0);
		pickrLayoutWidth = pickerlayout.getMeasuredWidth(); //Gives the measured width even if layout has not been displayed yet
		// Both previews are 2:1, with width pickrLayoutWidth - toDeduct and half that as height.
		// The captions take the same width.
		imageViewImage.getLayoutParams().width = pickrLayoutWidth-toDeduct;
		imageViewImage.getLayoutParams().height = (pickrLayoutWidth-toDeduct)/2;
		imageCaption.getLayoutParams().width=pickrLayoutWidth-toDeduct;
		
		imageViewVideo.getLayoutParams().width = pickrLayoutWidth-toDeduct;
		imageViewVideo.getLayoutParams().height =(pickrLayoutWidth-toDeduct)/2;
		videoCaption.getLayoutParams().width=pickrLayoutWidth-toDeduct;
		btnBack.setOnClickListener(this);
		   
		
		imageCaptureBtn.setOnClickListener(this);
		
		imageChooseBtn.setOnClickListener(this);
		
		videoChooseBtn.setOnClickListener(this);
		
		textShareBtn.setOnClickListener(this);
		
		imageShareBtn.setOnClickListener(this);
		
		videoCaptureBtn.setOnClickListener(this);
		
		videoShareBtn.setOnClickListener(this);
						
		mList = (ListView)this.findViewById(R.id.list);
		
		userImage=(CircularImageView)findViewById(R.id.sideImg);
		userImage.setOnClickListener(this);
		
		mAdapter = new ShareMenuAdapter(this,itemsProvider);
		
		// A missing extra makes the string switch below throw NullPointerException. Any value
		// other than the three cases leaves the list empty.
		typeOfShare=getIntent().getStringExtra("typeOfShare");
		
		
		switch(typeOfShare){
		
		case "text":
			
			setTextAdapter();
			
			break;
			
		case "image":
						
			setImageAdapter();
			
            // Image mode also starts the editor SDK's content service and checks its
            // configuration. A failed check is shown in an error dialog, and the screen stays
            // open.
            startService(AviaryIntent.createCdsInitIntent(getBaseContext()));
           
            try {
                AviaryIntentConfigurationValidator.validateConfiguration(ShareActivity.this);
            } catch (final Throwable e) {
                new AlertDialog.Builder(this).setTitle("Error").setMessage(e.getMessage()).show();
            }
			
			break;
			
		case "video":
			
			setVideoAdapter();
			
			
			break;
		}

		mList.setAdapter(mAdapter);
		
		// The session is restored from any token saved by storeAuth and kept in the static
		// ShareItApplication.mDBApi. Both the Dropbox row in ShareMenuAdapter and onResume use it.
		AndroidAuthSession session = buildSession();
        ShareItApplication.mDBApi = new DropboxAPI<AndroidAuthSession>(session);

        // The camera's file survives this screen being recreated while the camera is open.
        if(savedInstanceState!=null)
        	filename=savedInstanceState.getString("filename");
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("filename", filename);
	}
	
	/**
	 * Runs on every return to this screen. It restores immersive mode and reloads the avatar. When
	 * refreshAfterResume is set, it also completes a Dropbox sign-in and rebuilds the list so
	 * newly signed-in services show up.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initializeUiChangeListnr();
		hideSystemUi();
		setUserImage();
		
		if(refreshAfterResume){
			
			AndroidAuthSession session = ShareItApplication.mDBApi.getSession();
			
			// Only true when returning from the Dropbox sign-in that ShareMenuAdapter started.
			if (session.authenticationSuccessful()) {
				try {
					// Completes the Dropbox sign-in started from the share menu
					session.finishAuthentication();
					storeAuth(session);
					// accountInfo is a call to the Dropbox server, so it runs in the background. A
					// failure is only printed, and the display name stays unset.
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							try {
								shareItApp.setDropboxUsername(ShareItApplication.mDBApi.accountInfo().displayName);
							} catch (DropboxException e) {
								e.printStackTrace();
							}
							return null;
						}
					}.execute();
				} catch (IllegalStateException e) {
					Log.i("TAG", "Error authenticating", e);
				}
			}
			
			// Cleared before the rebuild, so later resumes do nothing until a new sign-in or
			// profile visit sets it again.
			refreshAfterResume=false;
			
			// Rebuilding picks up tokens saved during sign-in and the checked states kept in
			// ShareItApplication.
			if(typeOfShare.equalsIgnoreCase("text"))
				setTextAdapter();
			else if(typeOfShare.equalsIgnoreCase("video"))
				setVideoAdapter();
			else if(typeOfShare.equalsIgnoreCase("image"))
				setImageAdapter();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Log.i("ffmpeg4android", "onBackPressed called");
	}
			
	/**
	 * Field initializer, so bgTasks in onCreate receives a non-null listener.
	 */
	BackgroundTasks.BGInterface onSharingComplete = new SharingCompleteListener(this);
	
	/**
	 * Text mode lists six services. A service with no stored token is added unchecked; one with a
	 * token gets its stored checked state. The image and video lists follow the same pattern.
	 */
	public void setTextAdapter(){
		
		// Until content is attached, only the text panel shows, pushed down by
		// shareLayoutTopMargin.
		if(imageSelected==false){
			
		shareLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		shareLayoutParams.setMargins(0, shareLayoutTopMargin, 0, 0);
		viewText.setLayoutParams(shareLayoutParams);
		
		viewImage.setVisibility(View.GONE);
		viewVideo.setVisibility(View.GONE);
		}
		
		// Cleared first, so repeated calls from onResume replace the rows instead of adding them
		// again.
		itemsProvider.clear();
		
		if(shareItApp.getFacebookAccessToken()!=null)
			itemsProvider.add(new ShareItem("facebook", R.drawable.facebook_icon, shareItApp.isChecked("facebook")));
		else
			itemsProvider.add(new ShareItem("facebook", R.drawable.facebook_icon, false));
		
		if(shareItApp.getTwitterToken()!=null)
			itemsProvider.add(new ShareItem("twitter", R.drawable.twitter_icon, shareItApp.isChecked("twitter")));
		else
			itemsProvider.add(new ShareItem("twitter", R.drawable.twitter_icon, false));
		
		if(shareItApp.getLinkedInAccessSecret()!=null)
			itemsProvider.add(new ShareItem("linkedin", R.drawable.linkedin_icon, shareItApp.isChecked("linkedin")));
		else
			itemsProvider.add(new ShareItem("linkedin", R.drawable.linkedin_icon, false));
		
		if(shareItApp.getTumblrToken()!=null)
			itemsProvider.add(new ShareItem("tumblr", R.drawable.tumblr_icon, shareItApp.isChecked("tumblr")));
		else
			itemsProvider.add(new ShareItem("tumblr", R.drawable.tumblr_icon, false));
		
		if(shareItApp.getPlurkAccessToken()!=null)
			itemsProvider.add(new ShareItem("plurk", R.drawable.plurk_icon, shareItApp.isChecked("plurk")));
		else
			itemsProvider.add(new ShareItem("plurk", R.drawable.plurk_icon, false));
		
		if(shareItApp.getVkAccessToken()!=null)
			itemsProvider.add(new ShareItem("vk", R.drawable.vk_icon, shareItApp.isChecked("vk")));
		else
			itemsProvider.add(new ShareItem("vk", R.drawable.vk_icon, false));
		mAdapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Image mode lists nine services. Compared with text, LinkedIn is left out and Flickr,
	 * Dropbox, Imgur and Box are added.
	 */
	public void setImageAdapter(){
		
		if(imageSelected==false){
		shareLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				 LayoutParams.MATCH_PARENT);
		shareLayoutParams.setMargins(0, shareLayoutTopMargin, 0, 0);
		viewImage.setLayoutParams(shareLayoutParams);		
		viewText.setVisibility(View.GONE);
		viewVideo.setVisibility(View.GONE);
		}
		
		itemsProvider.clear();
		
		if(shareItApp.getFacebookAccessToken()!=null)
			itemsProvider.add(new ShareItem("facebook", R.drawable.facebook_icon, shareItApp.isChecked("facebook")));
		else
			itemsProvider.add(new ShareItem("facebook", R.drawable.facebook_icon, false));
		
		if(shareItApp.getTwitterToken()!=null)
			itemsProvider.add(new ShareItem("twitter", R.drawable.twitter_icon, shareItApp.isChecked("twitter")));
		else
			itemsProvider.add(new ShareItem("twitter", R.drawable.twitter_icon, false));
		
		if(shareItApp.getTumblrToken()!=null)
			itemsProvider.add(new ShareItem("tumblr", R.drawable.tumblr_icon, shareItApp.isChecked("tumblr")));
		else
			itemsProvider.add(new ShareItem("tumblr", R.drawable.tumblr_icon, false));
		
		if(shareItApp.getFlickrToken()!=null)
			itemsProvider.add(new ShareItem("flickr", R.drawable.flickr_icon, shareItApp.isChecked("flickr")));
		else
			itemsProvider.add(new ShareItem("flickr", R.drawable.flickr_icon, false));
		
		// Dropbox counts as signed in when the stored access key is non-null. For OAuth 2 that key
		// is the "oauth2:" marker written by storeAuth.
		if(shareItApp.getDropBoxAccessKey()!=null)
			itemsProvider.add(new ShareItem("dropbox", R.drawable.dropbox_icon, shareItApp.isChecked("dropbox")));
		else
			itemsProvider.add(new ShareItem("dropbox", R.drawable.dropbox_icon, false));
		
		if(shareItApp.getImgurAccessToken()!=null)
			itemsProvider.add(new ShareItem("imgur", R.drawable.imgur_icon, shareItApp.isChecked("imgur")));
		else
			itemsProvider.add(new ShareItem("imgur", R.drawable.imgur_icon, false));
		
		if(shareItApp.getPlurkAccessToken()!=null)
			itemsProvider.add(new ShareItem("plurk", R.drawable.plurk_icon, shareItApp.isChecked("plurk")));
		else
			itemsProvider.add(new ShareItem("plurk", R.drawable.plurk_icon, false));
		
		if(shareItApp.getVkAccessToken()!=null)
			itemsProvider.add(new ShareItem("vk", R.drawable.vk_icon, shareItApp.isChecked("vk")));
		else
			itemsProvider.add(new ShareItem("vk", R.drawable.vk_icon, false));
		
		if(shareItApp.getBoxAccessToken()!=null)
			itemsProvider.add(new ShareItem("box", R.drawable.box_icon, shareItApp.isChecked("box")));
		else
			itemsProvider.add(new ShareItem("box", R.drawable.box_icon, false));
		
		mAdapter.notifyDataSetChanged();
	}
	
/**
 * Video mode lists seven services. It adds YouTube and leaves out Twitter, LinkedIn, Imgur and
 * Plurk.
 */
public void setVideoAdapter(){
		if(imageSelected==false){
			
		shareLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				 LayoutParams.MATCH_PARENT);
		shareLayoutParams.setMargins(0, shareLayoutTopMargin, 0, 0);
		viewVideo.setLayoutParams(shareLayoutParams);
		
		viewText.setVisibility(View.GONE);
		viewImage.setVisibility(View.GONE);
		}
		
		itemsProvider.clear();
		
		if(shareItApp.getFacebookAccessToken()!=null)
			itemsProvider.add(new ShareItem("facebook", R.drawable.facebook_icon, shareItApp.isChecked("facebook")));
		else
			itemsProvider.add(new ShareItem("facebook", R.drawable.facebook_icon, false));
		
		if(shareItApp.getTumblrToken()!=null)
			itemsProvider.add(new ShareItem("tumblr", R.drawable.tumblr_icon, shareItApp.isChecked("tumblr")));
		else
			itemsProvider.add(new ShareItem("tumblr", R.drawable.tumblr_icon, false));
		
		if(shareItApp.getFlickrToken()!=null)
			itemsProvider.add(new ShareItem("flickr", R.drawable.flickr_icon, shareItApp.isChecked("flickr")));
		else
			itemsProvider.add(new ShareItem("flickr", R.drawable.flickr_icon, false));
		
		if(shareItApp.getDropBoxAccessKey()!=null)
			itemsProvider.add(new ShareItem("dropbox", R.drawable.dropbox_icon, shareItApp.isChecked("dropbox")));
		else
			itemsProvider.add(new ShareItem("dropbox", R.drawable.dropbox_icon, false));
		
		if(shareItApp.getYoutubeAccessToken()!=null)
			itemsProvider.add(new ShareItem("youtube", R.drawable.youtube_icon, shareItApp.isChecked("youtube")));
		else
			itemsProvider.add(new ShareItem("youtube", R.drawable.youtube_icon, false));
		
		if(shareItApp.getVkAccessToken()!=null)
			itemsProvider.add(new ShareItem("vk", R.drawable.vk_icon, shareItApp.isChecked("vk")));
		else
			itemsProvider.add(new ShareItem("vk", R.drawable.vk_icon, false));
		
		if(shareItApp.getBoxAccessToken()!=null)
			itemsProvider.add(new ShareItem("box", R.drawable.box_icon, shareItApp.isChecked("box")));
		else
			itemsProvider.add(new ShareItem("box", R.drawable.box_icon, false));
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows the stored profile picture, decoded at full size as ARGB_8888. If the stored path
	 * points at a file that no longer exists, the path is cleared so later calls go straight to
	 * the default image.
	 */
	public void setUserImage(){
		
		if(shareItApp.getImagePath()!=null){
			
			if(new File(shareItApp.getImagePath()).exists()){
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap bitmap = BitmapFactory.decodeFile(shareItApp.getImagePath(), options);
				userImage.setImageBitmap(bitmap);
			}
			else{
				// The stored picture is gone, fall back to the default one
				shareItApp.setImagePath(null);
				userImage.setImageDrawable(getResources().getDrawable(R.drawable.no_user_image));
			}
		}
		else
			userImage.setImageDrawable(getResources().getDrawable(R.drawable.no_user_image));
	}
	
	/**
	 * Opens MelvolinWebViewActivity. The View argument is not read.
	 */
	public void showCompanySite(View view){
		startActivity(new Intent(this, MelvolinWebViewActivity.class));
	}
	
	/**
	 * Dispatches each wired button by view id. Every share branch checks the same things in order:
	 * content is attached, the network is up, and at least one service is selected. Only then does
	 * it show the progress dialog and make one background call per selected service.
	 */
	@Override
	public void onClick(View v) {
				
		switch(v.getId()){
		
		case R.id.btnBack:				
			onBackPressed();		
			break;
		
		case R.id.shareCaptureImageBtn:		
			
			// The camera writes to a timestamped .jpg under DCIM/Camera on external storage,
			// creating the folder if needed. The path is kept in filename so the CAPTURE result
			// handler can open that file.
			Intent imageCaptureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);

			String folder_main = "/DCIM/Camera";
			
			 String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
			 
		     File f = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + folder_main);
		     if (!f.exists()) {
		      f.mkdirs();
		     }
			 filename=f + "/" + timeStamp + ".jpg";
		    file= new File(filename);
		   
		    
		    imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		    		    
		    startActivityForResult(imageCaptureIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);        			
			
			break;
			
		case R.id.shareChooseImageBtn:
			
			// Gallery image pick. On a device with no picker, the ActivityNotFoundException is
			// only logged and nothing else happens.
			Intent pickerIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			pickerIntent.setType("image/*");
			try {
				startActivityForResult(pickerIntent, PICKFILE_RESULT_CODE);
			} catch (ActivityNotFoundException e) {
				Log.e("tag",
						"No activity can handle picking a file. Showing alternatives.");
			}			
			
			break;
		
		case R.id.shareChooseVideoBtn:
			
			// Cleared before picking, so a cancelled pick leaves nothing to share. onActivityResult
			// sets it to the picked path, or to null when the file is 30 MiB or more.
			videoPath=null;
			
			Intent intentVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
			intentVideo.setType("video/*");
			// Goes through a chooser so the user picks the app. The result comes back under
			// SELECT_VIDEO.
			startActivityForResult(Intent.createChooser(intentVideo, "Select Video"), SELECT_VIDEO);
			
			break;	

		case R.id.shareCaptureVideoBtn:
						
			// Cleared as in the gallery branch, so a cancelled recording leaves no earlier video
			// attached.
			videoPath=null;
			
			Intent intent = new Intent(android.provider.MediaStore.ACTION_VIDEO_CAPTURE);
	         
	         startActivityForResult(intent,VIDEO_CAPTURE );
	         
			break;	
			
		case R.id.shareTextBtn:
			
			// Only an empty field is rejected; text made of spaces alone still passes.
			if(editText.getText().toString().equals("")){
				
				Toast.makeText(this, "Enter text to share", Toast.LENGTH_LONG).show();
				
			}
			else{
				
				if(cd.isConnectingToInternet()==false){
					
					showAlertDialog("Unable to connect to Internet.\nConnect to a working internet connection.", false);
				}
				else if(isSocialNetwrkEnabled(itemsProvider)==false){
					showAlertDialog("Select atleast one social network to share.", false);
				}				
				else{
					
					// Marks this share in the application state as carrying no image.
					shareItApp.setShareImage(false);
					for (ShareItem shareItem:itemsProvider) {
						if(shareItem.isSelectedSatatus()){

							// Shown once, even though the loop may start several uploads.
							if(pdSharing.isShowing()==false){
								pdSharing.setTitle("Sharing");
								pdSharing.setMessage("Please wait...");
								pdSharing.show();
							}

							// Titles must match exactly the strings used when the list was built.
							// Each selected service gets its own background call.
							if(shareItem.getmTitle().equals("facebook"))
								bgTasks.postOnFbWall(editText.getText().toString(), null, null);

							if(shareItem.getmTitle().equals("twitter"))
								bgTasks.postOnTwitterWall(editText.getText().toString(), null);

							if(shareItem.getmTitle().equals("linkedin"))
								bgTasks.shareViaLinkedIn(editText.getText().toString());
							
							if(shareItem.getmTitle().equals("tumblr"))
								bgTasks.postOnTumblr(editText.getText().toString(), null, "Text", null);
							
							if(shareItem.getmTitle().equals("plurk"))
								bgTasks.postTextOnPlurk(editText.getText().toString());
							
							if(shareItem.getmTitle().equals("vk"))
								bgTasks.postTextOnVK(editText.getText().toString());

						}
					}
				}
				
			}			
			break;
					
		case R.id.shareImageBtn:
			
				// Both files come from getImageFilesToUpload. If the last image failed or was 16
				// MiB or more, they are null and the user is asked to attach an image.
				if(imageFile!=null && twitterImageFile!=null){
				if(cd.isConnectingToInternet()==false){
					
					showAlertDialog("Unable to connect to Internet.\nConnect to a working internet connection.", false);
				}
				else if(isSocialNetwrkEnabled(itemsProvider)==false){
					
				showAlertDialog("Select atleast one social network to share.", false);
				
				}
				else{
					
					
					for (ShareItem shareItem:itemsProvider) {
						
					shareItApp.setShareImage(true);
					
						if(shareItem.isSelectedSatatus()){
							
							if(pdSharing.isShowing()==false){
								pdSharing.setTitle("Sharing");
								pdSharing.setMessage("Please wait...");
								pdSharing.show();
							}
							
							if(shareItem.getmTitle().equals("facebook")){
								// The caption is trimmed before it is handed over. The Twitter
								// call gets the image without the caption.
								bgTasks.postOnFbWall("",imageFile, imageCaption.getText().toString().trim());
							}
														
							if(shareItem.getmTitle().equals("twitter")){
								
								bgTasks.postOnTwitterWall("",twitterImageFile);
							}
							
							if(shareItem.getmTitle().equals("tumblr"))
								bgTasks.postOnTumblr(null, imageFile.getAbsolutePath(), "Image",imageCaption.getText().toString().trim());
							
							if(shareItem.getmTitle().equals("flickr")){
								bgTasks.postImageOnFlickr("",imageFile.getAbsolutePath(),imageCaption.getText().toString().trim());
							}
							
							if(shareItem.getmTitle().equals("dropbox")){
								bgTasks.uploadImageOnDropbox(ShareActivity.this,imageFile.getAbsolutePath());
							}
							
							// Imgur receives the content Uri from the editor result rather than
							// the file.
							if(shareItem.getmTitle().equals("imgur"))
								bgTasks.uploadImageOnImgur(_uriImage);
							
							if(shareItem.getmTitle().equals("plurk"))
								bgTasks.postImageOnPlurk(imageFile);
							
							if(shareItem.getmTitle().equals("vk"))
								bgTasks.postImageOnVK(imageFile);
							
							// Box image uploads pass true here, while the video branches pass
							// false.
							if(shareItem.getmTitle().equals("box"))
								bgTasks.uploadFileOnBox(imageFile,boxFileName, boxFolderId, true);								

						}
					}
				}
			}
			
			else{
				
				Toast.makeText(this, "Attach image to share", Toast.LENGTH_LONG).show();
			}

			break;		
			
		case R.id.shareVideoBtn:
										
			// videoPath stays null until a video result under 30 MiB arrives.
			if(videoPath==null){
				
				Toast.makeText(this, "Attach video to share", Toast.LENGTH_LONG).show();
			}
			else{
			
			if(cd.isConnectingToInternet()==false){
				showAlertDialog("Unable to connect to Internet.\nConnect to a working internet connection.", false);
			}
			else if(isSocialNetwrkEnabled(itemsProvider)==false){
			showAlertDialog("Select atleast one social network to share.", false);		
			}				
			else{
				
				shareItApp.setShareImage(true);
				File videoFile = new File(videoPath);
				
				// Only files under 10 MiB (10,485,760 bytes) are sent directly. For example, a 15
				// MiB file passes the 30 MiB check when picked but gets the compress dialog here.
				if(videoFile.length()<10485760L)
				{
				
				for (ShareItem shareItem:itemsProvider) {
					if(shareItem.isSelectedSatatus()){
						
						if(pdSharing.isShowing()==false){
							pdSharing.setTitle("Sharing");
							pdSharing.setMessage("Please wait...");
							pdSharing.show();
						}
						
						if(shareItem.getmTitle().equals("facebook"))
							bgTasks.postVideoOnFbWall("",videoPath, videoCaption.getText().toString().trim());
						
						if(shareItem.getmTitle().equals("tumblr"))
							bgTasks.postOnTumblr(null, videoPath, "Video",videoCaption.getText().toString().trim());
						
						if(shareItem.getmTitle().equals("flickr")){

							bgTasks.postVideoOnFlickr("",videoPath, videoCaption.getText().toString().trim());
						}
						
						if(shareItem.getmTitle().equals("dropbox")){
							bgTasks.uploadVideoOnDropbox(ShareActivity.this,videoPath);
						}
						
						if(shareItem.getmTitle().equals("youtube")){

							// YouTube uses the content Uri from the video result and reports to
							// onYoutubeSharingComplete instead of the BackgroundTasks listener.
							new YoutubeShare(ShareActivity.this, youtubeVideoUri, videoCaption.getText().toString().trim(),onYoutubeSharingComplete).start();
						}
						
						if(shareItem.getmTitle().equals("vk")){

							bgTasks.postVideoOnVK(new File(videoPath));
						}
						
						if(shareItem.getmTitle().equals("box")){
							bgTasks.uploadFileOnBox(new File(videoPath), boxFileName,boxFolderId, false);
						}
					}
				}
				}
				else{
					
					showMaxVideoSizeDialog(videoPath);
					
				}
			}
			}

			break;
		
		case R.id.sideImg:
			
			Intent userIntent=new Intent(this,UserProfileActivity.class);
			// Both flags are set before leaving. On return the panels keep their layout, and the
			// list is rebuilt in case a service was signed in or out.
			imageSelected=true;
			refreshAfterResume=true;
			startActivity(userIntent);
			
			break;
				
		}		
	}
	
	/**
	 * Field initializer like onSharingComplete. Every YoutubeShare started here reports through
	 * it.
	 */
	AsyncLoadYoutube.YoutubeInterface onYoutubeSharingComplete = new YoutubeSharingCompleteListener(this);
	
	/**
	 * Builds the Dropbox session from the app key pair plus any stored token. With no stored
	 * token, the session stays unlinked until the share menu starts sign-in.
	 */
	private AndroidAuthSession buildSession() {
        AppKeyPair appKeyPair = new AppKeyPair("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET");
		AndroidAuthSession session = new AndroidAuthSession(appKeyPair);
        loadAuth(session);
        return session;
    }
	
	/**
	 * A missing or empty key or secret leaves the session without a token.
	 */
	private void loadAuth(AndroidAuthSession session) {
		String key = shareItApp.getDropBoxAccessKey();
		String secret = shareItApp.getDropBoxAccessSecret();
		if (key == null || secret == null || key.length() == 0 || secret.length() == 0)
			return;

		// An "oauth2:" key marks a stored OAuth 2 token, otherwise it is an OAuth 1 pair
		if (key.equals("oauth2:")) {
			session.setOAuth2AccessToken(secret);
		} else {
			session.setAccessTokenPair(new AccessTokenPair(key, secret));
		}
	}
	
	/**
	 * The reverse of loadAuth. An OAuth 2 token is stored as the key "oauth2:" with the token as
	 * secret; otherwise the OAuth 1 key and secret are stored. With neither, nothing is changed.
	 */
	private void storeAuth(AndroidAuthSession session) {
		String oauth2AccessToken = session.getOAuth2AccessToken();
		if (oauth2AccessToken != null) {
			shareItApp.setDropBoxAccessKey("oauth2:");
			shareItApp.setDropBoxAccessSecret(oauth2AccessToken);
			return;
		}
		AccessTokenPair oauth1AccessToken = session.getAccessTokenPair();
		if (oauth1AccessToken != null) {
			shareItApp.setDropBoxAccessKey(oauth1AccessToken.key);
			shareItApp.setDropBoxAccessSecret(oauth1AccessToken.secret);
		}
	}
	
    /**
     * The path is relative to external storage, so "videokit1" becomes a folder directly under it.
     * Returns false only when the folder is missing and mkdirs fails.
     */
    public static boolean createDirIfNotExists(String path) {
		boolean ret = true;
		File file = new File(Environment.getExternalStorageDirectory(), path);
		if (!file.exists()) {
			if (!file.mkdirs()) {
				Log.e("TravellerLog :: ", "Problem creating Image folder");
				ret = false;
			}
		}
		
		return ret;
	}
    
    /**
     * Deletes depth-first and stops at the first child that fails, leaving the remaining entries
     * in place. A plain file is deleted directly.
     */
    public static boolean deleteDir(File dir) {
		
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        // The directory is now empty so delete it
        return dir.delete();
    }
	
	/**
	 * Looks for the media store row whose DATA column equals the file's absolute path and returns
	 * its content Uri. If there is no row but the file exists, it inserts a row and returns the
	 * new Uri; otherwise it returns null. The editor and Imgur get their Uri this way.
	 */
	public static Uri getImageContentUri(Context context, File imageFile) {
	    String filePath = imageFile.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { filePath }, null);

	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor
	                .getColumnIndex(MediaStore.MediaColumns._ID));
	        cursor.close();
	        Uri baseUri = Uri.parse("content://media/external/images/media");
	        return Uri.withAppendedPath(baseUri, "" + id);
	    } else {
	        if (cursor != null)
	            cursor.close();
	        if (imageFile.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.DATA, filePath);
	            return context.getContentResolver().insert(
	                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	        } else {
	            return null;
	        }
	    }
	}
	
	/**
	 * The same lookup-or-insert as getImageContentUri, but in the video table. transcodingFinished
	 * uses it to hand the compressed file to YouTube.
	 */
	public static Uri getVideoContentUri(Context context, File videoFile) {
	    String filePath = videoFile.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
	             new String[] { MediaStore.Video.Media._ID },
	            MediaStore.Video.Media.DATA + "=? ",
	            new String[] { filePath }, null);

	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor
	                .getColumnIndex(MediaStore.MediaColumns._ID));
	        cursor.close();
	        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + id);
	    } else {
	        if (cursor != null)
	            cursor.close();
	        if (videoFile.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.DATA, filePath);
	            return context.getContentResolver().insert(
	            		MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
	        } else {
	            return null;
	        }
	    }
	}
	

	/**
	 * Decodes the image shrunk by a power of two while keeping its shorter side at least
	 * smallestDesiredDimension. Returns null when the file is missing or unreadable, or memory runs out.
	 */
	public static Bitmap reduceImageDimensions(String imagePath, int smallestDesiredDimension) {
		try {
			File file = new File(imagePath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so no pixel memory is allocated.
			options.inJustDecodeBounds = true;
			FileInputStream boundsStream = new FileInputStream(file);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
		
			// The shorter side decides the scale.
			final int originalSize = options.outWidth <= options.outHeight ? options.outWidth : options.outHeight;
			int sampleSize = 1;

			// Doubles the sample size while halving once more would still leave at least
			// smallestDesiredDimension. For 3000x2000 with 500: 1000 >= 500 gives 2, 500 >= 500
			// gives 4, and 250 stops the loop, so the decode is 750x500.
			while (originalSize / sampleSize / 2 >= smallestDesiredDimension) {
				sampleSize *= 2;
			}
				BitmapFactory.Options sampledOptions = new BitmapFactory.Options();
				sampledOptions.inSampleSize = sampleSize;
				// A new stream is opened because the bounds pass used up the first one.
				FileInputStream pixelStream = new FileInputStream(file);
				Bitmap result = BitmapFactory.decodeStream(pixelStream, null, sampledOptions);
				pixelStream.close();
				return result;  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom){
		
		}
		
		return null;
	}

	/**
	 * Stores the last path component in boxFileName, where it is used as the Box upload name.
	 */
	public	void setBoxFileName(String path){
		
	File boxFile=new File(path);
	
	boxFileName=boxFile.getName();
		
	}
		
	/**
	 * Sticky immersive mode: a swipe brings the bars back and they hide again on their own. Below
	 * KitKat nothing happens.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void hideSystemUi() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																	// nav bar
							| View.SYSTEM_UI_FLAG_FULLSCREEN // hide status
																// bar
							| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}
	
	/**
	 * Whenever the status bar becomes visible, immersive mode is restored two seconds later. It is
	 * registered on every resume, and each registration replaces the previous listener.
	 */
	public void initializeUiChangeListnr() {
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									hideSystemUi();
								}
							}, 2000);
						}
					}
				});
	}
	
	
	/**
	 * Returns true when any item is selected. As a side effect, it stores the first selected title
	 * in the static ShareItApplication.firstItem. When nothing is selected, that field is left
	 * unchanged.
	 */
	public boolean isSocialNetwrkEnabled(List<ShareItem> items){
		boolean isAnyItemChekced=false;
		for (ShareItem shareItem:items) {
			if(shareItem.isSelectedSatatus()){
				if(!isAnyItemChekced){
					ShareItApplication.firstItem =shareItem.getmTitle();
				isAnyItemChekced=true;
				}
			}
		}
		return isAnyItemChekced;
	}
       
	/**
	 * Shows the shared alert layout with only its OK button. With exit set, OK also finishes the
	 * activity, which is how the completion listeners close the screen after a share.
	 */
	public void showAlertDialog(String msg,final boolean exit){
		
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View alertDialogLayout=inflater.inflate(R.layout.alert_dialog, null);				
		
		
		ShareItTextViewNormal title=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.alertTitle);
		ShareItTextViewNormal messgaeText=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.alertMessage);
		
		LinearLayout buttons=(LinearLayout)alertDialogLayout.findViewById(R.id.buttonsLayout);
		
		ShareItTextViewNormal okBtn=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.okBtn);		
		
		// The yes/no row is hidden here; showMaxVideoSizeDialog uses the same layout with those
		// buttons instead.
		buttons.setVisibility(View.GONE);
		okBtn.setVisibility(View.VISIBLE);
		
		title.setText("Alert");
		messgaeText.setText(msg);
		
		final AlertDialog alert=alertDialog.create();
    	
		alert.setView(alertDialogLayout, 0, 0, 0, 0);
	    alert.setInverseBackgroundForced(true);
				    	
		View.OnClickListener clickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch(v.getId()){
				
				case R.id.okBtn:
					
					alert.cancel();
					if(exit)
					finish();
					
					break;
				
				}
			}
		};
		
		okBtn.setOnClickListener(clickListener);		
		alert.show();
	}
	
LinearLayout imageInsideLabelLayout,videoInsideLabelLayout;
	
	/**
	 * Handles each request code in turn. Video results check the size and show a thumbnail. Image
	 * results go to the editor first, and only the editor's result reaches getImageFilesToUpload.
	 * Results other than RESULT_OK leave the earlier state as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Bitmap videoThumbnail;
		
		if(requestCode==SELECT_VIDEO)
		{
		if(resultCode==RESULT_OK){
			
			imageSelected=true;
			videoCaption.setText("");
						
			// The raw Uri is kept for YouTube, and getPath turns it into a file path for the other
			// services.
			youtubeVideoUri=data.getData();
			
			selectedVideoPath=getPath(data.getData());
			
			// If getPath cannot resolve the Uri, videoPath keeps the null set by the button
			// handler.
			if(selectedVideoPath!=null){
			
			File videoFile = new File(selectedVideoPath);
			setBoxFileName(selectedVideoPath);
			videoPath=selectedVideoPath;
			
			// Size bands: under 10 MiB is shared as is. From 10 MiB up to just under 30 MiB
			// (31,457,280 bytes) it is accepted and previewed, but compression is offered at share
			// time. At 30 MiB or more it is rejected.
			if(videoFile.length()<10485760L)
			{
				
				videoPath=selectedVideoPath;
				
				// A MINI_KIND frame, cropped to the 2:1 preview size.
				Bitmap bitMap=ThumbnailUtils.createVideoThumbnail(selectedVideoPath, Thumbnails.MINI_KIND);
				
				videoThumbnail=ThumbnailUtils.extractThumbnail(bitMap, pickrLayoutWidth-toDeduct, (pickrLayoutWidth-toDeduct)/2);
				
				imageViewVideo.setVisibility(View.VISIBLE);
				videoCaption.setVisibility(View.VISIBLE);
				
				imageViewVideo.setImageBitmap(videoThumbnail);
			}
			else if(videoFile.length()<31457280L)
			{
				
				Bitmap bitMap=ThumbnailUtils.createVideoThumbnail(selectedVideoPath, Thumbnails.MINI_KIND);
				
				videoThumbnail=ThumbnailUtils.extractThumbnail(bitMap, pickrLayoutWidth-toDeduct, (pickrLayoutWidth-toDeduct)/2);
				
				imageViewVideo.setVisibility(View.VISIBLE);
				videoCaption.setVisibility(View.VISIBLE);
				
				imageViewVideo.setImageBitmap(videoThumbnail);				
				
			}			
			else{
				videoPath=null;
				
				Toast.makeText(this, "Max size limit 30 mb exceeded", Toast.LENGTH_SHORT).show();
			}
			}
			
		}
		}
			
		if(requestCode==VIDEO_CAPTURE){
			
			if(resultCode==RESULT_OK){
				
				imageSelected=true;
				
				videoCaption.setText("");
				
				// Handled the same way as a gallery video, using the Uri returned by the camera
				// app.
				youtubeVideoUri=data.getData();
				selectedVideoPath=getPath(data.getData());
				videoPath=selectedVideoPath;	

				if(selectedVideoPath!=null){
					setBoxFileName(selectedVideoPath);
					
					File videoFile = new File(selectedVideoPath);
					
					if(videoFile.length()<10485760L)
					{
						
						videoPath=selectedVideoPath;
											
						Bitmap bitMap=ThumbnailUtils.createVideoThumbnail(selectedVideoPath, Thumbnails.MINI_KIND);
						
						videoThumbnail=ThumbnailUtils.extractThumbnail(bitMap, pickrLayoutWidth-toDeduct, (pickrLayoutWidth-toDeduct)/2);
						
						imageViewVideo.setVisibility(View.VISIBLE);
						videoCaption.setVisibility(View.VISIBLE);
						
						imageViewVideo.setImageBitmap(videoThumbnail);
					}
					else if(videoFile.length()<31457280L)
					{						
						Bitmap bitMap=ThumbnailUtils.createVideoThumbnail(selectedVideoPath, Thumbnails.MINI_KIND);
						
						videoThumbnail=ThumbnailUtils.extractThumbnail(bitMap, pickrLayoutWidth-toDeduct, (pickrLayoutWidth-toDeduct)/2);
						
						imageViewVideo.setVisibility(View.VISIBLE);
						videoCaption.setVisibility(View.VISIBLE);
						
						imageViewVideo.setImageBitmap(videoThumbnail);			
					}
					
					else{
						videoPath=null;
						
						Toast.makeText(this, "Max size limit 30 mb exceeded", Toast.LENGTH_SHORT).show();
					}
				}
								
			}
		}	
		
		if (requestCode ==CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){
			if(resultCode==RESULT_OK){
			  
				try {
					// Finds or registers the captured file in the media store, so the editor gets
					// a content Uri.
					_uriImage =getImageContentUri(this, new File(filename));
					super.onActivityResult(requestCode, resultCode, data);
					  
					 croppedBitmapPath=filename;
					// A new timestamped path under DCIM/ShareIt receives the edited image.
					mOutputFilePath = getOutputFilePath().getAbsolutePath();            
		            if (filename != null) {   
		                    runAviaryEditor(_uriImage);
		                }
					
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}	
		}
		
		// A gallery image goes straight to the editor, so only the editor's output is ever
		// uploaded.
		if (requestCode == PICKFILE_RESULT_CODE) {
			if (data != null) {
				if (resultCode == RESULT_OK) {
					_uriImage = data.getData();
					mOutputFilePath = getOutputFilePath().getAbsolutePath();
					runAviaryEditor(_uriImage);
				}
			}
		}
		
		
		if (requestCode == ACTION_REQUEST_FEATHER) {

			// The editor's result is read from mOutputFilePath, not from the returned intent, so
			// that field must not change between starting and finishing the editor.
			if (resultCode == RESULT_OK && (data != null && data.getExtras() != null)) {

				croppedBitmapPath = mOutputFilePath;

				_uriImage = getImageContentUri(this, new File(croppedBitmapPath));
				setBoxFileName(croppedBitmapPath);
				// Reset before getImageFilesToUpload builds the new preview.
				targetImageBitmap=null;
				getImageFilesToUpload(croppedBitmapPath);
			}
		}		
	}
	
	
    /**
     * Resolves a content Uri to its DATA column through a managed query, leaving the cursor's
     * lifetime to the activity. Returns null when the query gives no cursor.
     */
    public String getPath(Uri uri) {
    	String result;
    	String[] proj = { MediaStore.Images.Media.DATA };
    	Cursor cursor = managedQuery(uri, proj, null, null, null);
    	if (cursor != null) {
    		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    		cursor.moveToFirst();
    		result = cursor.getString(column_index);
    	} else
    		result = null;
    	return result;
    }
    
    /**
     * The same lookup with a plain query that closes its cursor. Returns null for an empty result.
     */
    public String getRealPathFromURI(Uri contentUri) {
    	 String [] proj={MediaStore.Images.Media.DATA};
    	 Cursor cursor = getContentResolver().query( contentUri,
    	 proj, // Which columns to return
    	 null, // WHERE clause; which rows to return (all rows)
    	 null, // WHERE clause selection arguments (none)
    	 null); // Order-by clause (ascending by name)
    	 int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
    	 String result;
    	                         
    	 if (cursor.moveToFirst()) 
    		 result = cursor.getString(column_index);
    	 else
    		 result = null;
    	 cursor.close();
    	 return result;
    }

	/**
	 * Stores the rotated copy in targetImageBitmap instead of returning it, and leaves the source
	 * bitmap as it is.
	 */
	public void rotateImage(Bitmap source, float rotationAngleDegree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotationAngleDegree);
		targetImageBitmap = Bitmap.createBitmap(source, 0, 0,
				source.getWidth(), source.getHeight(), matrix, true);		
	}

	/**
	 * Reads the EXIF orientation of the file at the given path and rotates the given bitmap by 90,
	 * 180 or 270 degrees to match. Any other orientation, flips included, leaves targetImageBitmap
	 * unchanged. An unreadable file only prints the exception.
	 */
	public void calculateOrientation(String mCurrentPhotoPath,
			Bitmap currentBitmap) {
		try {
			ExifInterface ei = new ExifInterface(mCurrentPhotoPath);

			int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			switch (orientation) {

			case ExifInterface.ORIENTATION_ROTATE_90:
				rotateImage(currentBitmap, 90);

				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotateImage(currentBitmap, 180);

				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotateImage(currentBitmap, 270);

				break;
			default:

				break;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the editor on the given Uri with the listed tools, writing to mOutputFilePath, which
	 * must already be set. With save-on-no-changes, an unedited image still produces an output
	 * file for ACTION_REQUEST_FEATHER to read.
	 */
	public void runAviaryEditor(Uri data) {
		
		String[] tools = new String[] { 
				"ENHANCE", 
				"EFFECTS",
				"VIGNETTE",
				"CROP", 
				"FOCUS",
				"ORIENTATION",
				"LIGHTING",
				"COLOR",
				"SHARPNESS",
				"SPLASH", 
				"DRAW", 
				"TEXT",
				"REDEYE",
				"WHITEN",
				"BLEMISH",
				"BLUR", 
				};
	
		Intent newIntent = new Intent(this, FeatherActivity.class);
		newIntent.setData(data);
		newIntent.putExtra("app-id", shareItApp.getClientID());
		newIntent.putExtra("hide-exit-unsave-confirmation", true);
		newIntent.putExtra("output", Uri.parse("file://" + mOutputFilePath));
		newIntent.putExtra("save-on-no-changes", true);				//Save even if no changes has been applied
		newIntent.putExtra("tools-list", tools);
		
		startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
	}

	/**
	 * Turns the edited image into the files to share and the preview. Under 3 MiB (3,145,728
	 * bytes) the file is used as is. Under 16 MiB it is downsampled and written out as a new JPEG.
	 * Larger files clear both upload fields. A null path does nothing.
	 */
	public void getImageFilesToUpload(String mCurrentPhotoPath) {
				
		if(mCurrentPhotoPath != null)
        {
            java.io.File f = new java.io.File(mCurrentPhotoPath);

            if(f.length() < 3145728L)
            {  

				imageFile = new File(mCurrentPhotoPath);
				twitterImageFile = imageFile;

				// A bound of 500 keeps the shorter side at 500 px or more. For example, 4000x3000
				// is sampled by 4 down to 1000x750.
				Bitmap currentBitmap = reduceImageDimensions(
						mCurrentPhotoPath, 500);
				// Cropped to the 2:1 preview size. extractThumbnail returns null when the decode
				// failed, so the raw bitmap is used as the fallback below.
				targetImageBitmap = ThumbnailUtils.extractThumbnail(
						currentBitmap, pickrLayoutWidth-toDeduct, (pickrLayoutWidth-toDeduct)/2);
				
				imageViewImage.setVisibility(View.VISIBLE);
				imageCaption.setVisibility(View.VISIBLE);
							
				if (targetImageBitmap != null)
					imageViewImage
							.setImageBitmap(targetImageBitmap);
				else
					imageViewImage.setImageBitmap(currentBitmap);

            } else if (f.length() < 16777216L) {

				try {

					String folder_main = "/DCIM/ShareIt";

					String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
							Locale.getDefault()).format(new Date());

					File folder = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + folder_main);
					if (!folder.exists()) {
						folder.mkdirs();
					}

					String reducedPhotoPath = folder + "/" + timeStamp + ".jpg";
					imageFile= new File(reducedPhotoPath);
					twitterImageFile = imageFile;

					Bitmap currentBitmap = reduceImageDimensions(
							mCurrentPhotoPath, 500);
					// This branch crops a square of pickrLayoutWidth - 40 rather than the 2:1
					// preview.
					targetImageBitmap = ThumbnailUtils.extractThumbnail(
							currentBitmap, pickrLayoutWidth-40, pickrLayoutWidth-40);
					
					// The rotation follows the original file's EXIF data and is applied to the
					// preview bitmap.
					calculateOrientation(mCurrentPhotoPath, targetImageBitmap);

					// The reduced image is written to the new path, so the uploads use the smaller
					// file.
					output = new FileOutputStream(twitterImageFile);
					// Written as JPEG, which its .jpg name says, at full quality.
					currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
					output.flush();
					output.close();
					
					// With an image attached, the panel wraps its content and uses a fixed 50 px
					// top margin.
					shareLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					shareLayoutParams.setMargins(0, 50, 0, 0);
					viewImage.setLayoutParams(shareLayoutParams);

					imageViewImage.setVisibility(View.VISIBLE);
					imageCaption.setVisibility(View.VISIBLE);

					if (targetImageBitmap != null)
						imageViewImage
								.setImageBitmap(targetImageBitmap);
					else
						imageViewImage.setImageBitmap(currentBitmap);

				} catch (FileNotFoundException e) {
					// A failed write clears both fields, so the share button asks for an image
					// again.
					e.printStackTrace();
					imageFile = null;
					twitterImageFile = null;

				} catch (IOException e) {
					e.printStackTrace();
					imageFile = null;
					twitterImageFile = null;
				}
			} else {
                imageFile = null;
                twitterImageFile = null;
				Toast.makeText(this, "Max size limit 16mb exceeded", Toast.LENGTH_SHORT).show();
            }
        }		
	}
	
	/**
	 * Creates DCIM/ShareIt on external storage if needed and returns a timestamped .jpg path
	 * inside it. The file itself is not created.
	 */
	public File getOutputFilePath() {
		String folder_main = "/DCIM/ShareIt";

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());

		File folder = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + folder_main);
		if (!folder.exists()) {
			folder.mkdirs();
		}

		return new File(folder, timeStamp + ".jpg");
	}
	
	/**
	 * Shows the caption dialog with three lines for text. Both buttons only close it.
	 */
	public void showAddCaption(){
		
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		
		final View alertDialogLayout=inflater.inflate(R.layout.caption_dialog, null);	
		
		alertDialog.setCancelable(true);
		
		alertDialog.setView(alertDialogLayout);
		
		final ShareItTextViewNormal title=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.alertTitle);
		
		final EditText captionEditText=(EditText)alertDialogLayout.findViewById(R.id.captionEditText);
		
		 final ShareItTextViewNormal okBtn=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.captionOkBtn);		
		 final ShareItTextViewNormal cancelBtn=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.cancelBtn);		
		
		title.setText("Add description");
		okBtn.setText("Ok");
		
		captionEditText.setMinLines(3);
		captionEditText.setMaxLines(3);
		
		final AlertDialog alert=alertDialog.create();
				    	
		View.OnClickListener clickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch(v.getId()){
				
				case R.id.captionOkBtn:
					
					alert.cancel();
					
					break;
					
				case R.id.cancelBtn:
					
					alert.cancel();
					break;
				
				}
			}
		};
		
		okBtn.setOnClickListener(clickListener);	
		cancelBtn.setOnClickListener(clickListener);
		alert.show();		
	}
	
	/**
	 * A yes/no prompt that cannot be cancelled, shown for videos of 10 MiB or more. Yes starts
	 * compressing the given path and then closes; No only closes.
	 */
	private void showMaxVideoSizeDialog(final String path){
		
		AlertDialog.Builder alertDialog=new AlertDialog.Builder(this);
		
		alertDialog.setCancelable(false);
		
		LayoutInflater inflater = (LayoutInflater) this.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View alertDialogLayout=inflater.inflate(R.layout.alert_dialog, null);				
		
		
		ShareItTextViewNormal title=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.alertTitle);
		ShareItTextViewNormal messgaeText=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.alertMessage);
		
		 final ShareItTextViewNormal okBtn=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.yesBtn);		
		 final ShareItTextViewNormal cancelBtn=(ShareItTextViewNormal)alertDialogLayout.findViewById(R.id.cancelBtn);		
		
		title.setText("Alert");
		
		messgaeText.setText("Max size limit 10 mb exceeded.\nDo you want to compress?");
		
		okBtn.setText("Yes");
		cancelBtn.setText("No");
		
		final AlertDialog alert=alertDialog.create();

		
		alert.setView(alertDialogLayout, 0, 0, 0, 0);
	    alert.setInverseBackgroundForced(true);
				    	
		View.OnClickListener clickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				switch(v.getId()){
				
				case R.id.yesBtn:
					
					videoCompresShare(path);
					// falls through to close the dialog
				    
				case R.id.cancelBtn:
					
					alert.cancel();
				
				}
			}
		};
		
		okBtn.setOnClickListener(clickListener);
		cancelBtn.setOnClickListener(clickListener);
		alert.show();
		
	}
	
	/**
	 * Re-encodes to 640x360 at 25 fps with MPEG-4 video at 150k and two-channel 22050 Hz audio at
	 * 48000 bit/s. It overwrites (-y) one fixed testC.mp4 in videokit1, and the result is shared
	 * from transcodingFinished.
	 */
	public void videoCompresShare(String path){
		
		String folderName="videokit1";
		
		createDirIfNotExists(folderName);
		
		String[] command={"ffmpeg","-y","-i",path,"-strict","experimental","-s","640x360","-r","25","-vcodec","mpeg4","-b","150k","-ab","48000","-ac","2","-ar","22050","/sdcard/"+folderName+"/testC.mp4"};
		
		setCommandComplex(command);
		runTranscoding(); //invoke transcoding
		
	}
	
    /**
     * Shares the compressed file with each service that is still selected, reading it from
     * videokit1 under external storage. YouTube gets a media store Uri that is looked up or
     * inserted for the new file, and Box still uses boxFileName from the original video.
     */
    @Override
    public void transcodingFinished() {
    	String path = Environment.getExternalStorageDirectory().getPath() +"/videokit1/testC.mp4";
    	for (ShareItem shareItem:itemsProvider) {
			if(shareItem.isSelectedSatatus()){
				
				if(shareItem.getmTitle().equals("facebook")){	
					bgTasks.postVideoOnFbWall("",path, videoCaption.getText().toString().trim());
				}
				if(shareItem.getmTitle().equals("flickr")){
					bgTasks.postVideoOnFlickr("",path, videoCaption.getText().toString().trim());
				}
				if(shareItem.getmTitle().equals("youtube")){
					new YoutubeShare(ShareActivity.this,getVideoContentUri(this,new File(path)), videoCaption.getText().toString().trim(),onYoutubeSharingComplete).start();
				}
				if(shareItem.getmTitle().equals("tumblr")){
					bgTasks.postOnTumblr(null, path, "Video",videoCaption.getText().toString().trim());
				}
				if(shareItem.getmTitle().equals("dropbox")){
					bgTasks.uploadVideoOnDropbox(ShareActivity.this,path);
				}
				if(shareItem.getmTitle().equals("vk")){
					bgTasks.postVideoOnVK(new File(path));
				}
				
				if(shareItem.getmTitle().equals("box")){
				bgTasks.uploadFileOnBox(new File(path), boxFileName,
						boxFolderId, false);
			}

    	}
    }
   }
}
