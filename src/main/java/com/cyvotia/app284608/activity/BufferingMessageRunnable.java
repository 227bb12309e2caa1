package com.cyvotia.app284608.activity;

final class BufferingMessageRunnable implements Runnable {

	private VideoProgressListener activity;
	private float progress;

	BufferingMessageRunnable(VideoProgressListener activity, float progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public final void run() {
		// progress is formatted by the video activity's bufferFormat, and a percent sign is
		// appended.
		activity.holder.progressDialog.setMessage("Buffering... "
				+ activity.holder.activity.bufferFormat.format(progress)
				+ "%");
	}

}
