/*
 * Handles the loaded notice for one slide: it fetches the image from the shared image cache, shows
 * it with its caption in the flipper, or switches to the missing-image child when none is usable.
 * The last loaded drawable is kept in a static field shared by all instances, which releaseBitmap
 * recycles.
 */
package com.cyvotia.app284608.gallery.slideshow;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.activityhandler.ActivityMessageHandler;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.image.cache.ImageCacheRef;
import com.cyvotia.app284608.ui.SafeBitmapDrawable;

/**
 * Shows a single slide image once it has loaded
 * 
 */
public final class SlideImageLoadedCallback implements ActivityMessageHandler {

	/**
	 * Static, so it holds the result of the most recent load by any instance, including null when
	 * that load found nothing.
	 */
	private static SafeBitmapDrawable cachedDrawable;

	private ViewFlipper flipper;
	private ImageView imageView;
	private TextView captionView;
	private String url;
	private String caption;

	public SlideImageLoadedCallback(ViewFlipper flipper, ImageView imageView,
			TextView captionView, String url, String caption) {
		this.flipper = flipper;
		this.imageView = imageView;
		this.captionView = captionView;
		this.url = url;
		this.caption = caption;
	}

	@Override
	public void onActivityMessage(BaseActivity activity, Message message) {
		AnalyticsComponent.getLogger().info("Image [" + url + "] loaded");

		ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageCacheComponent().getImageCache().get(url);

		// With no cache entry there is no drawable, and the missing-image state shows.
		cachedDrawable = ref != null ? ref.loadDrawable(activity) : null;

		int childIndex;

		if (cachedDrawable != null && !cachedDrawable.isBitmapRecycled()) {
			imageView.setImageDrawable(cachedDrawable);

			if (captionView != null) {
				captionView.setText(caption);
			}

			// Child 1 shows the image and child 2 the missing-image state, so the flipper's layout
			// must keep that order.
			childIndex = 1;

		} else {
			AnalyticsComponent.getLogger().error(
					"No valid reference for image [" + url + "]");
			childIndex = 2;
		}

		flipper.setDisplayedChild(childIndex);
	}

	/**
	 * Recycles the bitmap of the last loaded slide and requests garbage
	 * collection.
	 */
	public static void releaseBitmap() {
		if (cachedDrawable != null) {
			// The field is not cleared, so the drawable stays referenced with a recycled bitmap
			// until the next slide loads.
			cachedDrawable.getBitmap().recycle();
			System.gc();
		}
	}
}
