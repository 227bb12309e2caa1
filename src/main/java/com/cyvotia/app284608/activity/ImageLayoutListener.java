/*
 * After the custom image view reports a layout pass, hands it and the stored Rect to
 * MainActivity.updateRefreshBounds, so the refresh bounds follow the new layout.
 */
package com.cyvotia.app284608.activity;

import android.graphics.Rect;

import com.cyvotia.app284608.ui.CustomImageView;
import com.cyvotia.app284608.ui.CustomImageView.OnLayoutListener;

final class ImageLayoutListener implements OnLayoutListener {

	private MainActivity activity;

	private CustomImageView view;

	private Rect rect;

	ImageLayoutListener(MainActivity activity, CustomImageView view, Rect rect) {
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public final void onLayout() {
		MainActivity.updateRefreshBounds(view, rect);
	}

}
