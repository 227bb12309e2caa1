/*
 * Grid adapter whose item views are bare ImageViews sized from the image.thumbnail settings, so
 * the view itself is the icon view and nothing else needs binding.
 */
package com.cyvotia.app284608.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.feed.BaseFeedAdapter;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.gallery.callback.ActivityNotifyCallback;
import com.cyvotia.app284608.ui.ViewHolder;

public final class ThumbnailAdapter extends BaseFeedAdapter {

	/**
	 * Settings give density-independent sizes, 64 by default; the constructor turns them into
	 * pixels.
	 */
	private int thumbWidth = SystemManager.getInstance().getConfigComponent().getSettings().getInt("image.thumbnail.width", 64);
	private int thumbHeight = SystemManager.getInstance().getConfigComponent().getSettings().getInt("image.thumbnail.height", 64);

	public ThumbnailAdapter(final Context context, final ActivityNotifyCallback onChange) {
		super(context, onChange);

		// Scale thumbnail size for device density
		float density = SystemManager.getInstance().getDisplayComponent().getMetrics().density;
		// The cast truncates: 64 at density 1.5 gives 96, at 1.33 gives 85.
		thumbWidth = (int) (thumbWidth * density);
		thumbHeight = (int) (density * thumbHeight);
	}

	@Override
	public View inflateView(LayoutInflater inflater) {
		ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new AbsListView.LayoutParams(thumbWidth, thumbHeight));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Padding is 5 raw pixels, not scaled by density.
		imageView.setPadding(5, 5, 5, 5);
		return imageView;
	}

	@Override
	public ImageView getIconView(final View view) {
		// Views come from inflateView, so every view here is an ImageView.
		return (ImageView) view;
	}

	@Override
	public void initViews(final View view, final ViewHolder holder) {}
	
	@Override
	public void bindEntity(ViewHolder holder, Entity entity) {}
	
}
