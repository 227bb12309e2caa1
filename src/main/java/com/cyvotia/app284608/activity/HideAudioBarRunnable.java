package com.cyvotia.app284608.activity;

import android.view.View;

final class HideAudioBarRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	HideAudioBarRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}
	
	@Override
	public final void run() {
		// Playing state: spinner and play are hidden and only pause is shown, the same as
		// AudioResetRunnable.
		audioView.progressBar.setVisibility(View.GONE);
		audioView.playButton.setVisibility(View.GONE);
		audioView.pauseButton.setVisibility(View.VISIBLE);
	}

}
