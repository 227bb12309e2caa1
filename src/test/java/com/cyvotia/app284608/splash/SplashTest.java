package com.cyvotia.app284608.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.activity.SplashActivity;
import com.cyvotia.app284608.data.DatabaseManager;
import com.cyvotia.app284608.feed.components.Feed;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.LocalBackend;

/**
 * The splash screen and the start-up order. The bundled config has no splash_url; the app gets one
 * from its live config, which the stand-in serves.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private static final String FIRST_FEED = "http://localhost:8777/feeds/news.xml";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final AppHarness app = new AppHarness();
	private SplashActivity splash;
	/** Wall-clock times before SplashActivity's create and when it started MainActivity. */
	private long beforeCreate, mainStarted;

	@After
	public void tearDown() {
		app.close();
	}

	/** Launches SplashActivity as the launcher does and returns the intent it starts MainActivity with. */
	private Intent launchSplash(boolean waitForMain) throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		beforeCreate = System.currentTimeMillis();
		splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		if (waitForMain) {
			ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
			assertEquals(R.drawable.header, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
			// goToMain starts MainActivity, then finishes the splash (from the timer's thread on a timeout).
			AppHarness.idleUntil(() -> splash.isFinishing(), 20000);
		}
		mainStarted = System.currentTimeMillis();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		return next;
	}

	private void openMain(Intent next) {
		app.main = Robolectric.buildActivity(MainActivity.class, next).setup();
	}

	@Test
	public void splashShowsWhileThePreloadRunsThenMainNoSoonerThanTheMinimum() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		Intent next = launchSplash(true);
		Feed preloaded = SystemManager.getInstance().getFeedComponent().getFeedManager().findFeed(FIRST_FEED);
		openMain(next);
		assertEquals(3, preloaded.getEntries().size());
		assertTrue(mainStarted - beforeCreate >= 1000);
	}

	@Test
	public void aPreloadSlowerThanTheMaximumIsCancelledAndMainOpensAnyway() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		LocalBackend.feedDelayMs = 7000;
		Intent next = launchSplash(true);
		Feed preloaded = SystemManager.getInstance().getFeedComponent().getFeedManager().findFeed(FIRST_FEED);
		assertNull(preloaded);
		assertTrue(mainStarted - beforeCreate >= 5000);

		// Main still shows the section once the slow answer is in, so nothing is left running.
		LocalBackend.feedDelayMs = 0;
		openMain(next);
		final ListView list = (ListView) app.main.get().findViewById(R.id.feedview);
		assertTrue(AppHarness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 20000));
	}

	@Test
	public void withoutSplashUrlMainOpensAtOnce() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		File config = new File(data, "config/config.json");
		String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		Files.write(config.toPath(), json.replace("\"splash_url\"", "\"no_splash\"").getBytes(StandardCharsets.UTF_8));
		AppHarness.startBackend(data);
		openMain(launchSplash(false));
		assertEquals(0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
	}

	@Test
	public void theStartOpensTheDatabaseAndMainsDestructionClosesIt() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		Intent next = launchSplash(true);
		// Started by SplashActivity itself, after the settings that name it; the manager skips it.
		OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabaseComponent().getHelper();
		assertNotNull(helper);
		assertTrue(helper.isOpen());
		assertEquals("cyvotia.db", helper.getDatabaseName());
		assertFalse(SystemManager.getInstance().getDatabaseComponent().isEnabled());

		openMain(next);
		assertTrue(helper == DatabaseManager.getInstance().getHelper(RuntimeEnvironment.getApplication()));
		// the first section's feed load ends on the main looper: let it finish before the destruction
		final ListView list = (ListView) app.main.get().findViewById(R.id.feedview);
		AppHarness.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000);
		app.main.pause().stop().destroy();
		app.main = null;
		assertFalse(helper.isOpen());
	}
}
