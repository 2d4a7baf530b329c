/*
 * Starts the local backend from PostServer, finds the app's launcher activity through the package
 * manager's launch intent, and builds it with Robolectric. It then renders the window to
 * target/launch.png and prints the visible text views, reporting what the first screen shows
 * rather than asserting anything.
 */
package com.fenvevia.auto.energy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.nio.file.Path;

import backend.PostServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (not a test; README: mvn -q test -Dtest=AppLauncher): starts
 * the backend stand-in, launches the launcher activity the manifest names, as a launcher would,
 * draws its first screen to target/launch.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// port() picks a free port once and records it in the backend.url property, which the next
		// line prints.
		PostServer server = PostServer.start(AppTest.port(), AppTest.DATA);
		System.out.println("backend stand-in at " + System.getProperty("backend.url"));
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		System.out.println("launching " + intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		// Native graphics mode lets this bitmap receive real pixels.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen drawn to " + Path.of("target/launch.png").toAbsolutePath() + "; it shows:");
		print(screen);
		server.stop();
	}

	private static void print(View view) {
		// A hidden view hides its whole subtree, so none of it is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Empty text prints the hint instead, marked (hint).
			System.out.println("  " + view.getClass().getSimpleName() + ": "
					+ (text.getText().length() > 0 ? text.getText() : "(hint) " + text.getHint()));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
