/*
 * Builds a cache path of the form <external storage>/Android/data/<package>/cache/. It falls back
 * to the parent provider when storage is unmounted or the directory cannot be created.
 */
package com.cyvotia.app284608.cachedir;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.util.StorageUtils;

import java.io.File;

public class SdCardCacheDirProvider extends InternalCacheDirProvider {
    /**
     * Resolved directory, shared with subclasses; once non-null it is returned as is, so a later
     * unmount is not noticed.
     */
    protected File cacheDir = null;

    @Override
    public File getCacheDir(Context context) {
        if (this.cacheDir == null) {
            if (StorageUtils.isExternalStorageMounted()) {
                this.cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + ("/Android/data/" + context.getPackageName() + "/cache/"));
                if (!this.cacheDir.exists() && !this.cacheDir.mkdirs()) {
                    AnalyticsComponent.getLogger().warn("Failed to create cache path [" + this.cacheDir + "]");
                    this.cacheDir = super.getCacheDir(context);
                }
            } else {
                this.cacheDir = super.getCacheDir(context);
            }
        }
        return this.cacheDir;
    }
}
