package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioCompletionRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	AudioCompletionRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}

	@Override
	public final void run() {
		// Acts once the player has stopped at the end; the bar is then left showing play only, so
		// the audio can be played again.
		if (!audioView.activity.audioPlayer.isPlaying()) {
			audioView.activity.showAudioBar();
			audioView.playButton.setVisibility(View.VISIBLE);
			audioView.progressBar.setVisibility(View.GONE);
			audioView.pauseButton.setVisibility(View.GONE);
		}
	}

}
