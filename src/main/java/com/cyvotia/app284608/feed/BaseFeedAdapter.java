/*
 * Renders a list of Entity objects as rows, and leaves row inflation, view lookup and text binding
 * to subclasses through the four abstract methods. For a new row, getView calls inflateView,
 * initViews and getIconView once and stores the holder as the view's tag; for a recycled row it
 * reuses that holder. On every call it runs bindEntity and then fills the icon from the shared
 * image cache, asking for a load when the image is missing. pendingUrls keeps track of URLs
 * already requested so that redrawing rows does not request them again, and reset empties it.
 */
package com.cyvotia.app284608.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.cache.ResultMessages;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;
import com.cyvotia.app284608.image.cache.ImageCacheRef;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.ui.ViewHolder;
import com.cyvotia.app284608.util.Dimensions;
import com.cyvotia.app284608.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BaseFeedAdapter extends BaseAdapter {
	
	/**
	 * Rows shown by the adapter; getView reads it without a null check, so it must be set before
	 * any row is drawn.
	 */
	private List entities;
	private LayoutInflater inflater;
	private Feed feed;
	private String feedUrl;
	protected Context context;
	
	/**
	 * Starts true and is changed only by subclasses through setLoading; access is synchronized.
	 */
	private boolean loading = true;	
	private boolean paused = false;
	private ResultCallback imageCallback;
	/**
	 * Image URLs with a cache load in progress; a sorted set, so each URL appears at most once.
	 */
	private Set pendingUrls = null;
	
	
	public BaseFeedAdapter(Context context, ResultCallback imageCallback) {
		this.inflater = LayoutInflater.from(context);
		this.imageCallback = imageCallback;
		pendingUrls = new TreeSet();
		this.context = context;
	}
	
	
	public final List getEntities() {
		return entities;
	}
	
	public final void setEntities(List entities) {
		this.entities = entities;
	}

	public int getCount() {
		if (entities == null) {
			return 0;
		} else {
			return entities.size();
		}
	}

	public Object getItem(int i) {
		if (entities == null) {
			return null;
		}
		return entities.get(i);
	}

	/**
	 * The row position doubles as its id, so ids are not stable if the list changes.
	 */
	public long getItemId(int i) {
		return i;
	}
	
	/**
	 * Emptying pendingUrls lets each image be requested again the next time its row is drawn.
	 */
	public final void reset() {
		AnalyticsComponent.getLogger().info("Adapter reset");
		if (pendingUrls != null) {
			pendingUrls.clear();
		}
	}

	public View getView(int i, View view, ViewGroup parent) {
		
		Entity entity = (Entity) entities.get(i);
		View layout;
		ViewHolder holder;		

		// When view is not null, we can reuse it
		if (view == null) {
										
			// The three subclass hooks run only for a new view; a recycled view keeps the children
			// found here through its tag.
			layout = inflateView(inflater);
			holder = new ViewHolder();		

			initViews(layout, holder);			

			// Preparing the View
			holder.icon = getIconView(layout);
			holder.icon.setVisibility(View.GONE);
			layout.setTag(holder);
		} else {
			layout = view;
			holder = (ViewHolder) layout.getTag();
		}
		
		// The holder is shared with recycled views, so the entity is replaced on every bind.
		holder.entity = entity;
		
		// A failed bind is reported and does not stop the row from being returned with its image
		// area updated.
		try {
			bindEntity(holder, entity);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		// A thumbnail URL is preferred, and the full image URL is used when the thumbnail is null
		// or blank.
		String imageUrl = entity.getThumbnailUrl();
		if (StringUtils.isNullOrBlank(imageUrl)) {
			imageUrl = entity.getImageUrl();
		}		
		
		// Image Area
		if (!StringUtils.isNullOrBlank(imageUrl)) {				
			AnalyticsComponent.getLogger().debug("Feed entry has image [" + imageUrl + "]");
			ImageCacheRef ref = (ImageCacheRef) SystemManager.getInstance().getImageCacheComponent().getImageCache().get(imageUrl);
			Dimensions dim;
			boolean isImageGoodSize = true;
			boolean hasImage = false;			
			
			// A cached entry whose bitmap was recycled counts as not loaded and is dropped from
			// pendingUrls, so the branch below can request it again.
			if (ref != null && ref.getDrawable() != null) {
				// If the cache returned that image was not loaded, we need to remove
				// it from the pending list
				if (ref.getDrawable().isBitmapRecycled()) {
					pendingUrls.remove(imageUrl);
				} else {
					hasImage = true;
				}
			}
			
			if (hasImage) {
				dim = ref.getSize();
				// Images are shown only when width plus height reaches 100: a 40x50 image sums to
				// 90 and stays hidden, while a 60x50 image sums to 110 and is shown.
				isImageGoodSize = (dim.width + dim.height) >= 100;
				if (!isImageGoodSize) {
					AnalyticsComponent.getLogger().debug("image is too small [" + (dim.width + dim.height) + "], ");
				}
			}

			// The icon is cleared first because a recycled row may still show the image of the
			// entity it displayed before.
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);	
			
			if (hasImage && isImageGoodSize) {
				holder.icon.setImageDrawable(ref.getDrawable());
				holder.icon.setVisibility(View.VISIBLE);
				pendingUrls.remove(imageUrl);
			} 
			
			else { 
				// A missing or undersized image is requested only when a cache record exists and
				// no request for that URL is already pending.
				if (ref != null && !pendingUrls.contains(imageUrl)) {
					AnalyticsComponent.getLogger().debug("No image for [" + imageUrl + "], " +
							"last result was [" + ResultMessages.getMessage(ref.getStatus()) +
							"]. Requesting...");		
					pendingUrls.add(imageUrl);
					SystemManager.getInstance().getImageCacheComponent().getImageCache().load(imageUrl, this.imageCallback);
				} else if (ref == null) {
					AnalyticsComponent.getLogger().warn("No cache record for [" + imageUrl + "]." +
							"  This should not happen. Check the cache factory for this type.");
				}
			}					
		} 
		
		else { 	
			AnalyticsComponent.getLogger().debug("Feed entry has NO image");
			// Make sure the image is set to blank and hidden
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
		}
		
		return layout;
	}
	
	public abstract View inflateView(LayoutInflater inflater);
	public abstract void initViews(View layout, ViewHolder holder);
	public abstract void bindEntity(ViewHolder holder, Entity entity);
	public abstract ImageView getIconView(View layout);
		
	public final synchronized boolean isLoading() {
		return this.loading;
	}
	
	protected final synchronized void setLoading(boolean loading) {
		this.loading = loading;
	}
	
	public final synchronized void pause() {
		this.paused = true;
	}
	
	public final synchronized void resume() {
		this.paused = false;
	}
	
	public final boolean isPaused() {
		return this.paused;
	}
	
	public final Feed getFeed() {
		return feed;
	}
	
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
	
	public final String getFeedUrl() {
		return feedUrl;
	}
	
	public final void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}
	
}
