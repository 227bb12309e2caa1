/*
 * Handles a map link tapped in the entry web view by opening MapViewActivity, with the entry's
 * latitude, longitude and title as extras; the tapped URL itself is not used.
 */
package com.cyvotia.app284608.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.webview.UrlActionListener;

final class MapLinkHandler implements UrlActionListener {

	private Entity entry;
	private Context context;
	private WebViewActivity activity;

	public MapLinkHandler(WebViewActivity activity, Context context, Entity entry) {
		this.activity = activity;
		this.entry = entry;
		this.context = context;
	}

	@Override
	public final void onUrlAction(String url) {
		// The extras are read from the entry when the link fires and use the same keys as the map
		// launch in WebViewActivity.onCreate.
		Intent mapIntent = new Intent(context, MapViewActivity.class);
		mapIntent.putExtra("lat", entry.getGeoPointLat());
		mapIntent.putExtra("long", entry.getGeoPointLong());
		mapIntent.putExtra("caption", entry.getTitle());
		activity.startActivity(mapIntent);
	}
}
