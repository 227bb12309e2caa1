/*
 * Runs on the UI thread after playback stops, hiding the pause button and showing play so the
 * audio can be started again.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioStopRunnable implements Runnable {

	private AudioPlayerCallback callback;

	AudioStopRunnable(AudioPlayerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.playButton.setVisibility(View.VISIBLE);
		callback.pauseButton.setVisibility(View.GONE);
	}

}
