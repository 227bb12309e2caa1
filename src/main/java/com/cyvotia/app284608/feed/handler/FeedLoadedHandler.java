/*
 * Binds a loaded feed to a list when a load-complete message arrives. The message names the feed
 * URL, the list view and the section view. The handler ends the section's loading state, looks the
 * feed up in the feed manager and refills the adapter given at construction. The viewId given at
 * construction decides whether the view flipper moves: a negative id leaves the current view,
 * otherwise the list view or the error view is shown, depending on whether the feed was found.
 */
package com.cyvotia.app284608.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.activityhandler.ActivityMessageHandler;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.feed.BaseFeedAdapter;
import com.cyvotia.app284608.feed.ScrollStateListener;
import com.cyvotia.app284608.feed.components.Entity;
import com.cyvotia.app284608.feed.components.Feed;

import java.util.List;

/**
 * Loads the feed into the UI handler
 *
 */
public final class FeedLoadedHandler implements ActivityMessageHandler {

    /**
     * Single adapter reused across messages; each message with a found feed resets it with the new
     * feed and entries.
     */
    private BaseFeedAdapter listAdapter;
    private int viewId;
    /**
     * Replaced on each message and set as the list view's scroll listener, even when no feed is
     * found.
     */
    private ScrollStateListener scrollListener;
    
    /**
     * Initializes handler with adapter and view id
     */
    public FeedLoadedHandler(BaseFeedAdapter adapter, int viewId) {
        this.listAdapter = adapter;
        this.viewId = viewId;
    }
            
    /**
     * Loads the feed
     */
    @Override
    public final void onActivityMessage(BaseActivity activity, final Message message) {
        Bundle data = message.getData();
        String url      = data.getString("url");
        int listViewId      = data.getInt("view");
        int sectionViewId = data.getInt("section_view");
        AnalyticsComponent.getLogger().info("Feed ["+url+"] loaded");
        
        final AbsListView listView = (AbsListView) activity.findViewById(listViewId);
        final View sectionView = activity.findViewById(sectionViewId);
        // Refresh and progress are looked up inside the section view and may be absent there, so
        // both are null-checked.
        View refresh = sectionView.findViewById(R.id.slider_refresh);
        if (refresh != null) { refresh.setVisibility(View.VISIBLE); }
        
        View progress = sectionView.findViewById(R.id.slider_progress);
        if (progress != null) { progress.setVisibility(View.GONE); }
        
        // The feed is only looked up, never loaded here; null means nothing is cached for url.
        final Feed feed = SystemManager.getInstance().getFeedComponent().getFeedManager().findFeed(url);    
        scrollListener = new ScrollStateListener(listAdapter);
        listView.setOnScrollListener(scrollListener);

        if (feed != null) {
            listAdapter.setFeed(feed);
            listAdapter.setFeedUrl(url);
            List<Entity> feedEntries = feed.getEntries();
            // A null or empty entry list is only logged and is still handed to the adapter.
            if (feedEntries == null || feedEntries.size() == 0) {
            	AnalyticsComponent.getLogger().warn("No entries for feed ["+url+"]");
            }
            listAdapter.setEntities(feedEntries);
            listAdapter.reset();
            listAdapter.notifyDataSetChanged();
            ((AdapterView) listView).setAdapter(listAdapter);
            // A negative viewId, such as -1, leaves the flipper on its current view.
            if (viewId >= 0) { 
                SystemManager.getInstance().getViewFlipperComponent().showView(viewId);
            }
        } else {
        	AnalyticsComponent.getLogger().error("No reference for feed ["+url+"]");
        	if (viewId >= 0) {
        		SystemManager.getInstance().getViewFlipperComponent().showView(R.id.errorview);
        	}
        }
    }
}
