package com.cyvotia.app284608.cachedir;

import android.content.Context;

import java.io.File;

/**
 * The app's internal cache directory, the last fallback of the external providers.
 */
public class InternalCacheDirProvider implements CacheDirProvider {

    @Override
    public File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
