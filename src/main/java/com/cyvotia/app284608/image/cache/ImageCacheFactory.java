/*
 * Builds a new ImageCacheRef for a URL key, giving it thumbnail dimensions from ConfigManager (100
 * by 100 when unset) and a link to the cache passed to the constructor.
 */
package com.cyvotia.app284608.image.cache;

import com.cyvotia.app284608.cache.CacheEntry;
import com.cyvotia.app284608.cache.CacheFactory;
import com.cyvotia.app284608.config.ConfigManager;

public final class ImageCacheFactory implements CacheFactory{
    
    private ImageCache cache;
    
    @Override
    public final CacheEntry create(Comparable key) {
        String url = (String) key;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setWidth(ConfigManager.getInstance().getInt("image.thumbnail.width", 100));
        ref.setHeight(ConfigManager.getInstance().getInt("image.thumbnail.height", 100));
        ref.setCache(cache);
        return ref;
    }

    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }

}
