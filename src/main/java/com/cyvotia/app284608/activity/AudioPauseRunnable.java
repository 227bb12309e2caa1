/*
 * Runs on the UI thread after playback pauses, swapping the audio bar's pause button for the play
 * button.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioPauseRunnable implements Runnable {

	private AudioPlayerCallback callback;

	AudioPauseRunnable(AudioPlayerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.playButton.setVisibility(View.VISIBLE);
		callback.pauseButton.setVisibility(View.GONE);
	}

}
