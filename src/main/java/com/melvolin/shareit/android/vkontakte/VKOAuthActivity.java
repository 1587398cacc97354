/*
 * Runs VK's token-based sign-in inside an embedded WebView and then fetches the signed-in user's
 * name. onCreate clears cookies and loads the authorize page. The WebViewClient checks each
 * navigation for the redirect that carries an access_token fragment. When it finds one, it stores
 * the token and user id on the shared application object and starts GetUserNameTask. That task
 * posts the token to account.getProfileInfo off the main thread, saves "first last" as the VK
 * username and closes the activity.
 */
package com.melvolin.shareit.android.vkontakte;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvolin.app.shareit.R;
import com.melvolin.app.shareit.ShareItApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class VKOAuthActivity extends Activity {

	public static final String VK_APP_ID = "YOUR_VK_APP_ID";
    public static final String VK_REDIRECT_URI = "https://oauth.vk.com/blank.html";
    /**
     * Comma-separated permission list sent as the scope parameter by login().
     */
    String scope = "friends,photos,video,wall";
    public static final String AUTHORIZE_URL = "https://oauth.vk.com/authorize?";
    final int GET_VERIFIER_RESULT_CODE = 200;
    ShareItApplication application;
    
    WebView webView;
    String accessToken, token, secret, requestToken;
    String txtUserName;
    TextView tvUserName;
    Button btnLogInOrOut;
    Button btnChooseFile, btnPostFile;
    File selectedFile;
    RadioGroup radioGroup;
    RadioButton radioPostPhoto, radioPostVideo;
    Intent oauthWebViewIntent;
    
    String apiMethod;
    boolean authDone = false;
    boolean authComplete =false;
    
    public void getUsername() {
		GetUserNameTask task = new GetUserNameTask(this);
		task.execute();		
	}
    /**
     * response_type=token makes VK return the token directly in the redirect's URL fragment, so no
     * code-for-token exchange is needed; display=touch asks for the mobile page.
     */
    public void login(){
    	webView.loadUrl("https://oauth.vk.com/authorize?client_id="+VK_APP_ID+"&scope="+scope+"&redirect_uri="+VK_REDIRECT_URI+"&display=touch&v=5.27&response_type=token");
    }
    
    @Override
    @SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vk_website_layout);
        application = (ShareItApplication)getApplicationContext();
        webView = (WebView)findViewById(R.id.wv_vk_view);
        // The client must be installed before login() runs, or the token redirect would not be
        // intercepted.
        webView.setWebViewClient(new MyWebView(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
     // Start cookie-less page
        CookieSyncManager.createInstance(this);
        
        // Wiping every WebView cookie forces a fresh sign-in instead of silently reusing an
        // earlier VK session.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();  
        login();
                
	}
    class MyWebView extends WebViewClient {
		final VKOAuthActivity activity;
		MyWebView(VKOAuthActivity activity){
			this.activity = activity;
		}
	    @Override
	    public void onPageStarted(WebView view,String url,Bitmap favicon){
	    	super.onPageStarted(view, url, favicon);
	    }
	    @Override
	    public void onPageFinished(WebView view, String url) {
	        super.onPageFinished(view, url);
	        // Closes the activity when a finished page's URL contains either address; any other
	        // page leaves it open.
	        if (url.contains("https://www.flickr.com/logout")){
	    		finish();
	    	}
	    	else if (url.contains("https://m.flickr.com/#/home")){
	    		finish();
	    	}

	    }
	    
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		
	    	if (url.startsWith("https://oauth.vk.com/blank.html#access_token")){	    	
		    	if (url.startsWith("https://oauth.vk.com/blank.html#access_token")) {
					// The token comes in the fragment; turn it into a query to parse it
					Uri uri = Uri.parse(url.replace('#', '?'));
					// Example: "blank.html#access_token=abc&expires_in=86400&user_id=5" becomes
					// "blank.html?access_token=abc&…", giving token "abc" and user id 5; replace
					// swaps every '#', not just the first.
					accessToken = uri.getQueryParameter("access_token");
					// A missing or non-numeric user_id throws NumberFormatException here, before
					// anything is stored.
					int userId = Integer.parseInt(uri.getQueryParameter("user_id"));
					// Halts the redirect so the blank page is never shown.
					webView.stopLoading();
					application.setVkAccessToken(accessToken);
					application.setVkUserId(userId);
					application.setChecked("vk", true);
					// Must follow setVkAccessToken, because the task reads the token back from the
					// application.
					getUsername();
					return true;
				}
				else if (url.contains("oauthflow-flickr://callback#_=_")){
					finish();
					return true;
				}
			}
	        view.loadUrl(url);
	        return true;
	    }
	}
    protected void onDestroy() {
		super.onDestroy();
	}
    /**
     * Fetches the profile of the token's owner; the activity is finished only after a name has
     * been parsed.
     */
    class GetUserNameTask extends AsyncTask<String, Void, String> {
		final VKOAuthActivity activity;

		GetUserNameTask(VKOAuthActivity activity) {
			this.activity = activity;
		}

		@Override
		protected String doInBackground(String... params) {
			// Yields the raw response body, or null when any caught exception occurs.
			InputStream is = null;
			String result = null;

			String url = "https://api.vk.com/method/account.getProfileInfo";
			HttpPost httpPost = new HttpPost(url);
	        // Building post parameters, key and value pair
	        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);
	        nameValuePair.add(new BasicNameValuePair("access_token", activity.application.getVkAccessToken()));
	        try{
	        	HttpClient httpClient = new DefaultHttpClient();

                // Url Encoding the POST parameters
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));

                // Making HTTP Request
                HttpResponse response = httpClient.execute(httpPost);

		            // Get the response
		     final HttpEntity entity = response.getEntity(); 
		     is = entity.getContent();
		            // readLine strips line breaks, so the lines are joined with no separators,
		            // which is harmless for a JSON body.
		            final BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8);
		            final StringBuilder sb = new StringBuilder();
		            String line = null;
		            while ((line = reader.readLine()) != null) {
		                sb.append(line);
		            }
		            result = sb.toString();
		            is.close();
			}
			catch (ClientProtocolException e) {
				e.printStackTrace();
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			catch (NullPointerException e){
				e.printStackTrace();
			}
			return result;
		}
		
	

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			 // When result is null the request failed, and the activity stays open on the current
			 // page.
			 if (result!=null){
				 try{
					 JSONObject jsonObj = new JSONObject(result);
					 // Expects {"response":{"first_name":…,"last_name":…}}; first "A" and last "B"
					 // give the username "A B".
					 jsonObj= jsonObj.getJSONObject("response");
					 String userName = jsonObj.getString("first_name")+" "+jsonObj.getString("last_name");
					 activity.application.setVkUsername(userName);
					 // A missing key throws JSONException, which skips both the save and finish().
					 finish();
				 }
				 catch (JSONException je){
					 je.printStackTrace();
				 }
			 }
		}
	}
    
}
