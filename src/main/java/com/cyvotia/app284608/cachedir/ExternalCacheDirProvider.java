/*
 * Resolves the cache directory from Context.getExternalCacheDir when external storage is mounted.
 * It falls back to the parent's SD-card path and, through that, to the internal provider. The
 * result is kept in the shared cacheDir field, so later calls return it without checking storage
 * again.
 */
package com.cyvotia.app284608.cachedir;

import android.content.Context;

import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.util.StorageUtils;

import java.io.File;

public final class ExternalCacheDirProvider extends SdCardCacheDirProvider {

    @Override
    public final File getCacheDir(Context context) {
        if (this.cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                this.cacheDir = context.getExternalCacheDir();
                if (this.cacheDir != null && !this.cacheDir.exists()) {
                    if (!this.cacheDir.mkdirs()) {
                        AnalyticsComponent.getLogger().warn("Failed to create cache path [" + this.cacheDir + "]");
                        // Cleared so that the parent provider resolves its own path
                        this.cacheDir = null;
                        this.cacheDir = super.getCacheDir(context);
                    }
                } else if (this.cacheDir == null) {
                    this.cacheDir = super.getCacheDir(context);
                }
            } else {
                this.cacheDir = super.getCacheDir(context);
            }
        }
        return this.cacheDir;
    }
}
