package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioResumeRunnable implements Runnable {

	private AudioPlayerCallback callback;

	AudioResumeRunnable(AudioPlayerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		// Playing state: spinner and play are hidden and only pause is shown, the same as
		// AudioStartRunnable.
		callback.progressBar.setVisibility(View.GONE);
		callback.playButton.setVisibility(View.GONE);
		callback.pauseButton.setVisibility(View.VISIBLE);
	}

}
