/*
 * Once the ad has loaded, puts the activity's ad view into the given layout and shows that layout.
 * It then raises the main content flipper's bottom margin so the ad does not cover the content.
 */
package com.cyvotia.app284608.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.ads.AdCallback;
import com.cyvotia.app284608.util.DensityUtils;

final class MainAdCallback implements AdCallback {

	private MainActivity activity;
	private LinearLayout layout;

	MainAdCallback(MainActivity activity, LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onComplete() {
		// addView throws if the ad view already has a parent.
		layout.addView(activity.adView);

		layout.setVisibility(View.VISIBLE);

		ViewGroup mainLayout = (ViewGroup) activity
				.findViewById(R.id.main_content_flipper);

		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mainLayout
				.getLayoutParams();
		// Leaves 50 dp at the bottom for the ad. The cast requires the flipper's layout params to
		// be FrameLayout.LayoutParams.
		layoutParams.bottomMargin += DensityUtils.dpToPx(50);

		// The params object was changed in place; setting it back makes the flipper lay itself out
		// again.
		mainLayout.setLayoutParams(layoutParams);
	}

}
