/*
 * Robolectric tests of VideoViewActivityNew, the article's video screen: the loading dialog and
 * its buffering message, start of playback once the buffer passes its threshold, the play and
 * pause icons, the controls hiding and coming back on a touch, seeking, rewinding at the end,
 * errors, cancelling, and pausing audio already playing in AudioService. open launches the app,
 * opens the screen with the video URL and lays it out. prepare then stands in for the player: it
 * fires the prepared listener, puts the player into VideoView and reports buffering through
 * VideoView's own listener. openAndPlay chains the two past the threshold, and tearDown destroys
 * the video screen before the harness closes.
 */
package com.cyvotia.app284608.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app284608.AppHarness;
import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.VideoViewActivityNew;
import com.cyvotia.app284608.media.audio.AudioService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.LocalBackend;

/**
 * The article's video. ShadowVideoView never opens a player, so VideoView's buffering report
 * (getBufferPercentage, answered from the prepared player) is the host's part the tests play: they
 * hand VideoView the prepared player and report buffering through its own listener.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlaybackTest {
	/**
	 * The URL the intent carries as "url"; the first test compares VideoView's URI with it.
	 */
	private static final String VIDEO = "http://localhost:8777/media/bridge.mp4";

	private final AppHarness app = new AppHarness();
	/**
	 * Null until open runs, so tearDown destroys the screen only when one was opened.
	 */
	private ActivityController<VideoViewActivityNew> video;

	@After
	public void tearDown() {
		if (video != null) {
			video.pause().stop().destroy();
		}
		app.close();
	}

	/** Launches the app, then opens the video screen as VideoLaunchCallback does. */
	private VideoViewActivityNew open() throws Exception {
		AppHarness.startBackend(LocalBackend.defaultDataDir());
		// launch rather than launchAndLoad: MainActivity is needed only as the context of the
		// intent.
		app.launch();
		Intent intent = new Intent(app.main.get(), VideoViewActivityNew.class);
		intent.putExtra("url", VIDEO);
		video = Robolectric.buildActivity(VideoViewActivityNew.class, intent).setup();
		// Laying out gives the views real sizes, which touch and the seek bar's positions depend
		// on.
		AppHarness.layout(video.get());
		return video.get();
	}

	/** The host prepares a 60 s video and reports it buffered to bufferedPercent. */
	private static MediaPlayer prepare(VideoView view, int bufferedPercent) {
		// The 60000 ms duration is what the seek test scales its expected position against.
		shadowOf(view).setDuration(60000);
		MediaPlayer mp = new MediaPlayer();
		shadowOf(view).getOnPreparedListener().onPrepared(mp);
		// Set by reflection because getBufferPercentage reads the player from this field; without
		// it mp would not answer for VideoView.
		ReflectionHelpers.setField(view, "mMediaPlayer", mp);
		buffer(view, mp, bufferedPercent);
		return mp;
	}

	private static void buffer(VideoView view, MediaPlayer mp, int percent) {
		// VideoView's own buffering listener, taken by reflection, so the report takes the same
		// path a real player's would.
		MediaPlayer.OnBufferingUpdateListener l = ReflectionHelpers.getField(view, "mBufferingUpdateListener");
		l.onBufferingUpdate(mp, percent);
	}

	/** Opens the video and lets it buffer past the threshold until it plays. */
	private VideoViewActivityNew openAndPlay() throws Exception {
		VideoViewActivityNew a = open();
		VideoView view = (VideoView) a.findViewById(R.id.video_surface);
		// 50 percent is above the threshold, so playback starts.
		prepare(view, 50);
		assertTrue(AppHarness.idleUntil(view::isPlaying, 5000));
		return a;
	}

	private static int icon(VideoViewActivityNew a) {
		// The resource the play button's drawable was created from, which tells the play icon from
		// the pause icon.
		return shadowOf(((ImageButton) a.findViewById(R.id.btn_video_play)).getDrawable()).getCreatedFromResId();
	}

	private static void touch(View v, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at x, halfway down the view, with no meta keys.
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, v.getHeight() / 2f, 0));
	}

	private static void idleFor(long ms) {
		// Advances the main looper's clock by ms, running delayed posts such as animation steps.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void opensBuffersPlaysAndHidesTheControlsAfterTheDelay() throws Exception {
		VideoViewActivityNew a = open();
		VideoView view = (VideoView) a.findViewById(R.id.video_surface);
		assertEquals(VIDEO, shadowOf(view).getVideoURIString());
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());

		// Below the threshold (video.buffer.percent=10) it only reports the buffering.
		MediaPlayer mp = prepare(view, 5);
		assertTrue(AppHarness.idleUntil(() -> "Buffering... 50%".equals(shadowOf(loading).getMessage()), 5000));
		assertFalse(view.isPlaying());

		buffer(view, mp, 40);
		// 40 percent passes the threshold of 10, so playback starts and the dialog closes.
		assertTrue(AppHarness.idleUntil(view::isPlaying, 5000));
		long started = System.currentTimeMillis();
		assertFalse(loading.isShowing());
		assertEquals(R.drawable.pause_icon, icon(a));
		View controls = a.findViewById(R.id.video_controls);
		assertEquals(View.VISIBLE, controls.getVisibility());

		// The hide timer fires after 5 s; the fade-out then hides controls and navigation.
		assertTrue(AppHarness.idleUntil(() -> controls.getAnimation() != null, 10000));
		// Measured from when playback was seen, so the lower bound sits just under the 5 s delay.
		assertTrue(System.currentTimeMillis() - started >= 4900);
		// One more second lets the fade-out finish and apply the final visibility.
		idleFor(1000);
		assertEquals(View.INVISIBLE, controls.getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.video_navigation).getVisibility());

		// A touch on the video shows them again.
		touch(view, MotionEvent.ACTION_DOWN, 10);
		idleFor(1000);
		assertEquals(View.VISIBLE, controls.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.video_navigation).getVisibility());
	}

	@Test
	public void playPauseTogglesPlaybackAndIconAndBackCloses() throws Exception {
		VideoViewActivityNew a = openAndPlay();
		VideoView view = (VideoView) a.findViewById(R.id.video_surface);
		View play = a.findViewById(R.id.btn_video_play);

		play.performClick();
		assertFalse(view.isPlaying());
		assertEquals(R.drawable.play_icon, icon(a));
		play.performClick();
		assertTrue(view.isPlaying());
		assertEquals(R.drawable.pause_icon, icon(a));

		a.findViewById(R.id.btn_video_back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void draggingTheSeekBarSeeksTheVideo() throws Exception {
		VideoViewActivityNew a = openAndPlay();
		VideoView view = (VideoView) a.findViewById(R.id.video_surface);
		SeekBar seeker = (SeekBar) a.findViewById(R.id.video_progress);

		// A drag from a quarter to half of the width, so progress ends near the middle of the bar,
		// e.g. between 40 and 60 for a max of 100.
		touch(seeker, MotionEvent.ACTION_DOWN, seeker.getWidth() / 4f);
		touch(seeker, MotionEvent.ACTION_MOVE, seeker.getWidth() / 2f);
		touch(seeker, MotionEvent.ACTION_UP, seeker.getWidth() / 2f);

		int progress = seeker.getProgress();
		assertTrue(progress > 40 && progress < 60);
		// The position is progress over max times 60000 ms, truncated, e.g. 50 of 100 gives 30000.
		assertEquals((int) ((float) progress / seeker.getMax() * 60000), view.getCurrentPosition());
		assertTrue(view.isPlaying());
	}

	@Test
	public void completionRewindsAndShowsThePlayIcon() throws Exception {
		VideoViewActivityNew a = openAndPlay();
		VideoView view = (VideoView) a.findViewById(R.id.video_surface);
		// Seeking near the end first makes the rewind to 0 visible in the position.
		view.seekTo(59000);

		shadowOf(view).getOnCompletionListener().onCompletion(new MediaPlayer());
		assertEquals(0, view.getCurrentPosition());
		assertEquals(R.drawable.play_icon, icon(a));
	}

	@Test
	public void errorShowsTheVideoErrorMessage() throws Exception {
		VideoViewActivityNew a = open();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		VideoView view = (VideoView) a.findViewById(R.id.video_surface);

		// MEDIA_ERROR_UNKNOWN with an extra of 0 through VideoView's error listener.
		shadowOf(view).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertFalse(loading.isShowing());
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(a.getText(R.string.video_error_message).toString(),
				shadowOf(error).getMessage().toString());
	}

	@Test
	public void cancellingTheLoadingDialogClosesTheScreen() throws Exception {
		VideoViewActivityNew a = open();
		ShadowDialog.getLatestDialog().cancel();
		// Idling runs the cancel listener, which finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}

	@Test
	public void audioPlayingInTheServiceIsPausedWhenTheVideoOpens() throws Exception {
		Application ctx = RuntimeEnvironment.getApplication();
		// The service is created but not started; its binder is registered with the shadow so the
		// video screen's bindService receives it.
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
		IBinder binder = service.get().onBind(null);
		shadowOf(ctx).setComponentNameAndServiceForBindService(new ComponentName(ctx, AudioService.class), binder);
		String mp3 = "http://localhost:8777/media/interview.mp3";
		// Registers 120 s of media info so ShadowMediaPlayer can prepare the mp3 URL.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(120000, 0));
		IAudioService audio = AudioServiceStub.asInterface(binder);
		audio.init("http://localhost:8777/feeds/news.xml", mp3, "Interview", "http://localhost:8777/news/harbour");
		audio.load();
		// Idling lets the load's preparation finish before play is called.
		shadowOf(Looper.getMainLooper()).idle();
		audio.play();
		assertTrue(audio.isPlaying());

		open();
		// Idling runs the bind callback and the pause the video screen sends to the service.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(audio.isPlaying());
		service.destroy();
	}
}
