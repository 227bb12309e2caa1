/*
 * Drives one manual start of the app and prints results instead of asserting them. It serves the
 * default backend data, launches through the splash and prints whether the splash showed. It then
 * prints the header, the slider text and each visible row, and renders MainActivity's window into
 * a PNG. Native graphics mode is what lets drawing the decor view into a Bitmap produce real
 * pixels.
 */
package com.cyvotia.app284608;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.LocalBackend;

/**
 * The start (README): runs the backend stand-in, launches the app from its launcher, follows its
 * splash into MainActivity, prints what the main screen shows and saves a PNG of it. Run with
 * -Dtest=AppStart; not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		AppHarness app = new AppHarness();
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		ListView list = app.launchAndLoad();
		// The splash counts as shown when its content frame holds any view.
		boolean splashShown = ((ViewGroup) app.splash.findViewById(android.R.id.content)).getChildCount() > 0;
		System.out.println("Splash: " + (splashShown ? "shown" : "none") + ", MainActivity after " + app.splashMs + " ms");
		System.out.println("Header: " + ((TextView) app.main.get().findViewById(R.id.titletext)).getText());
		System.out.println("Slider: " + ((TextView) app.main.get().findViewById(R.id.slider_text)).getText());
		// Reads the list's child views, so only rows actually laid out on screen are printed;
		// launchAndLoad has already laid the window out at screen size.
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			System.out.println("Row " + (i + 1) + ": " + AppHarness.text(row, R.id.entryTitle) + " | "
					+ AppHarness.text(row, R.id.authorName) + " | " + AppHarness.text(row, R.id.pubDate));
		}
		View decor = app.main.get().getWindow().getDecorView();
		// The decor has nonzero width and height only because launchAndLoad measured and laid it
		// out first.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// The screenshot.dir system property picks the folder, falling back to target under the
		// working directory.
		File png = new File(System.getProperty("screenshot.dir", "target"), "main-screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png);
		// There is no @After in this class, so this call alone stops the backend and restores the
		// settings.
		app.close();
	}
}
