/*
 * On any media player error, dismisses the loading dialog and shows the video error message over
 * the activity. Returning true tells MediaPlayer that the error has been handled, so its
 * completion listener is not called afterwards.
 */
package com.cyvotia.app284608.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.util.DialogUtils;

final class VideoErrorListener implements MediaPlayer.OnErrorListener {

	private VideoViewActivityNew activity;
	private ProgressDialog progressDialog;
	
	VideoErrorListener(VideoViewActivityNew activity, ProgressDialog progressDialog) {
		this.activity = activity;
		this.progressDialog = progressDialog;
	}
	
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		progressDialog.dismiss();
		DialogUtils.showErrorDialog(activity, activity.getText(R.string.video_error_message));
		return true;
	}
	
}
