/*
 * Checks the image cache's rules through the running app and through direct calls on the live
 * cache: the size rule that hides small images, thumbnail scaling, how often a url is requested,
 * reuse of files and of the saved index across restarts, and removal by capacity or TTL. Tests
 * that change images or feeds copy the backend's data into a temporary folder and start the
 * backend on that copy. Direct loads pass a Results callback whose list tells when the load has
 * reported. Settings such as TTL, reap cycle and capacity are changed on the cache while the app
 * runs.
 */
package com.cyvotia.app284608.image;

import static com.cyvotia.app284608.image.ImageJobTest.IMAGES;
import static com.cyvotia.app284608.image.ImageJobTest.ref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.cache.ObjectCache;
import com.cyvotia.app284608.cache.store.ExternalStoragePersistable;
import com.cyvotia.app284608.cachedir.ExternalCacheDirProvider;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.image.cache.ImageCache;
import com.cyvotia.app284608.image.cache.ImageCacheRef;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.LocalBackend;

/**
 * The image cache's rules: size rule, thumbnail proportions, one request per url and again after
 * expiry, connections given back, disk reuse and the index store, eviction and the attempt limit;
 * refresh on an album.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() {
		app.close();
	}

	/** Records the results a load reports; onSuccess comes last. */
	static final class Results implements ResultCallback {
		/**
		 * Statuses passed to onSuccess, in arrival order; tests treat a non-empty list as the load
		 * having finished, including a load that was refused.
		 */
		final List<Integer> done = new ArrayList<Integer>();

		public void onSuccess(Object result, Integer status) {
			done.add(status);
		}

		/**
		 * Failures, progress and messages are ignored; only onSuccess marks completion.
		 */
		public void onFailure(Exception e, Integer status) {
		}

		public void onProgress(Object data, Integer status) {
		}

		public void onMessage(String message) {
		}
	}

	private static ImageCache cache() {
		return SystemManager.getInstance().getImageCacheComponent().getImageCache();
	}

	private static void png(File file, int width, int height) throws Exception {
		// Writes a blank RGB PNG of the given size over a backend image, so a test controls the
		// dimensions the cache reads.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
	}

	private static File thumb(ImageCacheRef ref, Context context) {
		// The thumbnail is stored beside the full image under the same path with _thumb appended.
		return new File(ref.getCacheFile(context).getAbsolutePath() + "_thumb");
	}

	@Test
	public void imageWhoseWidthPlusHeightIsUnder100StaysHidden() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		// sunrise becomes 60+40 = 100 and market 50+49 = 99, one on each side of the size
		// threshold.
		png(new File(data, "images/sunrise.png"), 60, 40);
		png(new File(data, "images/market.png"), 50, 49);
		AppHarness.startBackend(data);
		MainActivity main = app.launch();
		GridView grid = ImageJobTest.openAlbum(main, "Photos");
		// Waits for both drawables before asking the adapter for views, so the visibility checked
		// reflects loaded images.
		AppHarness.idleUntil(() -> ref(IMAGES + "sunrise.png").getDrawable() != null
				&& ref(IMAGES + "market.png").getDrawable() != null, 20000);

		// getView with a null convertView builds a fresh cell, independent of which children the
		// grid has laid out.
		assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).getVisibility());
		assertEquals(99, ref(IMAGES + "market.png").getSize().width + ref(IMAGES + "market.png").getSize().height);
		// 99 is under 100, so market's cell is GONE while sunrise's 100 stays VISIBLE.
		assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).getVisibility());
	}

	@Test
	public void aThumbnailKeepsTheImagesProportionsWhenTheTargetIsNotSquare() throws Exception {
		// Setting only the height target, to 32, makes the thumbnail's target box non-square.
		AppHarness.settings().setProperty("image.thumbnail.height", "32");
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		ImageJobTest.rowIcon(app, app.launchAndLoad());

		// harbour.png is 120x90: the longer side takes its target of 64, the other follows at 48
		BufferedImage thumbnail = ImageIO.read(thumb(ref(IMAGES + "harbour.png"), app.main.get()));
		assertEquals(64, thumbnail.getWidth());
		// 90 × 64 / 120 = 48, so the short side follows the image's ratio and the 32 target is not
		// used.
		assertEquals(48, thumbnail.getHeight());
	}

	@Test
	public void urlIsRequestedOnceAndLoadsStopAtTheAttemptLimit() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		// The row's image is on a port nothing serves: each load comes back without it.
		final String url = "http://localhost:1/harbour.png";
		File feed = new File(data, "feeds/news.xml");
		// Rewrites the feed text so the first row's image url points at the unserved port instead
		// of harbour.png.
		Files.write(feed.toPath(), new String(Files.readAllBytes(feed.toPath())).replace(IMAGES + "harbour.png", url).getBytes());
		AppHarness.startBackend(data);
		final ListView list = app.launchAndLoad();
		// The first load fails, and the masked status reaches the same value the album tests wait
		// for on a missing image.
		assertTrue(AppHarness.idleUntil(() -> (ref(url).getStatus() & 0x11000000) == 0x10000000, 20000));

		// Redrawing the row while its image is missing requests nothing more.
		for (int i = 0; i < 5; i++) {
			// Each pass builds the row afresh and re-lays out, giving the adapter repeated chances
			// to request the image again.
			list.getAdapter().getView(0, null, list);
			AppHarness.layout(app.main.get());
			// A condition that is never true just idles the main looper for 100 ms.
			AppHarness.idleUntil(() -> false, 100);
		}
		// Still one attempt: redraws do not request a url whose load has already failed.
		assertEquals(1, ref(url).getAttempts());

		// image.cache.maxAttempts is 5: loads go on while the attempts so far are at most 5.
		for (int i = 2; i <= 6; i++) {
			final Results results = new Results();
			cache().load(url, results);
			// An allowed load never reports synchronously; its callback comes only after idling.
			assertTrue(results.done.isEmpty());
			assertTrue(AppHarness.idleUntil(() -> !results.done.isEmpty(), 20000));
			// Each direct load adds exactly one attempt, so the loop leaves the count at 6.
			assertEquals(i, ref(url).getAttempts());
		}
		Results refused = new Results();
		cache().load(url, refused);
		// The seventh load is refused at once: onSuccess arrives synchronously, before any idling,
		// with the ref's current status, and the attempt count stays at 6.
		assertEquals(1, refused.done.size());
		assertEquals(ref(url).getStatus(), refused.done.get(0).intValue());
		assertEquals(6, ref(url).getAttempts());
	}

	/** Adds an album photo, dated before the others, whose image is a copy of harbour.png. */
	private static void addPhoto(File data, String name) throws Exception {
		// The new photo's image is a byte copy of harbour.png, so it loads and has the same size.
		Files.copy(new File(data, "images/harbour.png").toPath(), new File(data, "images/" + name + ".png").toPath());
		File feed = new File(data, "feeds/photos.xml");
		Files.write(feed.toPath(), new String(Files.readAllBytes(feed.toPath())).replace("</feed>",
				"<entry><title>" + name + "</title><id>http://localhost:8777/photos/" + name + "</id>"
				+ "<updated>2026-12-13T07:00:00Z</updated><media:content url=\"" + IMAGES + name + ".png\" type=\"image/png\"/>"
				+ "</entry></feed>").getBytes());
	}

	@Test
	public void missingPhotosGiveTheirConnectionsBackSoTheNextLoadsThroughThePrimaryDownloader() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		// With two of the three album images gone, their failed requests come first; the test
		// checks that they do not leave the later pier load waiting on a connection.
		assertTrue(new File(data, "images/sunrise.png").delete() && new File(data, "images/market.png").delete());
		addPhoto(data, "pier");
		AppHarness.startBackend(data);
		final MainActivity main = app.launch();
		ImageJobTest.openAlbum(main, "Photos");
		// The wait re-lays out on each poll so the grid creates the cell that requests pier.png.
		assertTrue(AppHarness.idleUntil(() -> {
			AppHarness.layout(main);
			return ref(IMAGES + "pier.png").getDrawable() != null;
		}, 30000));
		for (String missing : new String[] {"sunrise.png", "market.png"}) {
			assertEquals(0x10000000, ref(IMAGES + missing).getStatus() & 0x11000000);
		}
		// A pool timeout logged under the app's tag would mean the pier load waited on connections
		// the failed requests kept.
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("CyvoTia")) {
			assertFalse(log.msg, log.msg.contains("Timeout waiting for connection from pool"));
		}
	}

	@Test
	public void aThumbnailPastItsTtlIsRequestedAgainOnTheNextRedraw() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		final ListView list = app.launchAndLoad();
		ImageJobTest.rowIcon(app, list);
		// A TTL of 1 and a reap cycle of 20 let the reaper remove harbour.png's entry within the
		// 5000 ms wait.
		cache().setDefaultTtl(1);
		cache().setReapCycle(20);
		assertTrue(AppHarness.idleUntil(() -> !cache().keys().contains(IMAGES + "harbour.png"), 5000));
		cache().setDefaultTtl(0);

		// Rebinding the existing row view makes the adapter request the image again, since its
		// entry is gone from the cache.
		list.getAdapter().getView(0, list.getChildAt(0), list);
		ImageView icon = ImageJobTest.rowIcon(app, list);
		assertEquals(View.VISIBLE, icon.getVisibility());
		// The icon shows the new entry's drawable, so the image was fetched again rather than kept
		// by the view.
		assertSame(ref(IMAGES + "harbour.png").getDrawable(), icon.getDrawable());
	}

	@Test
	public void refreshOnAnAlbumReloadsItsGrid() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		AppHarness.startBackend(data);
		MainActivity main = app.launch();
		final GridView grid = ImageJobTest.openAlbum(main, "Photos");
		ImageJobTest.waitForCells(main, grid, 2);
		addPhoto(data, "pier");

		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		assertTrue(AppHarness.idleUntil(() -> grid.getAdapter().getCount() == 3 && grid.isShown(), 20000));
		ImageJobTest.waitForCells(main, grid, 3);
		assertEquals(View.VISIBLE, grid.getChildAt(2).getVisibility());
	}

	@Test
	public void imagesAreReusedFromDiskAndTheIndexSurvivesARestart() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		AppHarness.startBackend(data);
		ListView list = app.launchAndLoad();
		ImageJobTest.rowIcon(app, list);
		MainActivity main = app.main.get();
		ImageCacheRef ref = ref(IMAGES + "harbour.png");
		// The directory comes from the same cache-dir component the cache uses, and the image file
		// must sit directly inside it.
		File dir = SystemManager.getInstance().getCacheDirComponent().getCacheDir().getCacheDir(main);
		assertEquals(dir, ref.getCacheFile(main).getParentFile());
		assertTrue(ref.getCacheFile(main).exists());
		assertTrue(thumb(ref, main).exists());
		// Closing the app stops the main activity, and after that the index file image.cache must
		// exist and be non-empty in the cache directory.
		app.close();
		assertTrue(new File(dir, "image.cache").length() > 0);

		// The backend no longer has the image: the row's thumbnail comes from disk.
		assertTrue(new File(data, "images/harbour.png").delete());
		AppHarness.startBackend(data);
		list = app.launchAndLoad();
		assertEquals(View.VISIBLE, ImageJobTest.rowIcon(app, list).getVisibility());
		// After the restart the live entry reports 16777233, while the index written at the
		// earlier stop holds 16777217 for the same url; both are checked as exact values.
		assertEquals(16777233, ref(IMAGES + "harbour.png").getStatus());

		// The index saved on stop reads back with the entry as it was saved.
		ObjectCache restored = new ObjectCache(app.main.get(), 4, 0);
		new ExternalStoragePersistable("image.cache").load(app.main.get(), restored);
		ImageCacheRef saved = (ImageCacheRef) restored.get(IMAGES + "harbour.png");
		assertNotNull(saved);
		assertEquals(16777217, saved.getStatus());
	}

	@Test
	public void aCorruptIndexIsPurgedOnStart() throws Exception {
		// Writes plain text at the path where the index is stored, the external cache dir plus
		// image.cache.
		File store = new File(new ExternalCacheDirProvider().getCacheDir(RuntimeEnvironment.getApplication()), "image.cache");
		Files.write(store.toPath(), "not a gzip store".getBytes());
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		ListView list = app.launchAndLoad();

		// Startup deletes the unreadable store, and rows still show their images.
		assertFalse(store.exists());
		assertEquals(View.VISIBLE, ImageJobTest.rowIcon(app, list).getVisibility());
	}

	@Test
	public void entriesPastCapacityOrTtlLeaveWithTheirFilesAndPauseHoldsTheReaper() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		// harbour is loaded through the row, then sunrise and market directly, so the cache holds
		// three entries loaded in that order.
		ImageJobTest.rowIcon(app, app.launchAndLoad());
		final MainActivity main = app.main.get();
		for (String name : new String[] {"sunrise.png", "market.png"}) {
			final Results results = new Results();
			cache().load(IMAGES + name, results);
			AppHarness.idleUntil(() -> !results.done.isEmpty(), 20000);
		}
		final ImageCacheRef harbour = ref(IMAGES + "harbour.png");
		final ImageCacheRef sunrise = ref(IMAGES + "sunrise.png");
		final ImageCacheRef market = ref(IMAGES + "market.png");
		final File marketFile = market.getCacheFile(main);
		assertTrue(marketFile.exists() && sunrise.getCacheFile(main).exists());

		// Past the byte capacity the oldest entries leave until the rest fits.
		cache().setMaxCapacityBytes(market.getSize(main));
		cache().setReapCycle(20);
		// Once sunrise's file is gone, harbour's image and thumbnail files must already be gone
		// too, and market's file must remain.
		assertTrue(AppHarness.idleUntil(() -> !sunrise.getCacheFile(main).exists(), 5000));
		assertFalse(harbour.getCacheFile(main).exists());
		assertFalse(thumb(harbour, main).exists());
		assertFalse(cache().keys().contains(IMAGES + "sunrise.png"));
		assertTrue(marketFile.exists());

		// Paused, nothing is reaped; resumed, the entry past its TTL leaves.
		app.main.pause();
		cache().setDefaultTtl(1);
		AppHarness.idleUntil(() -> false, 300);
		assertTrue(marketFile.exists());
		app.main.resume();
		assertTrue(AppHarness.idleUntil(() -> !marketFile.exists(), 5000));
		assertFalse(thumb(market, main).exists());
		assertFalse(cache().keys().contains(IMAGES + "market.png"));
	}
}
