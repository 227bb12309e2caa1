/*
 * Makes the view VISIBLE the moment its fade-in starts, so the first frame is seen. Repeat and end
 * do nothing, the reverse of FadeOutAnimationListener.
 */
package com.cyvotia.app284608.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {

	private VideoViewActivityNew activity;
	private View view;

	FadeInAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		this.view.setVisibility(View.VISIBLE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}	
	
}
