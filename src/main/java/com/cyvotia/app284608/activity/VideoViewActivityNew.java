/*
 * Plays the video at the "url" extra full screen in landscape, with its own controls that fade out
 * after a delay. onCreate starts an AudioController with a VideoAudioListener, reads the
 * "video.buffer.percent" setting, and shows a cancelable loading dialog. It then attaches the
 * error, prepared, completion, touch, play/pause, back and seek listeners before setting the video
 * URI. controlsVisible tracks the control views: showControls and hideControls flip it with fade
 * animations, and scheduleHide replaces any pending HideControlsTask on a daemon Timer. onDestroy
 * shuts down the progress thread, stops playback, unbinds audio and cancels the timer.
 */
package com.cyvotia.app284608.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.media.audio.AudioController;
import com.cyvotia.app284608.media.video.PlaybackProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

	VideoView videoView;

	/**
	 * Stays null until assigned outside onCreate; onDestroy checks for null before shutting it
	 * down.
	 */
	PlaybackProgressThread progressThread;

	private HideControlsTask hideControlsTask;

	AudioController audioPlayer;
	/**
	 * The "#0" pattern prints no decimals, e.g. 42.7 becomes "43".
	 */
	final NumberFormat bufferFormat = new DecimalFormat("#0");

	/**
	 * Starts true because the layout begins with the controls shown; showControls and hideControls
	 * test it before animating.
	 */
	boolean controlsVisible = true;

	/**
	 * A daemon Timer, so its thread does not keep the VM alive; once cancelled it rejects any
	 * further schedule call.
	 */
	private final Timer hideTimer = new Timer(true);

	private final int hideDelayMs = 5000;

	boolean prepared = false;

	float bufferPercent = 0;

	ImageButton playButton = null;

	/**
	 * Marks the activity prepared and always returns true.
	 */
	static boolean setPrepared(VideoViewActivityNew activity) {
		activity.prepared = true;
		return true;
	}

	static void hideControls(VideoViewActivityNew activity) {
		// Does nothing when the controls are already hidden, so repeated calls do not restart the
		// fade.
		if (activity.controlsVisible) {
			View videoControls = activity.findViewById(R.id.video_controls);
			View videoNavigation = activity.findViewById(R.id.video_navigation);

			activity.fadeOutView(videoControls);
			activity.fadeOutView(videoNavigation);

			activity.controlsVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Volume keys adjust the media stream while this screen is shown.
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.videoview);

		audioPlayer = new AudioController();

		audioPlayer.start(this,
				null, null, null, null,
				new VideoAudioListener(this));

		this.bufferPercent = SystemManager.getInstance().getConfigComponent()
				.getSettings().getFloat("video.buffer.percent");

		// force landscape and full screen
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		final SeekBar seeker = (SeekBar) this
				.findViewById(R.id.video_progress);
		playButton = (ImageButton) this.findViewById(R.id.btn_video_play);
		final Button backButton = (Button) this.findViewById(R.id.btn_video_back);
		Uri uri = Uri.parse(this.getIntent().getExtras().getString("url"));

		// The last two arguments make the dialog indeterminate and cancelable, so cancelling it
		// reaches VideoCancelListener.
		final ProgressDialog loadingDialog = ProgressDialog.show(this, "",
				"Loading...", true, true);

		loadingDialog.setOnCancelListener(new VideoCancelListener(this));

		videoView = (VideoView) this.findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);

		videoView.setOnErrorListener(new VideoErrorListener(this, loadingDialog));

		playButton.setOnClickListener(new VideoPlayPauseListener(this));

		backButton.setOnClickListener(new VideoBackListener(this));

		videoView.setOnPreparedListener(new VideoPreparedListener(this, seeker,
				loadingDialog));

		videoView.setOnCompletionListener(new VideoCompletionListener(this));

		videoView.setOnTouchListener(new VideoTouchListener(this));

		// The URI is set only after every listener is attached, so preparation and error callbacks
		// are in place.
		videoView.setVideoURI(uri);

		seeker.setOnSeekBarChangeListener(new VideoSeekListener(this));
	}

	@Override
	protected void onDestroy() {

		if (progressThread != null) {
			progressThread.shutdown();
		}

		if (videoView != null) {
			videoView.stopPlayback();
		}

		if (audioPlayer != null) {
			audioPlayer.unbindFromService();
		}

		// Cleared so any listener still running sees the video as not prepared.
		prepared = false;
		// Ends the hide timer's thread, which would otherwise keep this activity.
		hideTimer.cancel();

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		if (videoView != null) {
			videoView.pause();
			// Resets the play/pause icon to play, matching the paused state.
			playButton.setImageResource(R.drawable.play_icon);
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume shows the controls and starts a fresh 5000 ms countdown to hide them.
		showControls();
		scheduleHide();

		super.onResume();
	}

	final void cancelHideTask() {
		if (this.hideControlsTask != null) {
			// Cancelling a task that has already run or been cancelled has no effect.
			this.hideControlsTask.cancel();
		}
	}

	final void scheduleHide() {
		cancelHideTask();

		// A TimerTask cannot be scheduled twice, so each call builds a new one; calling this after
		// onDestroy's hideTimer.cancel would throw.
		this.hideControlsTask = new HideControlsTask(this);
		this.hideTimer.schedule(hideControlsTask, this.hideDelayMs);
	}

	final void showControls() {
		if (this.controlsVisible == false) {
			View videoControls = this.findViewById(R.id.video_controls);
			View videoNavigation = this.findViewById(R.id.video_navigation);

			this.fadeInView(videoControls);
			this.fadeInView(videoNavigation);

			this.controlsVisible = true;
		}
	}

	private final void fadeInView(View view) {

		// Raises the view above the video surface inside its parent before it fades in.
		view.getParent().bringChildToFront(view);

		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		animation.reset();
		animation.setAnimationListener(new FadeInAnimationListener(this, view));
		// Fill-after keeps the animation's final opacity once it ends, rather than snapping back.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}

	final void fadeOutView(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		animation.reset();
		animation.setAnimationListener(new FadeOutAnimationListener(this, view));
		animation.setFillAfter(true);

		view.startAnimation(animation);
	}
}
