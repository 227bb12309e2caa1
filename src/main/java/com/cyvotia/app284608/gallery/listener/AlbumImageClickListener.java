/*
 * Opens AlbumImageActivity for a tapped grid item, passing the item's image url and title as the
 * url and caption extras.
 */
package com.cyvotia.app284608.gallery.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app284608.activity.AlbumImageActivity;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.gallery.ThumbnailAdapter;

public final class AlbumImageClickListener implements AdapterView.OnItemClickListener {

	private Context context;
	
	public AlbumImageClickListener(Context context) {
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The list must be backed by a ThumbnailAdapter, else the cast throws; position indexes
		// its entity list directly.
		ThumbnailAdapter adapter = (ThumbnailAdapter) parent.getAdapter();
		Entity entity = (Entity) adapter.getEntities().get(position);
		
		Intent intent = new Intent(context, AlbumImageActivity.class);
		intent.putExtra("url", entity.getImageUrl());
		intent.putExtra("caption", entity.getTitle());
		context.startActivity(intent);
	}

}
