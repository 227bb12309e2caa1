/*
 * Ad-load callback that, when loading completes, adds the ad view to the given host layout and
 * makes that layout visible, so the ad area only appears once there is an ad to show.
 */
package com.cyvotia.app284608.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app284608.ads.AdCallback;

final class AdViewCallback implements AdCallback {

	private PhoneGapTabActivity activity;
	private LinearLayout layout;
	private View view;
	
		
	AdViewCallback(
		PhoneGapTabActivity activity, 
		LinearLayout layout,
		View view) {
		
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}
		
	@Override
	final public void onComplete() {
		layout.addView(view);
		layout.setVisibility(View.VISIBLE);
	}
}
