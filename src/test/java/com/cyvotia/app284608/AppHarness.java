package com.cyvotia.app284608;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.activity.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.cyvotia.app284608.config.ConfigManager;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import backend.LocalBackend;

/**
 * Launches the app as its launcher would, against the backend stand-in, and runs the main looper
 * while background work finishes. Shared by the tests and the start (AppStart).
 */
public final class AppHarness {
	public ActivityController<MainActivity> main;
	/** The last launch's SplashActivity, and the milliseconds it ran before it started MainActivity. */
	public Activity splash;
	public long splashMs;
	/** app.conf's settings as shipped, put back by close() after a test changed them. */
	private static Properties shipped;

	/**
	 * app.conf's settings as the app loaded them, once per process. ConfigManager has no setter,
	 * so a test that needs another value changes it here; close() restores the shipped values.
	 */
	public static Properties settings() {
		try {
			ConfigManager.getInstance().load(RuntimeEnvironment.getApplication());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		Properties properties = ReflectionHelpers.getField(ConfigManager.getInstance(), "properties");
		if (shipped == null) {
			shipped = (Properties) properties.clone();
		}
		return properties;
	}

	/** Copies the stand-in's data folder into dir, for a test that changes what it serves. */
	public static File copyData(File dir) throws IOException {
		copy(LocalBackend.defaultDataDir(), dir);
		return dir;
	}

	private static void copy(File from, File to) throws IOException {
		for (File f : from.listFiles()) {
			File t = new File(to, f.getName());
			if (f.isDirectory()) {
				t.mkdir();
				copy(f, t);
			} else {
				Files.copy(f.toPath(), t.toPath());
			}
		}
	}

	/** Serves dataDir on the port the bundled config names. */
	public static void startBackend(File dataDir) throws Exception {
		LocalBackend.start(LocalBackend.DEFAULT_PORT, dataDir);
	}

	/** Idles the main looper until done holds or timeoutMs passes; true when it held. */
	public static boolean idleUntil(BooleanSupplier done, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return true;
			}
			Thread.sleep(20);
		}
		return false;
	}

	/**
	 * Starts SplashActivity from the launcher intent, idles the main looper until the splash itself
	 * starts MainActivity (at once, or once its splash is over) and builds MainActivity from that
	 * intent.
	 */
	public MainActivity launch() throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		long start = System.currentTimeMillis();
		splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		if (!idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, 20000)) {
			throw new AssertionError("SplashActivity never started MainActivity");
		}
		splashMs = System.currentTimeMillis() - start;
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (!MainActivity.class.getName().equals(next.getComponent().getClassName())) {
			throw new AssertionError("SplashActivity started " + next.getComponent());
		}
		main = Robolectric.buildActivity(MainActivity.class, next).setup();
		return main.get();
	}

	/** Launches the app and waits until the first section's list shows rows. */
	public ListView launchAndLoad() throws InterruptedException {
		final ListView list = (ListView) launch().findViewById(R.id.feedview);
		idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && list.isShown(), 20000);
		layout(main.get());
		return list;
	}

	/** Measures and lays out the activity's window at the default screen size. */
	public static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		android.util.DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		decor.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, dm.widthPixels, dm.heightPixels);
	}

	/** Text of the TextView with this id inside a list row, or null. */
	public static String text(ViewGroup row, int id) {
		android.widget.TextView tv = (android.widget.TextView) row.findViewById(id);
		return tv == null || tv.getVisibility() != View.VISIBLE ? null : tv.getText().toString();
	}

	/**
	 * Closes the app the way the system would, then stops the backend. Background loads still
	 * posting to MainActivity are let finish first (half a second without a message).
	 */
	public void close() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 5000;
		while (System.currentTimeMillis() - quietSince < 500 && System.currentTimeMillis() < end) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				shadowOf(Looper.getMainLooper()).idle();
				quietSince = System.currentTimeMillis();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		if (main != null) {
			main.pause().stop().destroy();
		}
		shadowOf(Looper.getMainLooper()).idle();
		LocalBackend.stop();
		if (shipped != null) {
			Properties properties = settings();
			properties.clear();
			properties.putAll(shipped);
		}
	}
}
