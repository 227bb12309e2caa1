/*
 * On each finger-down on the video, shows the controls and schedules their hide. It returns false
 * so the event is not consumed and the view still handles it.
 */
package com.cyvotia.app284608.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {

	private VideoViewActivityNew activity;
	
	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showControls();
            activity.scheduleHide();
		}
		return false;
	}
}
