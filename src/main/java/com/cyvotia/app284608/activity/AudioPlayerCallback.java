package com.cyvotia.app284608.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.media.audio.AudioListener;

/**
 * Relays player events to the UI: button and spinner changes run on the UI thread, and progress
 * goes to the activity handler as messages.
 */
final class AudioPlayerCallback implements AudioListener {

	final WebViewActivity activity;
	final ImageView playButton;
	final ImageView pauseButton;
	final ProgressBar progressBar;

	AudioPlayerCallback(WebViewActivity activity, ProgressBar progressBar,
			ImageView playButton, ImageView pauseButton) {
		this.activity = activity;
		this.progressBar = progressBar;
		this.playButton = playButton;
		this.pauseButton = pauseButton;
	}

	@Override
	public final void onStart() {
		activity.runOnUiThread(new AudioStartRunnable(this));
	}

	@Override
	public final void onResume() {
		activity.runOnUiThread(new AudioResumeRunnable(this));
	}

	@Override
	public final void onCompletion() {
		activity.runOnUiThread(new AudioCompletionRunnable(this));
	}

	/**
	 * Brings the buttons to the service's state: this page's audio already playing shows pause.
	 * The bar itself stays hidden until the audio link is tapped.
	 */
	@Override
	public final void onConnected() {
		if (activity.audioPlayer.isPlaying()
				&& activity.entry.getPlayableAudioUrl().equals(activity.audioPlayer.getCurrentMediaUrl())) {
			activity.runOnUiThread(new AudioResumeRunnable(this));
		}
	}

	// function that allows us to update the seekbar as the audio plays
	// signalled by the audio class
    @Override
	public final void onProgress(float percentDone) {
        if (!activity.userSeeking) {
            // Skipped while the user drags. percentDone is a fraction of max, so max 100 and
            // 0.423 gives ceil(42.3) = 43.
            int displayVal = (int) Math.ceil(activity.audioSeekBar.getMax() * percentDone);
            Message msg = Message.obtain();
            // Played updates use 10001 (progress) and buffered updates use 10002 (secondary
            // progress).
            msg.what = 10001;
            msg.getData().putInt("progress", displayVal);
            activity.getHandler().sendMessage(msg);
        }
    }

    // function that reads the percent buffered, and
    // tells the seekbar to display that amount
    @Override
	public final void onBufferUpdate(float percentBuffered) {
        // Sent on every update, even during a drag. Max 100 and 0.5 gives 50.
        int displayVal = (int) Math.ceil(activity.audioSeekBar.getMax() * percentBuffered);
        Message msg = Message.obtain();
        msg.what = 10002;
        msg.getData().putInt("progress", displayVal);
        activity.getHandler().sendMessage(msg);
    }
    
    @Override
    public final void onPrepared() {
        activity.runOnUiThread(new AudioPreparedRunnable(this));
    }

    @Override
    public final void onPause() {
        activity.runOnUiThread(new AudioPauseRunnable(this));
    }

    public final void onStop() {
        activity.runOnUiThread(new AudioStopRunnable(this));
    }

    @Override
	public final void onError(String message) {
		// The error is reported first, then the spinner is hidden and a dialog shown on the UI
		// thread.
		ErrorReporter.report(new Exception(message));
		activity.runOnUiThread(new AudioErrorRunnable(this));
	}
	
}
