/*
 * Supplies an ad as an ImageView showing the bundled banner drawable, so there is nothing to
 * fetch.
 */
package com.cyvotia.app284608.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.ads.AdBuilder;
import com.cyvotia.app284608.ads.AdCallback;

/**
 * This ad implementation shows the bundled banner image.
 *
 */
public final class ImageAdBuilder implements AdBuilder {

	/* (non-Javadoc)
	 * @see com.cyvotia.app284608.ads.AdBuilder#createView(android.app.Activity)
	 */
	@Override
	public final View createView(Activity activity) {
		ImageView view = new ImageView(activity);
		view.setImageResource(R.drawable.banner);
		return view;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app284608.ads.AdBuilder#bindView(android.view.View, com.cyvotia.app284608.ads.AdCallback)
	 */
	@Override
	public final void bindView(View view, AdCallback callback) {
		// The view is not used and nothing loads, so completion is reported at once; a null
		// callback is skipped.
		if(callback != null) callback.onComplete();
	}

}
