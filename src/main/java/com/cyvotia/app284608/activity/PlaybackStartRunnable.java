package com.cyvotia.app284608.activity;

import com.cyvotia.app284608.R;

final class PlaybackStartRunnable implements Runnable {

	private VideoProgressListener audioDialog;

	PlaybackStartRunnable(VideoProgressListener audioDialog) {
		this.audioDialog = audioDialog;
	}

	@Override
	public final void run() {
		// Dismiss the buffering dialog and start playback. Then show the controls with a scheduled
		// hide and switch the button to pause.
		audioDialog.holder.progressDialog.dismiss();
		audioDialog.holder.activity.videoView.start();

		audioDialog.holder.activity.showControls();
		audioDialog.holder.activity.scheduleHide();

		audioDialog.holder.activity.playButton
				.setImageResource(R.drawable.pause_icon);
	}

}
