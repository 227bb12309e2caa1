package com.cyvotia.app284608.activity;

import com.cyvotia.app284608.media.audio.AudioListener;

/**
 * The video screen binds the audio service only to silence it: audio still playing is paused
 * once connected, and the other events need nothing.
 */
final class VideoAudioListener implements AudioListener {

	private VideoViewActivityNew activity;

	VideoAudioListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public final void onConnected() {
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.pause();
		}
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onPause() {
	}

	@Override
	public final void onResume() {
	}

	@Override
	public final void onCompletion() {
	}

	@Override
	public final void onError(String error) {
	}

	@Override
	public final void onPrepared() {
	}

	@Override
	public final void onProgress(float progress) {
	}

	@Override
	public final void onBufferUpdate(float percent) {
	}

}
