/*
 * Routes activity Messages to handlers by their what code. init builds one feed adapter and one
 * thumbnail adapter and registers handlers for the load, refresh, error, error-dialog and
 * no-internet codes. dispatch looks up message.what and runs the matching handler.
 */
package com.cyvotia.app284608.component;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.feed.FeedEntryAdapter;
import com.cyvotia.app284608.feed.handler.ErrorHandler;
import com.cyvotia.app284608.feed.handler.FeedLoadedHandler;
import com.cyvotia.app284608.feed.handler.NoInternetHandler;
import com.cyvotia.app284608.feed.handler.RefreshHandler;
import com.cyvotia.app284608.feed.handler.ErrorDialogHandler;
import com.cyvotia.app284608.gallery.ThumbnailAdapter;
import com.cyvotia.app284608.gallery.callback.ActivityNotifyCallback;
import com.cyvotia.app284608.activityhandler.ActivityMessageHandler;
import com.cyvotia.app284608.image.callback.LoadCallback;

import java.util.Map;
import java.util.TreeMap;

public final class FeedHandlerComponent extends LifecycleComponent {
    private Map handlers;

    @Override
    protected final boolean init(Context cxt) {
        this.handlers = new TreeMap();
        LoadCallback loadCallback = new LoadCallback(cxt);
        ActivityNotifyCallback callback = new ActivityNotifyCallback(cxt);
        FeedEntryAdapter feedAdapter = new FeedEntryAdapter(cxt, loadCallback);
        ThumbnailAdapter thumbAdapter = new ThumbnailAdapter(cxt, callback);
        // The same adapter instance serves loading (10001, 10003) and refreshing (10004, 10005),
        // so a refresh updates the adapter that the load filled.
        this.handlers.put(Integer.valueOf(10001), new FeedLoadedHandler(feedAdapter, R.id.feedview));
        this.handlers.put(Integer.valueOf(10003), new FeedLoadedHandler(thumbAdapter, R.id.albumview));
        this.handlers.put(Integer.valueOf(10004), new RefreshHandler(feedAdapter));
        this.handlers.put(Integer.valueOf(10005), new RefreshHandler(thumbAdapter));
        this.handlers.put(Integer.valueOf(10006), new ErrorHandler());
        this.handlers.put(Integer.valueOf(10007), new ErrorDialogHandler());
        this.handlers.put(Integer.valueOf(10008), new NoInternetHandler());
        return true;
    }

    /**
     * Returns false for any code without a handler, such as 10002, so the caller can process it;
     * init must have run, because handlers is null before that.
     */
    public final boolean dispatch(BaseActivity activity, Message message) {
        ActivityMessageHandler handler;
        boolean handled = false;
        // Message.what is boxed to match the Integer keys; TreeMap compares by value, so any
        // Integer equal to the code matches.
        handler = (ActivityMessageHandler) this.handlers.get(Integer.valueOf(message.what));
        if (handler != null) {
            handler.onActivityMessage(activity, message);
            handled = true;
        }
        return handled;
    }
}
