package com.melvolin.shareit.android.youtube;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

/**
 * Error reporting for the YouTube upload.
 */
class Utils {

	/**
	 * Logs the error and shows its message in a toast. Safe to call from a background thread.
	 */
	static void logAndShow(final Activity activity, String tag, final Throwable t) {
		Log.e(tag, "Error", t);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, t.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}
}
