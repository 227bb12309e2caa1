/*
 * Fills one feed_entry row per entry with title, summary, author and date, plus audio, video and
 * geo indicator icons. initViews finds the child views once per new row and colors them from the
 * app config and a color resource. bindEntity then sets text, visibility and title, description
 * and author colors on every bind. Holder fields that come back null from the layout are skipped
 * during binding.
 */
package com.cyvotia.app284608.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.config.AppConfig;
import com.cyvotia.app284608.image.callback.LoadCallback;
import com.cyvotia.app284608.ui.ViewHolder;
import com.cyvotia.app284608.util.DateFormats;
import com.cyvotia.app284608.util.StringUtils;
import com.cyvotia.app284608.feed.components.Entity;

/**
 * Displays feed entries.
 */
public final class FeedEntryAdapter extends BaseFeedAdapter {

	public FeedEntryAdapter(Context context, LoadCallback imageCallback) {
		super(context, imageCallback); 
	}

	@Override
	public final View inflateView(LayoutInflater inflater) {
		// Inflated with no parent, so the returned view is attached later by the list that
		// receives it from getView.
		return inflater.inflate(R.layout.feed_entry, null);
	}

	@Override
	public final void initViews(View layout, ViewHolder holder) {
		holder.listRow = (ViewGroup) layout.findViewById(R.id.list_row);
		holder.title = (TextView) layout.findViewById(R.id.entryTitle);
		holder.description = (TextView) layout.findViewById(R.id.entryDescription);
		holder.author = (TextView) layout.findViewById(R.id.authorName);
		holder.pubDate = (TextView) layout.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView) layout.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView) layout.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView) layout.findViewById(R.id.entryMovieIcon);
 
		// These colors are set when the row is created, and bindEntity sets the title, description
		// and author colors again on every bind.
		AppConfig config = SystemManager.getInstance().getConfigComponent().getConfig();
		holder.description.setTextColor(config.getHeaderStyle().getRowDescColor());
		holder.title.setTextColor(config.getHeaderStyle().getRowTitleColor());
		// The date color comes from a resource rather than from the config header style.
		holder.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
	}

	@Override
	public final void bindEntity(ViewHolder holder, Entity entity) {		
		String audio = entity.getPlayableAudioUrl();
		String video = entity.getPlayableVideoUrl();
		// Only the latitude is checked, so a non-blank latitude alone is enough to show the geo
		// icon.
		String geo = entity.getGeoPointLat(); 

		AppConfig config = SystemManager.getInstance().getConfigComponent().getConfig();
		
		// Each indicator icon is set to either VISIBLE or GONE, so a recycled row never keeps the
		// state of the entry it showed before.
		if (holder.movieIcon != null) {
			if (!StringUtils.isNullOrBlank(video)) {
				holder.movieIcon.setVisibility(View.VISIBLE);
			} else {
				holder.movieIcon.setVisibility(View.GONE);
			}
		}	
		
		if (holder.audioIcon != null) {
			if (!StringUtils.isNullOrBlank(audio)) {
				holder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				holder.audioIcon.setVisibility(View.GONE);
			}
		}
		
		if (holder.geoIcon != null) {						
			if (!StringUtils.isNullOrBlank(geo)) {
				holder.geoIcon.setVisibility(View.VISIBLE);							 
			} else {
				holder.geoIcon.setVisibility(View.GONE);
			}
		}
		
		if (holder.title != null) {
			holder.title.setText(entity.getTitle());
			holder.title.setTextColor(config.getHeaderStyle().getRowTitleColor());
		}

		if (holder.description != null) {
			holder.description.setText(entity.getSummary());
			holder.description.setTextColor(config.getHeaderStyle().getRowDescColor());
		}

		if (holder.author != null) {
			// A null or blank author hides the author view entirely.
			if (!StringUtils.isNullOrBlank(entity.getAuthorName())) {
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setTextColor(config.getHeaderStyle().getRowTitleColor());
				holder.author.setText(entity.getAuthorName());
			} else {
				holder.author.setVisibility(View.GONE);
			}
		}
		
		if (holder.pubDate != null) {
			if (entity.getPubdate() != null) {
				holder.pubDate.setVisibility(View.VISIBLE);
				// The date is formatted with the 12-hour date-time pattern; an entry with no date
				// hides the field.
				holder.pubDate.setText(DateFormats.DATE_TIME_12H.format(entity.getPubdate()));
			} else {
				holder.pubDate.setVisibility(View.GONE);
			}
		}	
	}

	@Override
	public ImageView getIconView(View layout) {
		ImageView iconView = (ImageView) layout.findViewById(R.id.entryIcon);				
		return iconView;
	}
}
