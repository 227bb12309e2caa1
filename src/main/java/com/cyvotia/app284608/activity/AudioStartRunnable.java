/*
 * Switches the player controls to the playing state: spinner and play hidden, only pause shown;
 * playback itself is not started here.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioStartRunnable implements Runnable {

	private AudioPlayerCallback callback;

	AudioStartRunnable(AudioPlayerCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		callback.progressBar.setVisibility(View.GONE);
		callback.playButton.setVisibility(View.GONE);
		callback.pauseButton.setVisibility(View.VISIBLE);
	}
	
}
