/*
 * Dialog cancel listener that finishes the video activity, so cancelling the dialog also leaves
 * the video screen.
 */
package com.cyvotia.app284608.activity;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {

	private VideoViewActivityNew activity;
	
	VideoCancelListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}
	
}
