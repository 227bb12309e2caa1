package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioResetRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	AudioResetRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}

	@Override
	public final void run() {
		// Runs from onStart: spinner and play are hidden, leaving only pause visible.
		audioView.progressBar.setVisibility(View.GONE);
		audioView.playButton.setVisibility(View.GONE);
		audioView.pauseButton.setVisibility(View.VISIBLE);
	}
	
}
