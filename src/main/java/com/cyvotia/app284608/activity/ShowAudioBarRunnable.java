package com.cyvotia.app284608.activity;

import android.view.View;

final class ShowAudioBarRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	ShowAudioBarRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}
	
	@Override
	public final void run() {
		// Stopped state: play is shown and pause hidden, and the spinner is left as it is.
		audioView.playButton.setVisibility(View.VISIBLE);
		audioView.pauseButton.setVisibility(View.GONE);
	}

}
