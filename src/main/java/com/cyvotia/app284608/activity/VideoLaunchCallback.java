/*
 * Opens the video screen when the page's video link is triggered, passing the entity's playable
 * video URL as the "url" extra.
 */
package com.cyvotia.app284608.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.webview.UrlActionListener;

final class VideoLaunchCallback implements UrlActionListener {
	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public VideoLaunchCallback(WebViewActivity activity, Context context,
			Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public final void onUrlAction(String requestUrl) {
		// The request URL is ignored; the entity given at construction decides which video plays.
		Intent videoIntent = new Intent(context, VideoViewActivityNew.class);

		videoIntent.putExtra("url", entity.getPlayableVideoUrl());

		activity.startActivity(videoIntent);
	}
}
