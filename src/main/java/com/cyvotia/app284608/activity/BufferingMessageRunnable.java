/*
 * Sets the video progress dialog's text on the UI thread to the buffered amount, formatted by the
 * activity's bufferFormat and followed by a percent sign.
 */
package com.cyvotia.app284608.activity;

final class BufferingMessageRunnable implements Runnable {

	private VideoProgressThread progressThread;
	private float progress;

	BufferingMessageRunnable(VideoProgressThread progressThread, float progress) {
		this.progressThread = progressThread;
		this.progress = progress;
	}

	@Override
	public final void run() {
		progressThread.preparedListener.progressDialog.setMessage("Buffering... "
				+ progressThread.preparedListener.activity.bufferFormat.format(progress)
				+ "%");
	}

}
