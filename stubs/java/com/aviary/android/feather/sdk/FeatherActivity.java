// Stand-in for the Aviary photo editor SDK (com.aviary.android.feather.sdk), which can no longer
// be had: the editor screen. It applies no edit: the image of the data Uri is written unchanged
// to the "output" Uri and the result is RESULT_OK with that Uri.
package com.aviary.android.feather.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FeatherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Uri output = getIntent().getParcelableExtra("output");
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			OutputStream out = new FileOutputStream(output.getPath());
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1)
				out.write(buffer, 0, read);
			in.close();
			out.close();
			setResult(RESULT_OK, new Intent().setData(output).putExtra("output", output));
		} catch (IOException e) {
			Log.e("FeatherActivity", "Could not write the image", e);
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
