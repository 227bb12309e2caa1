/*
 * Exercises the article page, WebViewActivity, as the user reaches it from the main list, from a
 * notification launch and from direct intents. Robolectric records started intents instead of
 * running them, so each test taps a row by title and builds the started activity itself through
 * open. Every page built is kept so tearDown can destroy it before the harness closes the app.
 * Some tests serve an edited copy of the data folder to add entries the default feed lacks. They
 * also register a fake browser so that view intents for chosen links resolve.
 */
package com.cyvotia.app284608.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.FeedLaunchActivity;
import com.cyvotia.app284608.activity.MainActivity;
import com.cyvotia.app284608.activity.MapViewActivity;
import com.cyvotia.app284608.activity.VideoViewActivityNew;
import com.cyvotia.app284608.activity.WebViewActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
	/**
	 * Used as the url extra when a test opens the page by hand, alongside entry_url for the story.
	 */
	private static final String FEED = "http://localhost:8777/feeds/news.xml";
	private static final String HARBOUR = "http://localhost:8777/stories/harbour.html";
	/**
	 * A watch link, which the page hands to an outside viewer instead of rendering it.
	 */
	private static final String YOUTUBE = "http://www.youtube.com/watch?v=harbour";

	/**
	 * Gives each test a fresh folder for the edited data copy.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final AppHarness app = new AppHarness();
	/**
	 * Pages built by open, so tearDown can end their lifecycle.
	 */
	private final List<ActivityController> pages = new ArrayList<ActivityController>();

	@After
	public void tearDown() {
		// The pages are destroyed first, before the harness drains the looper and destroys
		// MainActivity.
		for (ActivityController page : pages) {
			page.pause().stop().destroy();
		}
		app.close();
	}

	/**
	 * Serves a copy of the stand-in's data with three more stories: a YouTube watch link, a located
	 * story without content and a notice without a link.
	 */
	private ListView launchWithMoreStories() throws Exception {
		File data = AppHarness.copyData(tmp.newFolder("data"));
		// Inserts three items before the channel's closing tag, and the replacement text adds that
		// tag back at its end. The match needs the exact two-space indentation in news.xml;
		// otherwise replace finds nothing and the feed is served unchanged. The georss point is
		// latitude then longitude, separated by a space.
		edit(new File(data, "feeds/news.xml"), "  </channel>",
				"<item><title>Regatta on video</title><link>" + YOUTUBE + "</link><description>The race.</description>"
				+ "<pubDate>Sat, 12 Dec 2026 08:00:00 GMT</pubDate></item>"
				+ "<item><title>Road closed at the quay</title><link>http://localhost:8777/stories/road.html</link>"
				+ "<georss:point>51.5 -0.125</georss:point><pubDate>Fri, 11 Dec 2026 08:00:00 GMT</pubDate></item>"
				+ "<item><title>Notice</title><guid>urn:notice:1</guid><description>Bins on Tuesday.</description>"
				+ "<pubDate>Thu, 10 Dec 2026 08:00:00 GMT</pubDate></item></channel>");
		AppHarness.startBackend(data);
		return app.launchAndLoad();
	}

	private static void edit(File f, String from, String to) throws Exception {
		// Reads and writes the file as UTF-8 so feed text keeps its characters; replace changes
		// every occurrence, not only the first.
		String s = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		Files.write(f.toPath(), s.replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	/** Taps the row with this title and opens the page the tap starts. */
	private WebViewActivity tap(ListView list, String title) {
		// Titles are read from freshly built rows, but the click passes getChildAt(i), so the row
		// must be among the visible children at that index with the list unscrolled.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(AppHarness.text((ViewGroup) list.getAdapter().getView(i, null, list), R.id.entryTitle))) {
				list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
				// The click only records the started intent, and open builds the page from that
				// intent.
				return open(shadowOf(app.main.get()).getNextStartedActivity());
			}
		}
		throw new AssertionError("no row " + title);
	}

	private WebViewActivity open(Intent intent) {
		// Fails the test when the tap started anything other than the article page.
		assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		pages.add(page);
		return page.get();
	}

	private static String html(Activity page) {
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		// Returns null when the page never loaded HTML, as for entries it hands off elsewhere,
		// instead of failing on the missing load record.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? null : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	/** Lets the device open http links, as a browser would. */
	private static void installBrowser() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A made-up browser package; registering it for each exact view intent makes the package
		// manager report a handler for these three links and no others.
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "org.example.browser.Browse";
		for (String url : new String[] {YOUTUBE, HARBOUR, "http://localhost:8777/stories/program.html"}) {
			shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
		}
	}

	@Test
	public void tappingARowOpensThePageWithTheEntrysTitleAndContent() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		WebViewActivity page = tap(app.launchAndLoad(), "Harbour festival opens");
		// The page builds its own HTML around the entry, with a styled header and media markers;
		// the default harbour entry yields audio and geo markers but no video marker.
		String html = html(page);
		assertTrue(html.contains("<p id='cyvotia-header-title'>Harbour festival opens</p>"));
		assertTrue(html.contains("#cyvotia-header-title {font-size:16pt;color:rgb(20,40,90)}"));
		assertTrue(html.contains("<p id='cyvotia-header-author'>Ann Reed</p>"));
		assertTrue(html.contains("id='cyvotia-media-audio'"));
		assertTrue(html.contains("id='cyvotia-media-geo'"));
		assertFalse(html.contains("id='cyvotia-media-video'"));
		assertTrue(html.contains("Boats, music and food along the quay all weekend."));
		// A plain address in the entry's content comes out as a mailto link.
		assertTrue(html.contains("<a href=\"mailto:info@example.org\">info@example.org</a>"));
	}

	@Test
	public void aYouTubeEntryOpensOutsideALocatedOneOpensTheMapAndAnUnknownOneReturnsToMain() throws Exception {
		// Needs the edited feed for the watch link, the located entry and the notice.
		ListView list = launchWithMoreStories();
		installBrowser();

		WebViewActivity video = tap(list, "Regatta on video");
		// The watch link is started for a result, and the page renders nothing while it is out.
		ShadowActivity.IntentForResult watch = shadowOf(video).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_VIEW, watch.intent.getAction());
		assertEquals(YOUTUBE, watch.intent.getDataString());
		assertNull(html(video));
		// Handing back RESULT_OK with no data, as the viewer would, makes the page finish.
		shadowOf(video).receiveResult(watch.intent, Activity.RESULT_OK, null);
		assertTrue(video.isFinishing());

		WebViewActivity located = tap(list, "Road closed at the quay");
		// An entry with a georss point but no content opens the map for a result, with lat, long
		// and caption taken from the entry.
		ShadowActivity.IntentForResult map = shadowOf(located).getNextStartedActivityForResult();
		assertEquals(MapViewActivity.class.getName(), map.intent.getComponent().getClassName());
		assertEquals("51.5", map.intent.getStringExtra("lat"));
		assertEquals("-0.125", map.intent.getStringExtra("long"));
		assertEquals("Road closed at the quay", map.intent.getStringExtra("caption"));
		assertNull(html(located));

		// An entry_url that the feed doesn't hold sends the user back to MainActivity and finishes
		// the page.
		WebViewActivity unknown = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", FEED).putExtra("entry_url", "http://localhost:8777/stories/gone.html"));
		assertEquals(MainActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());
		assertTrue(unknown.isFinishing());
	}

	@Test
	public void thePagesLinksGoToTheirHandlersAndAPlainLinkNothingOpensShowsTheError() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		WebViewActivity page = tap(app.launchAndLoad(), "Harbour festival opens");
		WebView web = (WebView) page.findViewById(R.id.feed_entry_webview);
		WebViewClient client = shadowOf(web).getWebViewClient();

		// A showmap link opens the map with the entry's own location whatever its host part says.
		// Returning true keeps the WebView from loading the link itself.
		assertTrue(client.shouldOverrideUrlLoading(web, "showmap://this-does-not-matter"));
		Intent map = shadowOf(page).getNextStartedActivity();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("51.5072", map.getStringExtra("lat"));
		assertEquals("-0.1276", map.getStringExtra("long"));
		assertEquals("Harbour festival opens", map.getStringExtra("caption"));

		// The video link is still recognised with a leading space and a capitalised scheme.
		assertTrue(client.shouldOverrideUrlLoading(web, " PlayVideo://x"));
		assertEquals(VideoViewActivityNew.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		String link = "http://localhost:8777/stories/program.html";
		// With no activity able to open the link, nothing starts and an error dialog shows
		// instead; the call still reports the link as handled.
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		assertNull(shadowOf(page).getNextStartedActivity());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(page.getString(R.string.url_link_error_message), shadowOf(error).getMessage().toString());

		// Once a browser resolves the link, the same call starts a view intent for it.
		installBrowser();
		assertTrue(client.shouldOverrideUrlLoading(web, link));
		Intent view = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	@Test
	public void shareSendsTitleUrlAndDownloadLinkAndBothItemsNeedALink() throws Exception {
		ListView list = launchWithMoreStories();
		installBrowser();
		WebViewActivity page = tap(list, "Harbour festival opens");

		// clickMenuItem runs the page's item handler; share wraps a SEND intent in a chooser.
		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_share));
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("android.intent.action.SEND", share.getAction());
		assertEquals("text/plain", share.getType());
		// The shared text is the title, the entry link and a download link in parentheses.
		assertEquals("Harbour festival opens " + HARBOUR + " (shared from http://localhost:8777/get)",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Harbour festival opens", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(page.getString(R.string.share_title), share.getStringExtra(Intent.EXTRA_TITLE));

		assertTrue(shadowOf(page).clickMenuItem(R.id.mnu_link));
		assertEquals(HARBOUR, shadowOf(page).getNextStartedActivity().getDataString());
		// RoboMenu lets the test build the options menu and read each item's enabled state.
		RoboMenu menu = new RoboMenu(page);
		page.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.mnu_link).isEnabled());
		assertTrue(menu.findItem(R.id.mnu_share).isEnabled());

		// The notice has a guid but no link. It still renders its description, but both link-based
		// menu items are disabled.
		WebViewActivity notice = tap(list, "Notice");
		assertTrue(html(notice).contains("Bins on Tuesday."));
		menu = new RoboMenu(notice);
		notice.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.mnu_link).isEnabled());
		assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
	}

	@Test
	public void feedLaunchLoadsTheFeedAndOpensTheEntrysPage() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		app.launchAndLoad();
		Intent fromNotification = new Intent(RuntimeEnvironment.getApplication(), FeedLaunchActivity.class)
				.putExtra("url", FEED).putExtra("entry_url", HARBOUR);
		final FeedLaunchActivity launch = Robolectric.buildActivity(FeedLaunchActivity.class, fromNotification).setup().get();
		// FeedLaunchActivity starts the page only after background work, so the looper is idled
		// until an intent appears. It then finishes itself and passes both url extras on
		// unchanged.
		assertTrue(AppHarness.idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null, 10000));
		assertTrue(launch.isFinishing());
		Intent next = shadowOf(launch).getNextStartedActivity();
		assertEquals(FEED, next.getStringExtra("url"));
		assertEquals(HARBOUR, next.getStringExtra("entry_url"));
		assertTrue(html(open(next)).contains("Harbour festival opens"));
	}

	@Test
	public void backFromThePageReturnsToMainUnlessASectionOpenedIt() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		WebViewActivity page = tap(app.launchAndLoad(), "Harbour festival opens");
		// Back from a page opened from the list restarts MainActivity without animation and
		// finishes the page.
		page.onBackPressed();
		Intent main = shadowOf(page).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION) != 0);
		assertTrue(page.isFinishing());

		WebViewActivity fromSection = open(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
				.putExtra("url", FEED).putExtra("entry_url", HARBOUR).putExtra("section", "News"));
		fromSection.onBackPressed();
		assertNull(shadowOf(fromSection).getNextStartedActivity());
		assertTrue(fromSection.isFinishing());
	}
}
