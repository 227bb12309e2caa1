/*
 * Assembles the image pipeline and persists the cache across runs. A size-capped
 * FallbackDownloader feeds an ImageLoader used by ImageCache. The cache is then initialized and
 * filled from an ExternalStoragePersistable store, and release saves it back to that store. Pause
 * and resume calls are passed on to the cache.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.cache.store.ExternalStoragePersistable;
import com.cyvotia.app284608.config.ConfigManager;
import com.cyvotia.app284608.download.Downloader;
import com.cyvotia.app284608.download.FallbackDownloader;
import com.cyvotia.app284608.download.HttpClientDownloader;
import com.cyvotia.app284608.download.UrlDownloader;
import com.cyvotia.app284608.image.cache.ImageCache;
import com.cyvotia.app284608.image.cache.ImageCacheFactory;
import com.cyvotia.app284608.image.decode.ImageLoader;

import java.io.IOException;

public final class ImageCacheComponent extends LifecycleComponent {
    private ImageCache imageCache;
	private Downloader downloader;
	private ImageLoader imageLoader;
	private ExternalStoragePersistable cacheStore;

    @Override
    protected final boolean init(Context cxt) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
    	HttpClientDownloader httpClientDownloader = new HttpClientDownloader(cxt);
    	UrlDownloader urlDownloader = new UrlDownloader(cxt);
    	
    	long maxDataSize = ConfigManager.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024);
    	httpClientDownloader.setMaxSize(maxDataSize);
    	// The URL downloader copies the cap read back from the HTTP downloader, so both use one
    	// limit; the default is 5 * 1024 * 1024 = 5,242,880 bytes.
    	urlDownloader.setMaxSize(httpClientDownloader.getMaxSize());

    	this.downloader = new FallbackDownloader(httpClientDownloader, urlDownloader);
    	this.downloader.initialize(cxt);
    	
		this.imageLoader = new ImageLoader(this.downloader);
		this.imageCache = new ImageCache(cxt);
		this.imageCache.setLoader(this.imageLoader);
		
		// Cache and factory hold references to each other; loader, factory and max attempts
		// (default 5) are all set before imageCache.init runs.
		ImageCacheFactory factory = new ImageCacheFactory(this.imageCache);
		this.imageCache.setFactory(factory);
		this.imageCache.setMaxAttempts(ConfigManager.getInstance().getInt("image.cache.maxAttempts", 5));
		this.imageCache.init(cxt);
		

		this.cacheStore = new ExternalStoragePersistable("image.cache");
		// Persisted entries are loaded only after the cache is initialized.
		this.cacheStore.load(cxt, imageCache);
        return true;
    }

    @Override
    protected final void release(Context cxt) throws IOException{  
		// The downloader is released first, so a failed save does not keep it open.
		this.downloader.release(cxt);
		this.cacheStore.save(cxt, imageCache);
		super.release(cxt);
    }

    public final ImageCache getImageCache() {
        return this.imageCache;
    }

    @Override
    public final void onPause(Context context) {
    	// Guards against a pause or resume arriving before init has created the cache.
    	if(this.imageCache != null){
    		this.imageCache.pause();
    	}
    	super.onPause(context);
    }

    @Override
    public final void onResume(Context context) {
    	if(this.imageCache != null){
    		this.imageCache.resume();
    	}
    	super.onResume(context);
    }

}
