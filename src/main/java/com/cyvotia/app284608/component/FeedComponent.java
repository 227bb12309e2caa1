package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.config.ConfigManager;
import com.cyvotia.app284608.data.FeedManager;
import com.cyvotia.app284608.download.Downloader;
import com.cyvotia.app284608.download.FallbackDownloader;
import com.cyvotia.app284608.download.HttpClientDownloader;
import com.cyvotia.app284608.download.UrlDownloader;
import com.cyvotia.app284608.feed.FeedDataSource;
import com.cyvotia.app284608.feed.load.FileFeedLoader;
import com.cyvotia.app284608.feed.parser.FeedParser;

import java.io.IOException;

public final class FeedComponent extends LifecycleComponent {
    private Downloader cache;
    private FileFeedLoader feedLoader;
    private FeedDataSource feedManager;
    
    @Override
    protected final boolean init(Context cxt){
    	HttpClientDownloader webCache = new HttpClientDownloader(cxt);
    	UrlDownloader fileCache = new UrlDownloader(cxt);
    	
    	// Defaults to 5 * 1024 * 1024 = 5,242,880 bytes unless the setting overrides it.
    	long maxDataSize = ConfigManager.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024);
    	webCache.setMaxSize(maxDataSize);
    	fileCache.setMaxSize(maxDataSize);

    	// Both downloaders are wrapped so they share one initialize and release cycle.
    	this.cache = new FallbackDownloader(webCache, fileCache);
    	this.cache.initialize(cxt);
		
    	this.feedLoader = new FileFeedLoader(new FeedParser(), this.cache);
    	this.feedManager = new FeedManager(cxt);
		
        return true;
    }
    
    public final FeedDataSource getFeedManager(){
    	return this.feedManager;
    }
    
    public final FileFeedLoader getFeedLoader(){
    	return this.feedLoader;
    }

    @Override
    protected final void release(Context cxt) throws IOException {
		// The downloader is released before the base class release runs.
		if(this.cache != null) this.cache.release(cxt);
		
		super.release(cxt);
	}
    
}
