/*
 * When the sliding drawer closes, hands the image view and the stored Rect to
 * MainActivity.updateRefreshBounds, so the refresh bounds are recomputed for the closed drawer.
 */
package com.cyvotia.app284608.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app284608.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

	private MainActivity activity;
	private CustomImageView view;
	private Rect rect;

	DrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public final void onDrawerClosed() {
		MainActivity.updateRefreshBounds(view, rect);
	}
}
