/*
 * When the ad callback completes, adds the activity's ad view to the given layout and then makes
 * that layout visible.
 */
package com.cyvotia.app284608.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app284608.ads.AdCallback;

final class WebViewAdCallback implements AdCallback {

	private WebViewActivity activity;
	private LinearLayout layout;

	WebViewAdCallback(WebViewActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onComplete() {
		layout.addView(activity.adView);

		layout.setVisibility(View.VISIBLE);
	}

}
