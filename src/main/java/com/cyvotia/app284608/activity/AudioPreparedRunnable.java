/*
 * Switches the player controls to the playing state (spinner and play hidden, pause shown), then
 * starts playback.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioPreparedRunnable implements Runnable {

	private AudioPlayerCallback callback;

	AudioPreparedRunnable(AudioPlayerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.progressBar.setVisibility(View.GONE);
		callback.playButton.setVisibility(View.GONE);
		callback.pauseButton.setVisibility(View.VISIBLE);
		// Unlike AudioStartRunnable, this one also starts the audio itself.
		callback.activity.audioPlayer.play();
	}

}
