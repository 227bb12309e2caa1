/*
 * Reports whether external storage is in the mounted, read-write state Environment describes.
 */
package com.cyvotia.app284608.util;

import android.os.Environment;

public final class StorageUtils {


	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}
}
