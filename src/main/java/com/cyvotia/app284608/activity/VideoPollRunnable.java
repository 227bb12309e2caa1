package com.cyvotia.app284608.activity;

final class VideoPollRunnable implements Runnable {

	private ProgressTimerTask task;

	VideoPollRunnable(ProgressTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		// Runs on the UI thread, posted from ProgressTimerTask's timer thread.
		VideoViewActivityNew.hideControls(task.videoActivity);
	}
}
