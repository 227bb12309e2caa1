/*
 * Plays an entry's audio enclosure end to end. A local backend serves the feed, and the real
 * AudioService is created and its binder registered so the article page's bindService reaches it.
 * ShadowMediaPlayer supplies a duration or a load error per URL. The helpers run in order: launch
 * starts the backend, service and player hook and loads the list; openRow taps a row and opens the
 * started WebViewActivity; tapAudioButton finds the audio link in the page's HTML and hands it to
 * the page's WebViewClient. The fields service, page, player and web are set by these helpers and
 * read by the tests and tearDown.
 */
package com.cyvotia.app284608.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.FeedLaunchActivity;
import com.cyvotia.app284608.activity.WebViewActivity;
import com.cyvotia.app284608.media.audio.AudioService;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.LocalBackend;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
	/**
	 * Enclosure URL of the first entry; media info or an exception must be registered for it
	 * before the page plays it.
	 */
	private static final String AUDIO = "http://localhost:8777/media/interview.mp3";
	private static final String OTHER = "http://localhost:8777/media/market.mp3";

	/**
	 * Gives tests that edit the feed a fresh data directory of their own.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final AppHarness app = new AppHarness();
	private ServiceController<AudioService> service;
	private ActivityController<WebViewActivity> page;
	/**
	 * The most recently created MediaPlayer, set by the create listener in launch; each new player
	 * replaces it.
	 */
	private MediaPlayer player;
	private WebView web;

	/**
	 * Destroys the page before the service, so the page unbinds first; each step is skipped when
	 * the test never got that far.
	 */
	@After
	public void tearDown() {
		if (page != null) {
			page.pause().stop().destroy();
		}
		if (service != null) {
			service.destroy();
		}
		app.close();
	}

	/**
	 * The host's part: the service's binder for bindService and the media's data source. Then the
	 * first row (the entry with the audio enclosure) is tapped and its page opened.
	 */
	private void openAudioEntry(ShadowMediaPlayer.MediaInfo media) throws Exception {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), media);
		// Row 0 is the entry with the audio enclosure in the default data.
		openRow(launch(LocalBackend.defaultDataDir()), 0);
	}

	private ListView launch(File data) throws Exception {
		AppHarness.startBackend(data);
		Application context = RuntimeEnvironment.getApplication();
		// Only created, not started; its binder is taken directly through onBind below.
		service = Robolectric.buildService(AudioService.class).create();
		// Maps bindService for AudioService to this binder, so the page talks to the same instance
		// the tests inspect through service.get().
		shadowOf(context).setComponentNameAndServiceForBindService(new ComponentName(context, AudioService.class),
				service.get().onBind(new Intent(context, AudioService.class)));
		// Captures each new MediaPlayer into the player field.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
		return app.launchAndLoad();
	}

	private void openRow(ListView list, int position) {
		// Clicks with the row's view, position and adapter id, as a real tap passes them.
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
		// The tap starts the article through an Intent recorded by the shadow; openPage builds the
		// activity from it.
		openPage(shadowOf(app.main.get()).getNextStartedActivity());
	}

	private void openPage(Intent intent) {
		page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
		// Runs posted work such as loading the HTML and binding before the WebView is read.
		shadowOf(Looper.getMainLooper()).idle();
		web = (WebView) page.get().findViewById(R.id.feed_entry_webview);
	}

	/** Taps the page's audio button: its link goes to the page's WebViewClient. */
	private void tapAudioButton() {
		// The HTML the page last passed to loadDataWithBaseURL.
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// Needs a single-quoted href directly before id='cyvotia-media-audio'; group 1 is the
		// link.
		Matcher m = Pattern.compile("<a href='([^']*)' id='cyvotia-media-audio'").matcher(html);
		assertTrue(m.find());
		// True means the client handles the link itself instead of letting the WebView navigate.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m.group(1)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View bar(int id) {
		return page.get().findViewById(id);
	}

	@Test
	public void tappingTheAudioButtonPlaysTheEnclosureWithPauseShownAndTheNotificationUp() throws Exception {
		// MediaInfo(120000, 0): two minutes long, with no preparation delay.
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(120000, 0));
		assertEquals(View.GONE, bar(R.id.audio_player).getVisibility());
		tapAudioButton();

		assertEquals(View.VISIBLE, bar(R.id.audio_player).getVisibility());
		assertNotNull(player);
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, bar(R.id.audiobar_pause).getVisibility());
		assertEquals(View.GONE, bar(R.id.audiobar_play).getVisibility());
		assertEquals(View.GONE, bar(R.id.audiobar_spinner).getVisibility());

		// The notification is looked up by the audio_service_started string id.
		Notification n = shadowOf(notifications()).getNotification(R.string.audio_service_started);
		assertNotNull(n);
		// The saved Intent leads back to the feed launch activity with the feed and entry URLs as
		// extras.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("http://localhost:8777/feeds/news.xml", open.getStringExtra("url"));
		assertEquals("http://localhost:8777/stories/harbour.html", open.getStringExtra("entry_url"));
	}

	@Test
	public void thePageReopenedFromTheNotificationWhileItsAudioPlaysShowsPause() throws Exception {
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(120000, 0));
		tapAudioButton();
		// Destroying the page while the audio plays must leave the player running.
		page.pause().stop().destroy();
		assertTrue(player.isPlaying());

		Notification n = shadowOf(notifications()).getNotification(R.string.audio_service_started);
		Intent fromNotification = shadowOf(n.contentIntent).getSavedIntent();
		final FeedLaunchActivity launch = Robolectric.buildActivity(FeedLaunchActivity.class, fromNotification).setup().get();
		// Waits up to 10 s for the launch activity to start the article page.
		assertTrue(AppHarness.idleUntil(() -> shadowOf(launch).peekNextStartedActivity() != null, 10000));
		openPage(shadowOf(launch).getNextStartedActivity());
		// Tapping again on the reopened page must show the playing state, not the loading spinner.
		tapAudioButton();
		assertEquals(View.VISIBLE, bar(R.id.audiobar_pause).getVisibility());
		assertEquals(View.GONE, bar(R.id.audiobar_spinner).getVisibility());

		// Pause on the reopened page still reaches the player created for the first page.
		bar(R.id.audiobar_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
	}

	@Test
	public void pauseAndPlayButtonsPauseAndResumeThePlayer() throws Exception {
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(120000, 0));
		tapAudioButton();

		bar(R.id.audiobar_pause).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, bar(R.id.audiobar_play).getVisibility());
		assertEquals(View.GONE, bar(R.id.audiobar_pause).getVisibility());
		// Pausing removes the notification and playing puts it back.
		assertNull(shadowOf(notifications()).getNotification(R.string.audio_service_started));

		bar(R.id.audiobar_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
		assertEquals(View.GONE, bar(R.id.audiobar_play).getVisibility());
		assertEquals(View.VISIBLE, bar(R.id.audiobar_pause).getVisibility());
		assertNotNull(shadowOf(notifications()).getNotification(R.string.audio_service_started));
	}

	@Test
	public void audioPlayedToItsEndShowsPlayWhichPlaysItAgain() throws Exception {
		// 3000 ms of media; idling 4 s runs past its end so completion fires.
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(3000, 0));
		tapAudioButton();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(player.isPlaying());
		assertEquals(View.VISIBLE, bar(R.id.audiobar_play).getVisibility());
		assertEquals(View.GONE, bar(R.id.audiobar_pause).getVisibility());

		bar(R.id.audiobar_play).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(player.isPlaying());
	}

	@Test
	public void aReleasedPlayerIsNeitherPlayingNorLoadedAgain() throws Exception {
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(120000, 0));
		tapAudioButton();
		MediaPlayer released = player;
		// Wraps the service's binder with asInterface so the test calls it as a client would.
		IAudioService binder = AudioServiceStub.asInterface(service.get().onBind(new Intent()));

		binder.release();
		assertFalse(binder.isPlaying());
		assertEquals(0, binder.getDuration());
		shadowOf(Looper.getMainLooper()).idle();
		// Idling after release creates no new player: the field still holds the released one.
		assertSame(released, player);
	}

	@Test
	public void theSeekBarShowsPlayedAsProgressAndBufferedAsSecondaryProgress() throws Exception {
		// A 1,000,000 ms duration keeps the percentages plain: position 295000 is 29.5%.
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(1000000, 0));
		tapAudioButton();
		final SeekBar seek = (SeekBar) bar(R.id.audiobar_progress);

		// 29.5% played shows as 30 (the bar rounds up), 50% buffered as 50
		shadowOf(player).setCurrentPosition(295000);
		// Calls the buffering listener directly with 50 percent.
		service.get().onBufferingUpdate(player, 50);
		assertTrue(AppHarness.idleUntil(() -> seek.getProgress() == 30 && seek.getSecondaryProgress() == 50, 5000));

		// while the user drags, played progress stops moving the bar; buffering still shows
		shadowOf(seek).getOnSeekBarChangeListener().onStartTrackingTouch(seek);
		shadowOf(player).setCurrentPosition(595000);
		service.get().onBufferingUpdate(player, 75);
		assertTrue(AppHarness.idleUntil(() -> seek.getSecondaryProgress() == 75, 5000));
		// Real time passes so any periodic update has a chance to run; progress must still read
		// 30.
		Thread.sleep(1200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30, seek.getProgress());
	}

	@Test
	public void aSeekPastTheBufferedShareGoesToTheBufferedEnd() throws Exception {
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(120000, 0));
		tapAudioButton();
		// 50% of 120000 ms is 60000 ms buffered.
		service.get().onBufferingUpdate(player, 50);
		shadowOf(Looper.getMainLooper()).idle();
		SeekBar seek = (SeekBar) bar(R.id.audiobar_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();

		drag.onStartTrackingTouch(seek);
		// 30% of 120000 is 36000, inside the buffered share, so the player seeks there.
		seek.setProgress(30);
		drag.onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(36000, player.getCurrentPosition());

		drag.onStartTrackingTouch(seek);
		// 80% would be 96000 ms, past the buffered 60000, so the seek stops at 60000.
		seek.setProgress(80);
		drag.onStopTrackingTouch(seek);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60000, player.getCurrentPosition());
	}

	@Test
	public void mediaThatCannotBeLoadedShowsTheAudioErrorDialog() throws Exception {
		// Makes setting AUDIO as a data source throw, so preparation fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(AUDIO), new IOException("unreachable"));
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(120000, 0));
		tapAudioButton();

		assertEquals(View.GONE, bar(R.id.audiobar_spinner).getVisibility());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(page.get().getString(R.string.audio_error_message), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void closeSlidesTheBarUpThenHidesIt() throws Exception {
		openAudioEntry(new ShadowMediaPlayer.MediaInfo(120000, 0));
		tapAudioButton();
		View audioBar = bar(R.id.audio_player);

		// Close starts an animation; the bar stays visible until it ends.
		bar(R.id.audiobar_close).performClick();
		assertEquals(View.VISIBLE, audioBar.getVisibility());
		assertNotNull(audioBar.getAnimation());
		// One second of idle lets the slide animation finish and hide the bar.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, audioBar.getVisibility());
	}

	@Test
	public void theAudioButtonOfAnotherEntryStopsTheFirstAudioAndPlaysItsOwn() throws Exception {
		// Works on a copy so editing the feed leaves the shared data unchanged.
		File data = AppHarness.copyData(tmp.newFolder("data"));
		File feed = new File(data, "feeds/news.xml");
		String xml = new String(Files.readAllBytes(feed.toPath()), StandardCharsets.UTF_8);
		// Inserts a fourth item with the OTHER enclosure before the channel close; the match needs
		// the two-space indent shown.
		Files.write(feed.toPath(), xml.replace("  </channel>", "<item><title>Market podcast</title>"
				+ "<link>http://localhost:8777/stories/market.html</link><description>Stallholders talk.</description>"
				+ "<enclosure url=\"" + OTHER + "\" type=\"audio/mpeg\" length=\"1024\"/>"
				+ "<pubDate>Sat, 12 Dec 2026 08:00:00 GMT</pubDate></item></channel>").getBytes(StandardCharsets.UTF_8));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AUDIO), new ShadowMediaPlayer.MediaInfo(120000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(OTHER), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ListView list = launch(data);
		openRow(list, 0);
		tapAudioButton();
		MediaPlayer first = player;
		assertTrue(first.isPlaying());

		// leaving the article while it plays only unbinds: the audio goes on
		page.pause().stop().destroy();
		assertTrue(first.isPlaying());
		// No stop request reached the service.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());

		// Row 3 is expected to be the appended entry, as the data source check below confirms.
		openRow(list, 3);
		tapAudioButton();
		// The first player is released once the second entry's audio starts.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertEquals(DataSource.toDataSource(OTHER), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		assertEquals(View.VISIBLE, bar(R.id.audiobar_pause).getVisibility());
		assertEquals(View.GONE, bar(R.id.audiobar_spinner).getVisibility());
	}

	private static NotificationManager notifications() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
