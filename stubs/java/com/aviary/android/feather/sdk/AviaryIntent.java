// Stand-in for the Aviary photo editor SDK (com.aviary.android.feather.sdk), which can no longer
// be had: the intent that starts the editor's content service.
package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;

public class AviaryIntent {

	/**
	 * There is no content service here: the intent only names the app's package.
	 */
	public static Intent createCdsInitIntent(Context context) {
		return new Intent().setPackage(context.getPackageName());
	}
}
