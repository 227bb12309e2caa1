package com.cyvotia.app284608.cache.store;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;

import java.io.File;

public final class ExternalStoragePersistable extends FileStore {

	public ExternalStoragePersistable(String fileName) {

		super(fileName);

	}

	@Override
	public final File getDirectory(Context context) {

		// FileStore appends fileName to it to form the store file path.
		return SystemManager.getInstance().getCacheDirComponent().getCacheDir().getCacheDir(context);

	}

}
