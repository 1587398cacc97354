// Stand-in for the Aviary photo editor SDK (com.aviary.android.feather.sdk), which can no longer
// be had: the check that the app is set up for the editor.
package com.aviary.android.feather.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.aviary.android.feather.sdk.FeatherActivity;

public class AviaryIntentConfigurationValidator {

	/**
	 * Throws NameNotFoundException when FeatherActivity is not declared in the manifest.
	 */
	public static void validateConfiguration(Context context) throws PackageManager.NameNotFoundException {
		context.getPackageManager().getActivityInfo(new ComponentName(context, FeatherActivity.class), 0);
	}
}
