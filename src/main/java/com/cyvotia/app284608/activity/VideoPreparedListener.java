/*
 * Once the video is prepared, starts a VideoProgressThread and stores it on the activity, where
 * the seek listener pauses and resumes it. The listener hands itself to that thread, and the seek
 * bar and progress dialog sit in package-private fields next to it.
 */
package com.cyvotia.app284608.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

	final VideoViewActivityNew activity;
	final SeekBar seekBar;
	final ProgressDialog progressDialog;

	VideoPreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog) {
		this.activity = activity;
		this.seekBar = seekBar;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public final void onPrepared(MediaPlayer mp) {
		activity.progressThread = new VideoProgressThread(this, activity.videoView);
		activity.progressThread.start();
	}
	
}
