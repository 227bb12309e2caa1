/*
 * Picks the cache-directory strategy by platform level and hands the provider to callers.
 */
package com.cyvotia.app284608.component;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app284608.cachedir.CacheDirProvider;
import com.cyvotia.app284608.cachedir.ExternalCacheDirProvider;
import com.cyvotia.app284608.cachedir.SdCardCacheDirProvider;

public final class CacheDirComponent extends LifecycleComponent {
    private CacheDirProvider cacheDir;

    @Override
    protected final boolean init(Context cxt) {
        if (this.cacheDir == null) {
        	// Context.getExternalCacheDir exists from API 8 (Froyo); older devices use the fixed
        	// SD-card path instead.
        	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
	        	this.cacheDir = new ExternalCacheDirProvider();
        	} else {
        		this.cacheDir = new SdCardCacheDirProvider();
        	}
        }
        return true;
    }

    @Override
    protected final void release(Context cxt) {
        // Dropping the provider discards its resolved directory, so the next start resolves it
        // afresh; getCacheDir returns null until then.
        this.cacheDir = null;
    }

    public final CacheDirProvider getCacheDir() {
        return this.cacheDir;
    }
}
