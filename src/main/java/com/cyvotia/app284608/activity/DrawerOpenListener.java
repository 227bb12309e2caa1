/*
 * When the sliding drawer opens, hands the image view and the stored Rect to
 * MainActivity.updateRefreshBounds, so the refresh bounds are recomputed for the open drawer.
 */
package com.cyvotia.app284608.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app284608.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {

	private MainActivity activity;
	private CustomImageView view;
	private Rect rect;

	DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public final void onDrawerOpened() {
		MainActivity.updateRefreshBounds(view, rect);
	}

}
