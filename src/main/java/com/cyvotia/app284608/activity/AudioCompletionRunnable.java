package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioCompletionRunnable implements Runnable {

	private AudioPlayerCallback callback;

	AudioCompletionRunnable(AudioPlayerCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		// Acts once the player has stopped at the end; the bar is then left showing play only, so
		// the audio can be played again.
		if (!callback.activity.audioPlayer.isPlaying()) {
			callback.activity.showAudioBar();
			callback.playButton.setVisibility(View.VISIBLE);
			callback.progressBar.setVisibility(View.GONE);
			callback.pauseButton.setVisibility(View.GONE);
		}
	}

}
