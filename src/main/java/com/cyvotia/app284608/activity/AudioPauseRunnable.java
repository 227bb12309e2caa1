package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioPauseRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	AudioPauseRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}
	
	@Override
	public final void run() {
		// Paused state: play is shown and pause hidden, and the spinner is left unchanged.
		audioView.playButton.setVisibility(View.VISIBLE);
		audioView.pauseButton.setVisibility(View.GONE);
	}

}
