/*
 * Shows one image full screen, with the "url" and "caption" extras supplying the image address and
 * its caption text. onCreate finds the flipper, image and caption views and hands them with both
 * extras to a new SlideImageLoadedCallback. It then asks the shared image cache to load the url,
 * with an ActivityRefreshCallback bound to this activity. When handleMessage receives what 10002,
 * it passes the message on to that slide callback. The bitmap is released through the callback
 * class on destroy.
 */
package com.cyvotia.app284608.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.gallery.callback.ActivityRefreshCallback;
import com.cyvotia.app284608.gallery.slideshow.SlideImageLoadedCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;

/**
 * Displays a single image in the image flipper
 * 
 */
public class AlbumImageActivity extends BaseActivity {

	private SlideImageLoadedCallback slideCallback;
	private ActivityRefreshCallback refreshCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// do the full screen dance
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.album_image_view);

		final ViewFlipper flipper = (ViewFlipper) this
				.findViewById(R.id.album_content_flipper);
		final ImageView imageView = (ImageView) this
				.findViewById(R.id.album_image);
		final TextView captionText = (TextView) this
				.findViewById(R.id.album_caption);

		// Starts on the flipper's first child before the image load is requested.
		flipper.setDisplayedChild(0);

		String url = this.getIntent().getExtras().getString("url");
		String caption = this.getIntent().getExtras().getString("caption");

		if (slideCallback != null) {
			AnalyticsComponent.getLogger().info("Disposing image");
			// releaseBitmap is called on the class, not on the instance, so it frees whatever
			// bitmap that class holds.
			SlideImageLoadedCallback.releaseBitmap();
		}

		slideCallback = new SlideImageLoadedCallback(flipper, imageView,
				captionText, url, caption);

		refreshCallback = new ActivityRefreshCallback(this);
		SystemManager.getInstance().getImageCacheComponent().getImageCache().load(url, refreshCallback);
	}

	@Override
	protected final void handleMessage(Message message) {
		// Only 10002 is acted on; every other message code is ignored.
		switch (message.what) {
		case 10002:
			slideCallback.onActivityMessage(this, message);
		}
	}

	@Override
	protected void onDestroy() {
		// The bitmap is released before super.onDestroy, while the activity's views still exist.
		if (slideCallback != null) {
			AnalyticsComponent.getLogger().info("Disposing image");
			SlideImageLoadedCallback.releaseBitmap();
		}

		super.onDestroy();
	}
}
