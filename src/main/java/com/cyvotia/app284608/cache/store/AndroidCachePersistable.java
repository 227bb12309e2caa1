/*
 * Stores an entry's data in a file inside the app's cache directory, named by getFileName.
 * FilePersistable's read and write go through openInput and openOutput, and save and restore wrap
 * them so failures are reported and return false.
 */
package com.cyvotia.app284608.cache.store;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.cache.CacheEntry;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheEntry {
	private File cacheFile;

	public AndroidCachePersistable() {
	}

	public final File getCacheFile(Context context) {
		// The path is resolved once and kept, so a later change to getFileName's result does not
		// move the file.
		if (cacheFile == null) {
			String baseFilePath = SystemManager.getInstance().getCacheDirComponent().getCacheDir().getCacheDir(context).getAbsolutePath();
			File baseFile = new File(baseFilePath);
			cacheFile = new File(baseFile.getAbsolutePath() + File.separator + getFileName());
		}

		return cacheFile;
	}

	public abstract String getFileName();

	@Override
	public final long getSize(Context context) {
		// Zero when the file does not exist.
		long size = 0;

		File file = getCacheFile(context);

		if (file != null && file.exists()) {
			size = file.length();
		}

		return size;
	}

	@Override
	public boolean deleteOnRemove(Context context, boolean deleteFiles) {
		// True when deleteFiles is false or no file exists; otherwise the result of the delete.
		boolean success = true;

		if (deleteFiles) {
			File file = getCacheFile(context);

			if (file != null && file.exists()) {
				AnalyticsComponent.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");

				success = file.delete();
			}
		}

		return success;
	}


	@Override
	public final boolean save(Context context) {
		boolean saved = false;
		try {
			saved = write(context);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return saved;
	}

	@Override
	public final boolean restore(Context context) {
		boolean restored = false;
		try {
			restored = read(context);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}

		return restored;
	}

	@Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException {
		// Creates the file or truncates an existing one.
		return new FileOutputStream(getCacheFile(context));
	}

	@Override
	protected final InputStream openInput(Context context) throws FileNotFoundException {
		// A missing file throws FileNotFoundException; read lets it propagate, and restore reports
		// it and returns false.
		return new FileInputStream(getCacheFile(context));
	}
}
