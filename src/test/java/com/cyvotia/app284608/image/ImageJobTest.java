/*
 * Drives the app under Robolectric against a local backend and checks that feed rows and album
 * grid cells show images from the shared image cache, and that tapping an album cell starts a
 * full-screen image activity. Each test starts the backend and launches through AppHarness.
 * Because images arrive asynchronously, it then polls with AppHarness.idleUntil while forcing
 * layout. The static helpers ref, rowIcon, openAlbum and waitForCells are reused by
 * ImageRulesTest. tapCell stores the album controller in a field so tearDown can take it through
 * pause, stop and destroy before the harness closes.
 */
package com.cyvotia.app284608.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.AlbumImageActivity;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.image.cache.ImageCacheRef;
import com.cyvotia.app284608.section.SectionList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import backend.LocalBackend;

/**
 * The job: list rows and album cells show the entries' images; an album image opens full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageJobTest {
	/**
	 * Prefix of the image urls the local backend serves; cache keys are full urls, so ref(IMAGES +
	 * name) finds the entry for a file in the backend's images folder.
	 */
	static final String IMAGES = "http://localhost:8777/images/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final AppHarness app = new AppHarness();
	/**
	 * Set only by tapCell and null in a test that never opens an album image, which is why
	 * tearDown checks it.
	 */
	private ActivityController<AlbumImageActivity> album;

	@After
	public void tearDown() {
		if (album != null) {
			// The album activity is torn down before app.close so it does not outlive the harness.
			album.pause().stop().destroy();
		}
		app.close();
	}

	static ImageCacheRef ref(String url) {
		// Reads the entry straight from the application-wide cache, so tests compare against the
		// same objects the views were given.
		return (ImageCacheRef) SystemManager.getInstance().getImageCacheComponent().getImageCache().get(url);
	}

	/** The icon of the first row on screen once it shows, after idling and laying out. */
	static ImageView rowIcon(final AppHarness app, final ListView list) throws InterruptedException {
		// Each poll re-lays out the main activity, because list children exist only after layout
		// and the icon's visibility changes when the image arrives; the wait gives up after 20000
		// ms.
		AppHarness.idleUntil(() -> {
			AppHarness.layout(app.main.get());
			return list.getChildAt(0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE;
		}, 20000);
		return (ImageView) list.getChildAt(0).findViewById(R.id.entryIcon);
	}

	/** Opens a section as the drawer's section list does, and gives the album grid. */
	static GridView openAlbum(final MainActivity main, String name) throws InterruptedException {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Matches sections by name through SectionList rather than by row, so the helper does not
		// depend on drawer order; performItemClick gets a null view and the row index as both
		// position and id.
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			if (name.equals(SectionList.getSection(i).getName())) {
				sections.performItemClick(null, i, i);
			}
		}
		final GridView grid = (GridView) main.findViewById(R.id.albumview);
		// Ready once the grid has an adapter with at least one item and is on screen, i.e. the
		// section's feed has loaded into the album view.
		AppHarness.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0 && grid.isShown(), 20000);
		return grid;
	}

	/** Idles and lays out until the album's first count cells show their images. */
	static void waitForCells(final MainActivity main, final GridView grid, final int count) throws InterruptedException {
		AppHarness.idleUntil(() -> {
			AppHarness.layout(main);
			for (int i = 0; i < count; i++) {
				// A cell that is missing or not VISIBLE fails the poll, so a cell whose image
				// never shows keeps the wait going until the timeout.
				if (grid.getChildCount() <= i || grid.getChildAt(i).getVisibility() != View.VISIBLE) {
					return false;
				}
			}
			return true;
		}, 20000);
	}

	/** Taps an album cell and starts the activity it asks for; gives its flipper once it moved on. */
	private ViewFlipper tapCell(MainActivity main, GridView grid, int position) throws InterruptedException {
		// Under Robolectric the click only records the intent MainActivity asks for; the test then
		// builds the album activity itself from that intent.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumImageActivity.class.getName(), next.getComponent().getClassName());
		album = Robolectric.buildActivity(AlbumImageActivity.class, next).setup();
		// The full-screen flag is tested as a bit within the window's flags mask.
		assertTrue((album.get().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		final ViewFlipper flipper = (ViewFlipper) album.get().findViewById(R.id.album_content_flipper);
		// The flipper starts on child 0; the wait ends once the activity has switched away from
		// it, and the tests then check for 1 with a loaded image and 2 with a missing one.
		AppHarness.idleUntil(() -> flipper.getDisplayedChild() != 0, 20000);
		return flipper;
	}

	@Test
	public void rowShowsItsThumbnailOnceLoaded() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		ListView list = app.launchAndLoad();

		ImageView icon = rowIcon(app, list);
		ImageCacheRef ref = ref(IMAGES + "harbour.png");
		assertEquals(View.VISIBLE, icon.getVisibility());
		// assertSame shows the row displays the cache entry's own drawable rather than another
		// decode of the image.
		assertSame(ref.getDrawable(), icon.getDrawable());
		// harbour.png is 120x90, so width plus height is 210, well above the 100 below which
		// ImageRulesTest shows an image stays hidden.
		assertEquals(120 + 90, ref.getSize().width + ref.getSize().height);
		// The rows without an image keep their icon hidden.
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.entryIcon).getVisibility());
	}

	@Test
	public void albumShowsACellPerImageAndATapOpensItFullScreen() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		MainActivity main = app.launch();
		GridView grid = openAlbum(main, "Photos");
		// Two cells are expected because the default Photos feed has two images, sunrise.png and
		// market.png.
		waitForCells(main, grid, 2);

		assertEquals(2, grid.getChildCount());
		for (int i = 0; i < 2; i++) {
			ImageView cell = (ImageView) grid.getChildAt(i);
			assertEquals(View.VISIBLE, cell.getVisibility());
			assertNotNull(cell.getDrawable());
		}

		ViewFlipper flipper = tapCell(main, grid, 1);
		assertEquals(1, flipper.getDisplayedChild());
		// Cell 1 is the entry captioned Market day, so the caption shown comes from the tapped
		// entry.
		assertEquals("Market day", ((TextView) album.get().findViewById(R.id.album_caption)).getText().toString());
		BitmapDrawable image = (BitmapDrawable) ((ImageView) album.get().findViewById(R.id.album_image)).getDrawable();
		assertEquals(160, image.getBitmap().getWidth());
	}

	@Test
	public void albumImageThatCannotBeHadShowsTheMissingImageChild() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		// Deleting market.png from the copied data leaves the backend nothing to serve for that
		// url, so its load fails.
		assertTrue(new File(data, "images/market.png").delete());
		AppHarness.startBackend(data);
		MainActivity main = app.launch();
		GridView grid = openAlbum(main, "Photos");
		waitForCells(main, grid, 1);
		// Polls until the cached status, masked with 0x11000000, equals 0x10000000, the same state
		// ImageRulesTest waits for on a url that cannot be served.
		AppHarness.idleUntil(() -> (ref(IMAGES + "market.png").getStatus() & 0x11000000) == 0x10000000, 20000);
		AppHarness.layout(main);
		// The failed image's cell is hidden rather than left blank.
		assertEquals(View.GONE, grid.getChildAt(1).getVisibility());

		ViewFlipper flipper = tapCell(main, grid, 1);
		// Tapping the hidden cell still starts the album activity, which shows flipper child 2 for
		// the image it cannot show.
		assertEquals(2, flipper.getDisplayedChild());
	}
}
