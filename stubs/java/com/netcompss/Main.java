// Stand-in for ffmpeg4android (com.netcompss), which is not on Maven Central: the Activity base
// that runs an ffmpeg command given as its list of arguments. Here the command runs with the
// machine's ffmpeg (/usr/bin/ffmpeg), "/sdcard" standing for the external storage directory.
package com.netcompss;

import android.app.Activity;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Main extends Activity {

	String[] command;

	public void setCommandComplex(String[] command) {
		this.command = command;
	}

	/**
	 * Runs the command on a background thread and, once ffmpeg has exited, calls
	 * transcodingFinished on the main thread, whether or not ffmpeg succeeded.
	 */
	public void runTranscoding() {
		final Handler handler = new Handler(Looper.getMainLooper());
		final String sdcard = Environment.getExternalStorageDirectory().getPath();
		final String[] args = this.command;
		new Thread() {
			@Override
			public void run() {
				List<String> command = new ArrayList<String>();
				for (String arg : args) {
					if (arg.equals("/sdcard") || arg.startsWith("/sdcard/"))
						arg = sdcard + arg.substring("/sdcard".length());
					command.add(arg);
				}
				if (command.get(0).equals("ffmpeg"))
					command.set(0, "/usr/bin/ffmpeg");
				try {
					Process process = new ProcessBuilder(command).redirectErrorStream(true)
							.redirectOutput(new File("/dev/null")).start();
					Log.i("ffmpeg4android", "ffmpeg exited with " + process.waitFor());
				} catch (IOException e) {
					Log.e("ffmpeg4android", "ffmpeg failed", e);
				} catch (InterruptedException e) {
					Log.e("ffmpeg4android", "ffmpeg interrupted", e);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						transcodingFinished();
					}
				});
			}
		}.start();
	}

	/**
	 * Called on the main thread when the command has finished.
	 */
	public void transcodingFinished() {
	}
}
