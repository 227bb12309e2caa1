package com.cyvotia.app284608.activity;

import android.view.View;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.util.DialogUtils;

final class AudioErrorRunnable implements Runnable {

	private AudioPlayerCallback audioView;

	AudioErrorRunnable(AudioPlayerCallback audioView) {
		this.audioView = audioView;
	}
	
	@Override
	public final void run() {
		audioView.progressBar.setVisibility(View.GONE);

		// The spinner is hidden before the audio error text is shown in a dialog.
		DialogUtils.showErrorDialog(audioView.activity, audioView.activity
				.getText(R.string.audio_error_message));
	}

}
