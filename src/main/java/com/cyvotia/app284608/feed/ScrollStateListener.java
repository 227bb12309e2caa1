/*
 * Tells a BaseFeedAdapter whether its list is scrolling: any non-idle state turns loading off, and
 * returning to idle turns it back on and resumes a paused adapter.
 */
package com.cyvotia.app284608.feed;

import android.widget.AbsListView;

public final class ScrollStateListener implements AbsListView.OnScrollListener {


    private BaseFeedAdapter adapter;

    public ScrollStateListener(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Don't really need to do anything here.
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setLoading(false);
        }
        else {
            adapter.setLoading(true);
            if (adapter.isPaused()) {
                adapter.resume();
                // Redraws the list once the adapter has been resumed.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
