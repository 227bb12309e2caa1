/*
 * Runs the rss section through MainActivity against a local backend serving a copy of the test
 * data, so tests can edit news.xml on disk and refresh. The first test checks row text, colours
 * and icons, then edits the feed and refreshes twice, once from the menu and once by touching the
 * slider icon. After each refresh it checks both the list and the Entity and FeedEntity tables.
 * Others cover a missing feed, no network, a primary download that fails through a proxy while the
 * fallback succeeds, and a size limit that refuses the feed. The data field, set by launchFromCopy
 * or the test, is what news() and editFeed read.
 */
package com.cyvotia.app284608.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.cache.ResultMessages;
import com.cyvotia.app284608.data.DatabaseManager;
import com.cyvotia.app284608.download.FallbackDownloader;
import com.cyvotia.app284608.download.HttpClientDownloader;
import com.cyvotia.app284608.download.UrlDownloader;
import com.cyvotia.app284608.util.DateFormats;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import backend.LocalBackend;

/** The rss section through the app: its rows, refresh and sync, and the load's error paths. */
@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest {
	private static final String FEED = "http://localhost:8777/feeds/news.xml";
	private static final String STORY = "http://localhost:8777/stories/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final AppHarness app = new AppHarness();
	/**
	 * Must be set before news() or editFeed is called.
	 */
	private File data;

	@After
	public void tearDown() {
		app.close();
	}

	@Test
	public void rssSectionShowsItsRowsAndRefreshSyncsTheChangedFeed() throws Exception {
		ListView list = launchFromCopy();
		assertEquals(3, list.getAdapter().getCount());
		ViewGroup harbour = row(list, 0);
		assertEquals("Harbour festival opens", AppHarness.text(harbour, R.id.entryTitle));
		assertEquals("Boats, music and food along the quay all weekend.", AppHarness.text(harbour, R.id.entryDescription));
		assertEquals("Ann Reed", AppHarness.text(harbour, R.id.authorName));
		// Parses the feed's pubDate and formats it with DateFormats.DATE_TIME_12H, as the row is
		// expected to show it.
		assertEquals(DateFormats.DATE_TIME_12H.format(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz",
				Locale.ENGLISH).parse("Tue, 15 Dec 2026 09:30:00 GMT")), AppHarness.text(harbour, R.id.pubDate));
		assertEquals(Color.rgb(20, 40, 90), ((TextView) harbour.findViewById(R.id.entryTitle)).getCurrentTextColor());
		assertEquals(Color.rgb(60, 60, 60), ((TextView) harbour.findViewById(R.id.entryDescription)).getCurrentTextColor());
		// audio, map, video icons: the harbour story has audio and a point, the bridge a video, the library none
		assertEquals("VISIBLE VISIBLE GONE", icons(harbour));
		assertEquals("GONE GONE VISIBLE", icons(row(list, 1)));
		assertEquals("GONE GONE GONE", icons(row(list, 2)));

		// the backend's feed gains a story and loses the library one; refresh from the menu
		editFeed("<item>", item("market", "Market returns to the square", "Wed, 16 Dec 2026 07:00:00 GMT") + "<item>");
		// The lazy .*? stops at the library item's own closing tag, removing only that item.
		editFeed("<item>\\s*<title>Library.*?</item>", "");
		shadowOf(app.main.get()).clickMenuItem(R.id.mnu_refresh);
		// Refresh runs in the background; this waits up to 20 s for the new first title.
		assertTrue(waitForFirstTitle(list, "Market returns to the square"));
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Council approves new bridge", AppHarness.text(row(list, 2), R.id.entryTitle));
		// count returns the first column of the first row, here the removed library entity's
		// status, which stays 1.
		assertEquals(1, count("SELECT status FROM Entity WHERE url=?", STORY + "library.html"));
		// The three original stories plus the market one give four entities and four links.
		assertEquals(4, count("SELECT COUNT(*) FROM Entity"));
		assertEquals(4, count("SELECT COUNT(*) FROM FeedEntity"));

		// once more, from a tap on the slider's refresh icon
		editFeed("<item>", item("ferry", "Ferry timetable changes", "Thu, 17 Dec 2026 07:00:00 GMT") + "<item>");
		MainActivity main = app.main.get();
		// Lays out the window so the icon has a position for getGlobalVisibleRect.
		AppHarness.layout(main);
		Rect icon = new Rect();
		main.findViewById(R.id.slider_refresh).getGlobalVisibleRect(icon);
		// A single ACTION_DOWN at the icon's centre, dispatched from the decor view as a real
		// touch would be; true means a view handled it.
		MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
				MotionEvent.ACTION_DOWN, icon.exactCenterX(), icon.exactCenterY(), 0);
		assertTrue(main.getWindow().getDecorView().dispatchTouchEvent(down));
		assertTrue(waitForFirstTitle(list, "Ferry timetable changes"));
		assertEquals(4, list.getAdapter().getCount());
		// the stories already stored are linked once, not again
		assertEquals(5, count("SELECT COUNT(*) FROM FeedEntity"));
		assertEquals(1, count("SELECT COUNT(*) FROM FeedEntity WHERE entity_id=?", STORY + "harbour.html"));
	}

	@Test
	public void feedTheBackendDoesNotHaveEndsOnTheErrorView() throws Exception {
		data = AppHarness.copyData(tmp.newFolder("data"));
		// With news.xml deleted, the backend has no feed to serve.
		Files.delete(news());
		AppHarness.startBackend(data);
		MainActivity main = app.launch();
		assertTrue(AppHarness.idleUntil(() -> shown(main, R.id.errorview), 20000));
		// The error text is the message ResultMessages gives for the expected code.
		assertEquals(ResultMessages.getMessage(main, 268435457), text(main, R.id.error_text));
		assertEquals("Aw Snap!", text(main, R.id.slider_text));
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_refresh).getVisibility());
	}

	@Test
	public void withoutConnectionLoadEndsOnNoInternetViewAndRefreshShowsDialog() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// Null active network info means the app sees no connection.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		MainActivity main = app.launch();
		assertTrue(AppHarness.idleUntil(() -> shown(main, R.id.errorview), 20000));
		assertEquals("No Internet Connection", text(main, R.id.error_text));
		assertEquals("No Internet Connection", text(main, R.id.slider_text));

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void failedPrimaryDownloadFallsBackButOversizedFeedIsRefused() throws Exception {
		// HttpClient goes through the system proxy, which answers 502; java.net goes to localhost direct
		AtomicInteger proxied = new AtomicInteger();
		// Closing the proxy after launch makes accept throw, which ends the gateway thread.
		try (ServerSocket proxy = new ServerSocket(0)) {
			Thread gateway = new Thread(() -> {
				while (true) {
					try (Socket s = proxy.accept()) {
						// Counts each proxied connection, proving the primary downloader tried.
						proxied.incrementAndGet();
						s.getOutputStream().write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
								.getBytes(StandardCharsets.US_ASCII));
					} catch (Exception e) {
						return;
					}
				}
			});
			// Daemon, so the accept loop cannot keep the JVM alive.
			gateway.setDaemon(true);
			gateway.start();
			// Set before launch and cleared in finally, so later code is not routed through the
			// proxy.
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			try {
				ListView list = launchFromCopy();
				assertEquals("Harbour festival opens", AppHarness.text(row(list, 0), R.id.entryTitle));
			} finally {
				System.clearProperty("http.proxyHost");
				System.clearProperty("http.proxyPort");
			}
		}
		// The primary reached the proxy, yet the list loaded, so the fallback supplied the feed.
		assertTrue(proxied.get() > 0);

		Context context = RuntimeEnvironment.getApplication();
		HttpClientDownloader primary = new HttpClientDownloader(context);
		// One byte below the feed's size, so the primary must refuse it.
		primary.setMaxSize(Files.size(news()) - 1);
		FallbackDownloader downloader = new FallbackDownloader(primary, new UrlDownloader(context));
		downloader.initialize(context);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The expected status, with nothing written: the fallback does not fetch the refused feed.
		assertEquals(268439568, downloader.download(FEED, out, null));
		assertEquals(0, out.size());
		downloader.release(context);
	}

	private ListView launchFromCopy() throws Exception {
		data = AppHarness.copyData(tmp.newFolder("data"));
		AppHarness.startBackend(data);
		return app.launchAndLoad();
	}

	private Path news() {
		return new File(data, "feeds/news.xml").toPath();
	}

	/** Replaces the first match of regex in the served news.xml. */
	private void editFeed(String regex, String replacement) throws Exception {
		String xml = new String(Files.readAllBytes(news()), StandardCharsets.UTF_8);
		// (?s) lets . match newlines; replaceFirst changes only the first match.
		Files.write(news(), xml.replaceFirst("(?s)" + regex, replacement).getBytes(StandardCharsets.UTF_8));
	}

	private static String item(String slug, String title, String date) {
		// The link and guid carry the same story URL.
		return "<item><title>" + title + "</title><link>" + STORY + slug + ".html</link><guid>" + STORY + slug
				+ ".html</guid><description>New.</description><pubDate>" + date + "</pubDate></item>\n";
	}

	private static ViewGroup row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row.
		return (ViewGroup) list.getAdapter().getView(i, null, list);
	}

	private static String icons(ViewGroup row) {
		return name(row, R.id.entryAudioIcon) + " " + name(row, R.id.entryGeoIcon) + " " + name(row, R.id.entryMovieIcon);
	}

	private static String name(ViewGroup row, int id) {
		return row.findViewById(id).getVisibility() == View.VISIBLE ? "VISIBLE" : "GONE";
	}

	private static boolean waitForFirstTitle(ListView list, String title) throws InterruptedException {
		// Checks the count first, so row 0 is read only once it exists.
		return AppHarness.idleUntil(() -> list.getAdapter().getCount() > 0
				&& title.equals(AppHarness.text(row(list, 0), R.id.entryTitle)), 20000);
	}

	private static boolean shown(MainActivity main, int id) {
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		// Compares the id of the flipper's shown child.
		return flipper.getCurrentView().getId() == id;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Returns the first column of the first row; args fill the ? placeholders in order.
	 */
	private static int count(String sql, String... args) {
		// The app's own database through DatabaseManager, so the test reads what the app stored.
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper(RuntimeEnvironment.getApplication())
				.getReadableDatabase();
		try (Cursor c = db.rawQuery(sql, args)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}
}
