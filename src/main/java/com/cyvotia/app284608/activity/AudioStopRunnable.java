package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioStopRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	AudioStopRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}
	
	@Override
	public final void run() {
		audioView.progressBar.setVisibility(View.GONE);
		audioView.playButton.setVisibility(View.GONE);
		audioView.pauseButton.setVisibility(View.VISIBLE);
		// Runs from onPrepared: the view switches to pause, and only then does playback begin.
		audioView.activity.audioPlayer.play();
	}

}
