package com.cyvotia.app284608.activity;

import android.view.View;

final class AudioCompletionRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	AudioCompletionRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}

	@Override
	public final void run() {
		// Acts only while the player still reports playing; the bar is then left showing pause
		// only.
		if (audioView.activity.audioPlayer.isPlaying()) {
			audioView.activity.showAudioBar();
			audioView.playButton.setVisibility(View.GONE);
			audioView.progressBar.setVisibility(View.GONE);
			audioView.pauseButton.setVisibility(View.VISIBLE);
		}
	}

}
