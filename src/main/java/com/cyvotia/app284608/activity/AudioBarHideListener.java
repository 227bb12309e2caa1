/*
 * Listens to the audio bar's hide animation and keeps the view visible while it runs. The view
 * becomes GONE, giving up its layout space, only when the animation ends.
 */
package com.cyvotia.app284608.activity;

import android.view.View;
import android.view.animation.Animation;

final class AudioBarHideListener implements Animation.AnimationListener {

	private WebViewActivity activity;
	private View view;

	AudioBarHideListener(WebViewActivity activity, View view) {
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
		// The bar is hidden once it has slid up out of sight.
		this.view.setVisibility(View.GONE);
	}	
	
}
