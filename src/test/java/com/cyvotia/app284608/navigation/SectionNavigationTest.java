/*
 * Tests moving between sections: the drawer lists the sections, tapping one loads its page into
 * MainActivity's content flipper, and back walks a bounded history of pages. A page is identified
 * by the navigation component's current page name, which the tests compare with feed urls. Each
 * test also waits until the flipper shows the matching non-empty list or grid. An html section
 * instead starts a web-app tab activity for result with request code 9001, and the section chosen
 * there returns as that activity's result. tearDown idles a second first so the album's thumbnail
 * loads can report before the harness closes.
 */
package com.cyvotia.app284608.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.phonegap.PhoneGapActivity;
import com.cyvotia.app284608.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app284608.phonegap.PhoneGapTabActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

import java.time.Duration;

import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class SectionNavigationTest {
	private static final String NEWS = "http://localhost:8777/feeds/news.xml";
	private static final String PHOTOS = "http://localhost:8777/feeds/photos.xml";

	private final AppHarness app = new AppHarness();

	@After
	public void tearDown() throws InterruptedException {
		// let the album's thumbnail loads report before the app stops
		AppHarness.idleUntil(() -> false, 1000);
		app.close();
	}

	/** Opens the drawer from the menu and taps the section in that row of the drawer's list. */
	private static void tapSection(Activity activity, int position) {
		// Opens the drawer from the menu, idles one second of main-looper time, then lays out so
		// the list has its rows before the tap.
		shadowOf(activity).clickMenuItem(R.id.mnu_sections);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppHarness.layout(activity);
		tapRow(activity, position);
	}

	private static void tapRow(Activity activity, int position) {
		ListView sections = (ListView) activity.findViewById(R.id.section_list);
		// The row view is built fresh from the adapter, and position also serves as the id.
		sections.performItemClick(sections.getAdapter().getView(position, null, sections), position, position);
	}

	private boolean waitForView(final int id) throws InterruptedException {
		final ViewFlipper flipper = (ViewFlipper) app.main.get().findViewById(R.id.main_content_flipper);
		// Ready when the flipper's current view has the expected id and its adapter has items;
		// both feedview and albumview are AdapterViews.
		return AppHarness.idleUntil(() -> flipper.getCurrentView().getId() == id
				&& ((AdapterView) flipper.getCurrentView()).getCount() > 0, 20000);
	}

	private String currentPage() {
		// The page name is compared with the NEWS and PHOTOS feed urls.
		return SystemManager.getInstance().getNavigationComponent().getCurrentPage().name;
	}

	@Test
	public void drawerOpensASecondSectionAndBackShowsTheFirstAgain() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		MainActivity main = app.main.get();

		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// The default data defines four sections, in this order.
		assertEquals(4, sections.getAdapter().getCount());
		String[] names = { "News", "Photos", "About", "Contact" };
		for (int i = 0; i < names.length; i++) {
			ViewGroup row = (ViewGroup) sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], AppHarness.text(row, R.id.sectionName));
			assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		}

		shadowOf(main).clickMenuItem(R.id.mnu_sections);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The menu item opens the sliding drawer, and choosing a section closes it again.
		assertTrue(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		tapRow(main, 1);
		assertTrue(waitForView(R.id.albumview));
		assertFalse(((SlidingDrawer) main.findViewById(R.id.slider)).isOpened());
		assertEquals(PHOTOS, currentPage());

		main.onBackPressed();
		assertTrue(waitForView(R.id.feedview));
		assertEquals(NEWS, currentPage());
		// After going back, the drawer's handle text names the restored section.
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
		assertFalse(main.isFinishing());

		// the restored page was not recorded again: one more back leaves the app
		main.onBackPressed();
		assertTrue(main.isFinishing());

		// other screens that start MainActivity bring this one back rather than a new one
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager()
				.getActivityInfo(new ComponentName(main, MainActivity.class), 0).launchMode);
	}

	@Test
	public void historyKeepsTenPagesAndRestoresEachOnce() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		MainActivity main = app.main.get();
		// News (launch), then eleven more: Photos, News, ... Photos
		for (int i = 1; i <= 11; i++) {
			// i % 2 alternates row 1 (Photos, album) and row 0 (News, feed); eleven taps after
			// launch make twelve pages in all.
			tapSection(main, i % 2);
			assertTrue(waitForView(i % 2 == 1 ? R.id.albumview : R.id.feedview));
		}
		int restored = 0;
		// Backs until the activity finishes; the cap of 20 ends the loop if going back never
		// finishes the activity.
		while (!main.isFinishing() && restored < 20) {
			main.onBackPressed();
			if (!main.isFinishing()) {
				restored++;
				// The last tap was Photos, so the first restore is News and they alternate from
				// there: odd restores are News.
				assertEquals(restored % 2 == 1 ? NEWS : PHOTOS, currentPage());
				assertTrue(waitForView(restored % 2 == 1 ? R.id.feedview : R.id.albumview));
			}
		}
		// ten pages kept: the current one and nine to go back to
		assertEquals(9, restored);
	}

	@Test
	public void aSectionThatCannotLoadRollsTheCurrentPageBack() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		MainActivity main = app.main.get();

		// offline, with no stored copy of the photo feed
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tapSection(main, 1);
		// Once the load fails, the current page returns to News.
		assertTrue(AppHarness.idleUntil(() -> NEWS.equals(currentPage()), 20000));

		// the section that failed is no longer in the history: back leaves the app
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void htmlSectionOpensTheWebAppAndItsSectionChoiceReturnsThroughRequest9001() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		MainActivity main = app.main.get();

		tapSection(main, 2);
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The html section is started for result with request code 9001, and its intent targets
		// the tab activity.
		assertEquals(9001, request.requestCode);
		assertEquals(PhoneGapTabActivity.class.getName(), request.intent.getComponent().getClassName());

		PhoneGapTabActivity tabs = Robolectric.buildActivity(PhoneGapTabActivity.class, request.intent).setup().get();
		// The tab activity shows the section's name in its own slider text.
		assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
		// Robolectric's TabHost keeps the tab's intent without starting it, and its host cannot run
		// LocalActivityManager: start the group's child from the intent the group would give it
		Intent tab = Shadow.<ShadowTabHost.ShadowTabSpec>extract(
				shadowOf(tabs.getTabHost()).getSpecByTag("PhoneGapActivityGroup")).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), tab.getComponent().getClassName());
		// The child gets the tab intent's extras, as the group would pass them on.
		Activity page = Robolectric.buildActivity(PhoneGapActivity.class,
				new Intent(tabs, PhoneGapActivity.class).putExtras(tab.getExtras())).setup().get();
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertNotNull(web);
		// The web-app page loads the bundled index.html from the app's assets.
		assertEquals("file:///android_asset/www/index.html", shadowOf(web).getLastLoadedUrl());

		// Tapping row 1 (Photos) in the tab activity's own section list finishes it with result
		// code 1.
		tapRow(tabs, 1);
		assertTrue(tabs.isFinishing());
		assertEquals(1, shadowOf(tabs).getResultCode());

		// Hands the tab activity's result back to MainActivity, which then opens the album for the
		// chosen section.
		shadowOf(main).receiveResult(request.intent, shadowOf(tabs).getResultCode(), shadowOf(tabs).getResultIntent());
		assertTrue(waitForView(R.id.albumview));
		assertEquals(PHOTOS, currentPage());
	}
}
