/*
 * Robolectric tests that start a local backend, launch the app through AppHarness and check how
 * the live config is cached, how session files are sent, how the analytics session opens, closes
 * and takes error reports, which ad views each screen and ad type gets, and how airplane mode is
 * handled. setUp gives the telephony manager a fixed device id and resets FlurryAgent's static
 * counters so each test counts from zero. tearDown waits for image loads, destroys every activity
 * opened through open, then closes the harness. Helpers build altered data directories, read the
 * title bar, convert dp to pixels and list pending session files. relaunch restarts the app
 * against new data and keeps the harness settings a test changed.
 */
package com.cyvotia.app284608.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.WebViewActivity;
import com.cyvotia.app284608.cache.loader.Loadable;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.ConnectionState;
import com.cyvotia.app284608.image.cache.ImageCache;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.phonegap.PhoneGapTabActivity;
import com.flurry.android.FlurryAgent;
import com.millennialmedia.android.MMAdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import backend.LocalBackend;

/** Live config, session counting, analytics, ads and airplane mode, through the launched app. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Gives each test fresh directories for its data copies; they are removed after the test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Holds the launched MainActivity controller in main; close tears the launch down.
	 */
	private final AppHarness app = new AppHarness();
	/**
	 * Every activity opened through open, so tearDown can take each one through pause, stop and
	 * destroy before the harness closes.
	 */
	private final List<ActivityController> screens = new ArrayList<ActivityController>();
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// The fixed device id "device-1" is part of the signed session request checked in
		// sessionStartSendsTheSignedGetAndA200DeletesTheFile.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("device-1");
		// FlurryAgent's fields are static and keep their values between tests; clearing them lets
		// the sessionStarts and sessionEnds assertions count from zero.
		FlurryAgent.errors.clear();
		FlurryAgent.sessionOpen = false;
		FlurryAgent.sessionStarts = 0;
		FlurryAgent.sessionEnds = 0;
	}

	@After
	public void tearDown() throws Exception {
		// Runs before any screen is destroyed, so a pending image load cannot finish into an
		// activity that is already gone.
		settle();
		for (ActivityController screen : screens) {
			screen.pause().stop().destroy();
		}
		app.close();
	}

	/** Waits for the image loads: one ending after close would post to the destroyed MainActivity. */
	private void settle() throws InterruptedException {
		// Without a launched MainActivity there are no image loads to wait for.
		if (app.main != null) {
			// Polls for up to 5000 ms; the short sleep and the main-looper idle that follow let a
			// callback posted at the last moment run too.
			AppHarness.idleUntil(ServicesTest::imagesLoaded, 5000);
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static boolean imagesLoaded() {
		ImageCache cache = SystemManager.getInstance().getImageCacheComponent().getImageCache();
		// One entry still in that status makes the check false; an empty cache counts as loaded.
		for (Object key : cache.keys()) {
			if (((Loadable) cache.get((Comparable) key)).getStatus() == 17895697) {
				return false;
			}
		}
		return true;
	}

	/** A copy of stubs/data whose live config has from replaced by to, or no live config when to is null. */
	private File data(String from, String to) throws Exception {
		// Each call takes a new temporary folder, so two copies made in one test never overwrite
		// each other.
		Path dst = AppHarness.copyData(tmp.newFolder()).toPath();
		Path config = dst.resolve("config/config.json");
		if (to == null) {
			// With config.json deleted the backend has no live config to serve.
			Files.delete(config);
		} else {
			String json = new String(Files.readAllBytes(config), StandardCharsets.UTF_8);
			// String.replace swaps every occurrence, not just the first; if from does not occur,
			// the copy is unchanged.
			Files.write(config, json.replace(from, to).getBytes(StandardCharsets.UTF_8));
		}
		return dst.toFile();
	}

	private String header() {
		// The title bar text, which tells the tests which config the app loaded.
		return ((TextView) app.main.get().findViewById(R.id.titletext)).getText().toString();
	}

	private int dp(int dp) {
		// Multiplies by the display density and rounds, e.g. 90 dp is 90 px at density 1.0 and 135
		// px at 1.5.
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	private File[] sessionFiles() {
		// Session files waiting in the app's files directory; an empty array means every session
		// was sent.
		return context.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
	}

	private void relaunch(File data) throws Exception {
		// The settings are copied before close and put back after it, so overrides a test set,
		// such as session.enabled, still hold after the restart.
		Properties set = (Properties) AppHarness.settings().clone();
		settle();
		app.close();
		AppHarness.settings().putAll(set);
		AppHarness.startBackend(data);
		app.launchAndLoad();
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup takes the activity through create, start and resume before the test uses it.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		screens.add(c);
		return c.get();
	}

	private static void setAirplaneMode(Context context, boolean on) {
		// Writes the global setting, broadcasts the change with its state extra, then idles the
		// main looper so receivers run before the caller reads the connectivity state.
		Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on ? 1 : 0);
		context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void liveConfigComesFromTheBackendIsSavedAndReusedWithinMaxLife() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		assertEquals("Local News Live", header());
		// The fetched live config is kept as files/config.json; the tests below age it through its
		// modification time.
		File savedCopy = new File(context.getFilesDir(), "config.json");
		assertTrue(new String(Files.readAllBytes(savedCopy.toPath()), "UTF-8").contains("Local News Live"));

		// config.max.life is 30 minutes: a copy saved 29 minutes ago wins over what the backend now serves
		savedCopy.setLastModified(System.currentTimeMillis() - 29 * 60 * 1000L);
		relaunch(data("Local News Live", "Local News Renamed"));
		assertEquals("Local News Live", header());
		// reading the saved copy does not rewrite it, so its age goes on counting
		assertTrue(System.currentTimeMillis() - savedCopy.lastModified() > 28 * 60 * 1000L);

		// once older than that, the backend is asked again
		savedCopy.setLastModified(System.currentTimeMillis() - 31 * 60 * 1000L);
		relaunch(data("Local News Live", "Local News Renamed"));
		assertEquals("Local News Renamed", header());
	}

	@Test
	public void failedLiveConfigFallsBackToTheBundledAsset() throws Exception {
		// An empty from with a null to only deletes the live config, so the title must come from
		// the bundled asset.
		AppHarness.startBackend(data("", null));
		app.launchAndLoad();
		assertEquals("Local News", header());
	}

	@Test
	public void sessionStartSendsTheSignedGetAndA200DeletesTheFile() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		// Waits up to 10 s until the session file is gone and exactly one request has reached the
		// backend.
		assertTrue(AppHarness.idleUntil(() -> sessionFiles().length == 0 && LocalBackend.sessions.size() == 1, 10000));
		// k is the MD5 of the fixed prefix string, the device id set in setUp and the app id
		// 284608 joined together, formatted by %032X as 32 uppercase hex digits padded with
		// leading zeros.
		byte[] md5 = MessageDigest.getInstance("MD5").digest("SALT_PLACEHOLDERdevice-1284608".getBytes("UTF-8"));
		String k = String.format("%032X", new BigInteger(1, md5));
		assertEquals("udid=device-1&app=284608&build=1&k=" + k, LocalBackend.sessions.get(0));
	}

	@Test
	public void sessionIsKeptOnFailureAndSentAtTheNextStart() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		// A 503 answer makes the session request fail, so the file has to stay.
		LocalBackend.sessionStatus = 503;
		app.launchAndLoad();
		assertTrue(AppHarness.idleUntil(() -> LocalBackend.sessions.size() == 1, 10000));
		// A short wait so that a late deletion would be caught by the file count below.
		Thread.sleep(300);
		assertEquals(1, sessionFiles().length);

		// After the restart the kept file is sent and deleted; the backend has then recorded two
		// requests.
		relaunch(LocalBackend.defaultDataDir());
		assertTrue(AppHarness.idleUntil(() -> sessionFiles().length == 0, 10000));
		assertEquals(2, LocalBackend.sessions.size());
	}

	@Test
	public void disabledSessionsSendNothing() throws Exception {
		AppHarness.settings().setProperty("session.enabled", "false");
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		// a disabled sender counts as sent, so the file goes without a request
		assertTrue(AppHarness.idleUntil(() -> sessionFiles().length == 0, 10000));
		assertTrue(LocalBackend.sessions.isEmpty());
	}

	@Test
	public void foregroundOpensAndBackgroundEndsTheAnalyticsSessionWhichGetsErrors() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		assertTrue(FlurryAgent.sessionOpen);
		assertEquals("LOCAL-ANALYTICS-ID", FlurryAgent.sessionKey);

		// errors holds one string array per report; before is the index this report's entry will
		// take.
		int before = FlurryAgent.errors.size();
		ErrorReporter.report(new IllegalStateException("broken feed"));
		String[] error = FlurryAgent.errors.get(before);
		assertEquals("broken feed", error[0]);
		// The second field is the stack trace text starting with the exception's toString, cut to
		// 255 characters.
		assertEquals(255, error[1].length());
		assertTrue(error[1].startsWith("java.lang.IllegalStateException: broken feed"));
		assertEquals("IllegalStateException", error[2]);

		// Stopping MainActivity ends the analytics session; starting it again opens a second one,
		// so sessionStarts reaches 2.
		app.main.pause().stop();
		assertFalse(FlurryAgent.sessionOpen);
		assertEquals(1, FlurryAgent.sessionEnds);
		app.main.start().resume();
		assertEquals(2, FlurryAgent.sessionStarts);
	}

	@Test
	public void noErrorReachesAnalyticsOutsideASession() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		app.main.pause().stop();
		int before = FlurryAgent.errors.size();
		ErrorReporter.report(new IllegalStateException("while in background"));
		assertEquals(before, FlurryAgent.errors.size());
		app.main.start().resume();
	}

	@Test
	public void adsShowOnTheMainArticleAndHtmlTabScreens() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		ListView list = app.launchAndLoad();
		// ad_marker holds the ad view; with the served config it is an ImageView.
		LinearLayout marker = (LinearLayout) app.main.get().findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, marker.getVisibility());
		assertTrue(marker.getChildAt(0) instanceof ImageView);
		View content = app.main.get().findViewById(R.id.main_content_flipper);
		// main.xml's 40dp above the slider, and 50dp more for the ad
		assertEquals(dp(40 + 50), ((FrameLayout.LayoutParams) content.getLayoutParams()).bottomMargin);

		// Clicking the first row makes MainActivity start WebViewActivity; the started intent is
		// taken from the shadow and opened by hand, because Robolectric does not launch it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity article = open(WebViewActivity.class, shadowOf(app.main.get()).getNextStartedActivity());
		assertTrue(((ViewGroup) article.findViewById(R.id.web_ad_marker)).getChildAt(0) instanceof ImageView);

		Activity tab = open(PhoneGapTabActivity.class, new Intent(context, PhoneGapTabActivity.class).putExtra("section", "About"));
		assertTrue(((ViewGroup) tab.findViewById(R.id.ad_marker)).getChildAt(0) instanceof ImageView);
	}

	@Test
	public void eachAdTypeUsesItsBuilderAndAnUnknownTypeShowsNothing() throws Exception {
		// A max life of 0 makes every saved live config stale, so each config start fetches from
		// the backend again.
		AppHarness.settings().setProperty("config.max.life", "0");
		// Replacing the quoted "debug" with "custom" changes the ad type the config names.
		AppHarness.startBackend(data("\"debug\"", "\"custom\""));
		app.launchAndLoad();
		// "custom": a WebView on assets/custom_ad_tag.html whose AdWebViewClient reports the finished page
		WebView web = (WebView) SystemManager.getInstance().getAdComponent().createView(app.main.get());
		// Fires the page-load callbacks of the WebView's client, which the shadow does not run by
		// itself.
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		final List<String> shown = new ArrayList<String>();
		SystemManager.getInstance().getAdComponent().bindView(web, () -> shown.add("custom"));
		// bindView's callback can arrive later on the looper, so the test waits up to 2 s for it.
		AppHarness.idleUntil(() -> !shown.isEmpty(), 2000);
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("[custom]", shown.toString());

		Intent intent = new Intent(context, PhoneGapTabActivity.class).putExtra("section", "About");
		// Only the config component restarts, so the next screen opened reads the new ad type
		// without a relaunch.
		reloadConfig(data("\"debug\"", "\"millennial\""));
		ViewGroup marker = (ViewGroup) open(PhoneGapTabActivity.class, intent).findViewById(R.id.ad_marker);
		assertTrue(marker.getChildAt(0) instanceof MMAdView);

		reloadConfig(data("\"debug\"", "\"sponsor-x\""));
		marker = (ViewGroup) open(PhoneGapTabActivity.class, intent).findViewById(R.id.ad_marker);
		// An unknown type leaves the marker empty and hidden.
		assertEquals(0, marker.getChildCount());
		assertEquals(View.GONE, marker.getVisibility());
	}

	/** Serves data and restarts the config component, which takes the live config again. */
	private void reloadConfig(File data) throws Exception {
		AppHarness.startBackend(data);
		// Stopping before starting makes the component read its config again, fresh from the
		// backend because max life is 0.
		SystemManager.getInstance().getConfigComponent().stop(context);
		SystemManager.getInstance().getConfigComponent().start(context);
	}

	@Test
	public void adsOffMakeNoAdView() throws Exception {
		// With ads off no view is created and the content margin keeps only main.xml's 40 dp.
		AppHarness.settings().setProperty("ads.enabled", "false");
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		ListView list = app.launchAndLoad();
		assertEquals(0, ((ViewGroup) app.main.get().findViewById(R.id.ad_marker)).getChildCount());
		View content = app.main.get().findViewById(R.id.main_content_flipper);
		assertEquals(dp(40), ((FrameLayout.LayoutParams) content.getLayoutParams()).bottomMargin);

		list.performItemClick(list.getChildAt(0), 0, 0);
		Activity article = open(WebViewActivity.class, shadowOf(app.main.get()).getNextStartedActivity());
		assertEquals(0, ((ViewGroup) article.findViewById(R.id.web_ad_marker)).getChildCount());
	}

	@Test
	public void airplaneModeReachesTheConnectivityComponent() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnectivityComponent().getState());
		setAirplaneMode(context, true);
		assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivityComponent().getState());
		setAirplaneMode(context, false);
		assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnectivityComponent().getState());
	}

	@Test
	public void airplaneModeStopsRemoteLoadsWithNoConnection() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		setAirplaneMode(context, true);
		final List<Integer> results = new ArrayList<Integer>();
		// A remote image requested while airplane mode is on.
		SystemManager.getInstance().getImageCacheComponent().getImageCache().load("http://localhost:8777/images/market.png",
				new ResultCallback() {
					public void onSuccess(Object result, Integer status) {
						results.add(status);
					}

					public void onFailure(Exception e, Integer status) {
					}

					public void onProgress(Object data, Integer status) {
					}

					public void onMessage(String message) {
					}
				});
		assertTrue(AppHarness.idleUntil(() -> !results.isEmpty(), 10000));
		// The status a load skipped for lack of a connection reports; it arrives through
		// onSuccess, not onFailure.
		assertEquals(Integer.valueOf(268439824), results.get(0));
	}
}
