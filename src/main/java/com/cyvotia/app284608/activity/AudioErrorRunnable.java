/*
 * Runs on the UI thread after an audio player error, hiding the loading spinner and showing an
 * error dialog with the audio error text.
 */
package com.cyvotia.app284608.activity;

import android.view.View;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.util.DialogUtils;

final class AudioErrorRunnable implements Runnable {

	private AudioPlayerCallback callback;

	AudioErrorRunnable(AudioPlayerCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public final void run() {
		callback.progressBar.setVisibility(View.GONE);

		DialogUtils.showErrorDialog(callback.activity, callback.activity
				.getText(R.string.audio_error_message));
	}

}
