package com.cyvotia.app284608.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app284608.activity.WebViewActivity;
import com.cyvotia.app284608.feed.FeedEntryAdapter;
import com.cyvotia.app284608.feed.components.Entity;

/**
 * Basic item click listener to handle an item when its clicked. Launches the web view activity
 * to load the relevant feed item url.
 *
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public ItemClickListener(Context ctx) {
		this.context = ctx;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list's adapter must be a FeedEntryAdapter, or this cast throws.
		FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
		Intent intent = new Intent(context, WebViewActivity.class);
   	 	intent.putExtra("url", adapter.getFeedUrl());
   	 	// The row position indexes the entity list directly, so the list must keep row order. A
   	 	// null entity opens the view with only the feed url.
   	 	Entity entity = (Entity) adapter.getEntities().get(position);
   	 	if (entity != null) { intent.putExtra("entry_url", entity.getUrl()); }
   	 	context.startActivity(intent);
	}
}
