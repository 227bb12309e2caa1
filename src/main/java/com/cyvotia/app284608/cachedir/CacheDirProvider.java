/*
 * Contract for resolving a cache directory from an Android Context.
 */
package com.cyvotia.app284608.cachedir;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {
    File getCacheDir(Context context);
}
