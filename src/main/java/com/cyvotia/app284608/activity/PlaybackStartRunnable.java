/*
 * Starts video playback on the UI thread by dismissing the buffering dialog, starting the video,
 * showing the controls and scheduling them to hide, and switching the play button to the pause
 * icon.
 */
package com.cyvotia.app284608.activity;

import com.cyvotia.app284608.R;

final class PlaybackStartRunnable implements Runnable {

	private VideoProgressThread progressThread;

	PlaybackStartRunnable(VideoProgressThread progressThread) {
		this.progressThread = progressThread;
	}

	@Override
	public final void run() {
		progressThread.preparedListener.progressDialog.dismiss();
		progressThread.preparedListener.activity.videoView.start();

		progressThread.preparedListener.activity.showControls();
		progressThread.preparedListener.activity.scheduleHide();

		progressThread.preparedListener.activity.playButton
				.setImageResource(R.drawable.pause_icon);
	}

}
