/*
 * Builds the feed pipeline: two size-capped downloaders wrapped in a FallbackDownloader feed a
 * FileFeedLoader that parses with FeedParser. A FeedManager serves as the data source, and release
 * frees the downloader created here.
 */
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
    private Downloader downloader;
    private FileFeedLoader feedLoader;
    private FeedDataSource feedManager;
    
    @Override
    protected final boolean init(Context cxt){
    	// Both downloaders get the same cap, so the fallback path cannot fetch more than the
    	// primary.
    	HttpClientDownloader httpClientDownloader = new HttpClientDownloader(cxt);
    	UrlDownloader urlDownloader = new UrlDownloader(cxt);
    	
    	// The default cap is 5 * 1024 * 1024 = 5,242,880 bytes when feed.provider.maxDataSizeBytes
    	// is not set.
    	long maxDataSize = ConfigManager.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024);
    	httpClientDownloader.setMaxSize(maxDataSize);
    	urlDownloader.setMaxSize(maxDataSize);

    	this.downloader = new FallbackDownloader(httpClientDownloader, urlDownloader);
    	this.downloader.initialize(cxt);
		
    	this.feedLoader = new FileFeedLoader(new FeedParser(), this.downloader);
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
		if(this.downloader != null) this.downloader.release(cxt);
		
		super.release(cxt);
	}
    
}
