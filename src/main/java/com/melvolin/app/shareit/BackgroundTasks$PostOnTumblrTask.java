/*
 * Creates one Tumblr post on the blog named by the stored username, using the Jumblr client with
 * the saved token and secret. The post is text, photo or video depending on textOrImageOrVideo.
 * doInBackground sets shared only after save returns without a caught exception. onPostExecute
 * reads that flag for the toast and, when tumblr is first in firstItem, reports the matching share
 * type to the owner's callback. An unrecognised type string posts nothing but still sets shared.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.tumblr.jumblr.JumblrClient;
import com.tumblr.jumblr.exceptions.JumblrException;
import com.tumblr.jumblr.types.PhotoPost;
import com.tumblr.jumblr.types.TextPost;
import com.tumblr.jumblr.types.VideoPost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class BackgroundTasks$PostOnTumblrTask extends AsyncTask<Void, Void, Void>{
	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	String message,filePath;
	/**
	 * Stays null for text posts, which have no file.
	 */
	File selectedFile;

	String textOrImageOrVideo,caption;
	/**
	 * Written on the background thread and read in onPostExecute. AsyncTask runs them in that
	 * order, so the UI sees the final value.
	 */
	boolean shared;
	public BackgroundTasks$PostOnTumblrTask(BackgroundTasks backgroundTasks, String message,String filePath,String textOrImageOrVideo,String caption){
		this.backgroundTasks = backgroundTasks;
		this.message = message;
		this.filePath = filePath;
		if(filePath != null){
			selectedFile = new File(filePath);
		}
		this.textOrImageOrVideo = textOrImageOrVideo;
		this.caption = caption;
	}
	@Override
	protected Void doInBackground(Void... params) {

		JumblrClient client = new JumblrClient("YOUR_TUMBLR_CONSUMER_KEY","YOUR_TUMBLR_CONSUMER_SECRET");
		client.setToken(backgroundTasks.personaldata.getTumblrToken(), backgroundTasks.personaldata.getTumblrTokenSecret());
		try {
			if(textOrImageOrVideo.equals("Text")){
				
				// newPost builds the post object by reflection, which is why
				// IllegalAccessException and InstantiationException are caught.
				TextPost textPost = client.newPost(backgroundTasks.personaldata.getTumblrUsername(),TextPost.class);
				textPost.setBody(message);
				textPost.save();
				
			}else if(textOrImageOrVideo.equals("Image")){
				
				List<File> files = new ArrayList<File>();
				// A one-element list, so the loop below runs exactly once.
				files.add(selectedFile);
				for(File file : files){
					PhotoPost postPhoto = client.newPost(backgroundTasks.personaldata.getTumblrUsername(), PhotoPost.class);
					postPhoto.setData(file);
					if(caption!=null){
						postPhoto.setCaption(caption);
					}
					postPhoto.save();
				}

			}else if(textOrImageOrVideo.equals("Video")){
				
				VideoPost postVedio = client.newPost(backgroundTasks.personaldata.getTumblrUsername(), VideoPost.class);
				postVedio.setData(selectedFile);
				if(caption!=null){
					postVedio.setCaption(caption);
				}
				postVedio.save();				
			}
			// Reached only when nothing above threw an exception.
			shared = true;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}catch(NullPointerException e){
			Log.d("DrawLog", "null pointer wtf");
		}catch(JumblrException e){
			e.printStackTrace();
		}

		return null;
	}
	@Override
	protected void onPostExecute(Void resutlt) {

		super.onPostExecute(resutlt);
		if(shared){
			Toast.makeText(backgroundTasks.context, textOrImageOrVideo +" shared successfully on Tumblr",Toast.LENGTH_SHORT).show();
		}else{
			Toast.makeText(backgroundTasks.context, textOrImageOrVideo +" sharing on Tumblr failed",Toast.LENGTH_SHORT).show();
		}

		if(ShareItApplication.firstItem.trim().equals("tumblr")){
			// Any value other than "Image" or "Text" is reported as a video share.
			if(textOrImageOrVideo.equals("Image")){
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			}else if(textOrImageOrVideo.equals("Text")){
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.TEXT_SHARE);
			}else{
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.VIDEO_SHARE);
			}
		}
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Toast.makeText(backgroundTasks.context, "Sharing " + textOrImageOrVideo +" on Tumblr",Toast.LENGTH_LONG).show();
	}
}
