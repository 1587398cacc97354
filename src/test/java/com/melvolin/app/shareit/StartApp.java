package com.melvolin.app.shareit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melvolin.standin.StandIn;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test (its name is outside surefire's default includes): under Robolectric, starts the
 * stand-in server, launches the manifest's launcher activity with the app's own application class, prints
 * what the screen shows (the menu rows on screen, with their state) and writes a screenshot to home.png
 * in the build dir.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h914dp-xhdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		StandIn.start();
		ShareItApplication app = (ShareItApplication) RuntimeEnvironment.getApplication();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(launch, 0);
		Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("Application " + app.getClass().getName() + ", screen " + launcher.getName());

		ListView menu = (ListView) activity.findViewById(R.id.menu_listView);
		for (int i = 0; i < menu.getChildCount(); i++) {
			View row = menu.getChildAt(i);
			System.out.println("menu row " + ((Item) menu.getItemAtPosition(menu.getFirstVisiblePosition() + i)).getmTitle()
					+ (row.findViewById(R.id.ivMenu).isSelected() ? " [ticked]" : " [ ]"));
		}
		print(decor, menu);

		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		String keystore = System.getProperty("standin.keystore");
		File png = new File(keystore == null ? new File("target") : new File(keystore).getParentFile(), "home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot " + png.getAbsolutePath() + " (" + shot.getWidth() + "x" + shot.getHeight() + ")");
	}

	/**
	 * Prints the shown labels and the tappable views (by id), leaving out the menu printed above.
	 */
	private static void print(View view, View menu) {
		if (view == menu || view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println((view.isClickable() ? "button \"" : "label \"") + ((TextView) view).getText() + "\"");
		else if (view.isClickable() && view.getId() != View.NO_ID)
			System.out.println("button " + view.getResources().getResourceEntryName(view.getId()));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), menu);
	}
}
