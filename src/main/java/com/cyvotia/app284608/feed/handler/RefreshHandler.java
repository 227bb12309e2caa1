package com.cyvotia.app284608.feed.handler;

import android.os.Message;

import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.activityhandler.ActivityMessageHandler;
import com.cyvotia.app284608.feed.BaseFeedAdapter;

/**
 * Handles the refreshing of our custom phone listview UI
 *
 */
public final class RefreshHandler implements ActivityMessageHandler {

	private BaseFeedAdapter adapter;
    
	/**
	 * Initialize handler w/ adapter
	 */
    public RefreshHandler(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }
            
    /**
     * Updates the view while the adapter is loading, pauses the adapter otherwise
     */
    @Override
    public final void onActivityMessage(BaseActivity activity, Message message) {
    	// Each message redraws the list while the adapter is loading. The first message after
    	// loading ends pauses the adapter instead.
    	if (adapter.isLoading()) { adapter.notifyDataSetChanged(); }
    	else { adapter.pause(); }
    }

}
