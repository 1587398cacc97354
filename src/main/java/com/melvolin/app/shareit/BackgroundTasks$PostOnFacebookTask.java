/*
 * Posts to the stored Facebook account on a background thread through the Facebook SDK, using the
 * saved access token and its expiry. When personaldata's share-image setting is on, the file at
 * imagePath is read fully into memory and sent, with an optional caption, to /me/photos. Otherwise
 * the message goes to /me/feed. The raw response, or null on any failure or invalid session, picks
 * the toast, and when facebook is first in firstItem the owner's callback hears of an image or
 * text share.
 */
package com.melvolin.app.shareit;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.android.Facebook;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

class BackgroundTasks$PostOnFacebookTask extends AsyncTask<String, Void, String>{
	
	// Owner that supplies the context, the stored credentials and the completion callback
	final BackgroundTasks backgroundTasks;
	/**
	 * Attached only when an image is sent.
	 */
	String caption;
	/**
	 * Chooses the picture or status wording and the share type reported to the callback. It is
	 * separate from the share-image setting that shapes the request.
	 */
	String imagePath;
	
	public BackgroundTasks$PostOnFacebookTask(BackgroundTasks backgroundTasks, String imagePath,String caption){
		this.backgroundTasks = backgroundTasks;
		this.imagePath = imagePath;
		this.caption = caption;
	}

	@Override
	protected String doInBackground(String... params) {
		// Get the messageString from first parameter
		String response = null;
		Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		facebook.setAccessExpires(backgroundTasks.personaldata.getFacebookAccessExpire());
		facebook.setAccessToken(backgroundTasks.personaldata.getFacebookAccessToken());
		
		// If the token is missing or expired, no request is made, null is returned and the toast
		// shows a failure.
		if(facebook.isSessionValid()){
			Bundle parameters = new Bundle();
			// execute must be given the message as its first argument, or this throws
			// ArrayIndexOutOfBoundsException.
			String messageString = params[0];
			
			if(backgroundTasks.personaldata.getShareImage()){
				try {
			        InputStream iStream =   new FileInputStream(imagePath);
			        // The SDK takes the image as raw bytes in the "picture" field, so the whole
			        // file is held in memory.
			        byte[] data = readBytes(iStream);
			        iStream.close();
			        parameters.putByteArray("picture", data);
			        if(caption!=null){
			            parameters.putString("caption", caption);
			        	}
			        }
			        catch(Exception e)
			            {
			                e.printStackTrace();
			                // A read error cancels the whole post rather than falling back to text
			                // only.
			                return null;
			            }
			}		
		    
		    parameters.putString("message", messageString);
		    try {
				// The same setting is checked again to choose the endpoint that matches the
				// parameters built above.
				if(backgroundTasks.personaldata.getShareImage()){
					response = facebook.request("/me/photos",parameters, "POST");
				}
				else{
					response = facebook.request("/me/feed", parameters, "POST");
				}
			} catch (FileNotFoundException e) {
				Log.e("Facebook", "Error: " + e.getMessage());
			} catch (MalformedURLException e) {
				Log.e("Facebook", "Error: " + e.getMessage());
			} catch (IOException e) {
				Log.e("Facebook", "Error: " + e.getMessage());
			}
		    
		}
		return response;
	}
	
	/**
	 * Copies the stream in chunks of up to 1024 bytes until read returns -1. For example, a
	 * 2500-byte file might arrive as 1024, 1024 and 452 bytes. The caller closes the stream.
	 */
	private byte[] readBytes(InputStream inputStream) throws IOException {
        // this dynamically extends to take the bytes you read
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        // this is storage overwritten on each iteration with bytes
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        // we need to know how may bytes were read to write them to the byteBuffer
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            // Writing only len bytes keeps out stale data left in the buffer from an earlier,
            // longer read.
            byteBuffer.write(buffer, 0, len);
        }

        // and then we can return your byte array.
        return byteBuffer.toByteArray();
    }
	
	@Override
	protected void onPostExecute(String result)
	{
		
		super.onPostExecute(result);
		// Concatenating with "" logs the text "null" instead of throwing when result is null.
		Log.d("Face book post status","" + result);
		if(result != null){
			if(imagePath != null){
				Toast.makeText(backgroundTasks.context, "Picture shared successfully on Facebook",Toast.LENGTH_LONG).show();
				
			}else{
				Toast.makeText(backgroundTasks.context, "Status shared successfully on Facebook",Toast.LENGTH_LONG).show();
			}
		}else{
			Toast.makeText(backgroundTasks.context, "Sharing on facebook failed",Toast.LENGTH_LONG).show();
		}
		
		// The callback is told even when the post failed, so the caller's flow still moves on.
		if(ShareItApplication.firstItem.trim().equals("facebook")){
			if(imagePath != null){
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.IMAGE_SHARE);
			}else{
				backgroundTasks.bgInterface.onSharingComplete(ShareActivity.TEXT_SHARE);
			}
		}
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		
		if(imagePath != null){
			Toast.makeText(backgroundTasks.context, "Sharing Picture on Facebook",Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(backgroundTasks.context, "Sharing Status on Facebook",Toast.LENGTH_LONG).show();
		}
	}
}
