/*
 * The view keeps its visibility for the whole fade and changes only at the end, the opposite
 * timing to the fade-in listener.
 */
package com.cyvotia.app284608.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the faded-out view once the animation ends; the twin of {@link FadeInAnimationListener}.
 */
final class FadeOutAnimationListener implements Animation.AnimationListener {

	private VideoViewActivityNew activity;
	private View view;

	FadeOutAnimationListener(VideoViewActivityNew activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// INVISIBLE rather than GONE keeps the view's layout space, so nothing around it shifts.
		this.view.setVisibility(View.INVISIBLE);
	}

}
