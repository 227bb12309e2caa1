/*
 * Watches for a press inside the refresh rectangle; on a hit it refreshes the feed and consumes
 * the event.
 */
package com.cyvotia.app284608.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app284608.component.AnalyticsComponent;

final class RefreshTouchListener implements View.OnTouchListener {

	private MainActivity activity;

	private Rect rect;

	RefreshTouchListener(MainActivity activity, Rect rect) {
		this.activity = activity;
		this.rect = rect;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (AnalyticsComponent.getLogger().isLoggable()) {
				AnalyticsComponent.getLogger().debug(
						"Slider touch at [" + (int) event.getRawX() + ","
								+ (int) event.getRawY() + "]");
			}
			// The test uses raw screen coordinates, so the Rect has to hold screen positions, not
			// view-local ones.
			if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				if (AnalyticsComponent.getLogger().isLoggable()) {
					AnalyticsComponent.getLogger().debug("Refresh touched");
				}
				activity.refreshFeed();
				return true;
			}
		}
		// Moves, releases and presses outside the Rect return false, so the view still handles
		// them normally.
		return false;
	}

}
