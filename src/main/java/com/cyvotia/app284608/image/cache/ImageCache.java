/*
 * Caches image entries keyed by URL string, sized and timed from ConfigManager settings with
 * built-in defaults. The constructor sets the item capacities, and init then sets the TTL, byte
 * limit and reap cycle, so init must follow construction before those limits apply. Entries read
 * the shared ImageLoader through getLoader when they fetch, so setLoader must be called first, or
 * fetch returns a fixed error status without downloading.
 */
package com.cyvotia.app284608.image.cache;

import android.content.Context;

import com.cyvotia.app284608.cache.CacheEntry;
import com.cyvotia.app284608.cache.loader.QueuedCacheLoader;
import com.cyvotia.app284608.config.ConfigManager;
import com.cyvotia.app284608.image.decode.ImageLoader;
import com.cyvotia.app284608.util.StorageUtils;

/**
 * Image cache
 *
 */
public final class ImageCache extends QueuedCacheLoader {

    private ImageLoader loader;
    
    @Override
    public final boolean put(Comparable key, CacheEntry entry) {
        // Keys must be Strings and entries must be ImageCacheRefs, or the casts throw
        // ClassCastException; each stored entry is pointed back at this cache.
        String urlString = (String) key;
        ImageCacheRef ref = (ImageCacheRef) entry;
        ref.setCache(this);
        return super.put(urlString, ref);
    }
    
    public ImageCache(Context context) {
        super(context, ConfigManager.getInstance().getInt("image.cache.initialCapacity", 1), ConfigManager.getInstance().getInt("image.cache.maxCapacity", 200));
    }
    
    @Override
    public final void init(Context context) {
        super.init(context);
        setDefaultTtl(ConfigManager.getInstance().getLong("image.cache.defaultTTL", 1000 * 60 * 10));
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(ConfigManager.getInstance().getLong("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        }
        else {
            setMaxCapacityBytes(ConfigManager.getInstance().getLong("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        setReapCycle(ConfigManager.getInstance().getLong("image.cache.reapCycle", 1000 * 60));
    }
    
    public final ImageLoader getLoader() {
        return loader;
    }

    public final void setLoader(ImageLoader loader) {
        this.loader = loader;
    }
}
