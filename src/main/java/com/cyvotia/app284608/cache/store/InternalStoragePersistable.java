/*
 * Persists an object through FilePersistable into a named file in the app's private internal
 * storage, opened with the Context file APIs.
 */
package com.cyvotia.app284608.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Simple base class that provides a mechanism to persist objects retrieved from
 * or in memory to disk.
 */
public abstract class InternalStoragePersistable extends FilePersistable
{
	private String fileName;

	public InternalStoragePersistable(String fileName)
	{
		super();

		this.fileName = fileName;
	}

	@Override
	protected final OutputStream openOutput(Context context) throws FileNotFoundException
	{
		// MODE_PRIVATE replaces any existing content and keeps the file readable only by this app.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInput(Context context) throws FileNotFoundException
	{
		return context.openFileInput(fileName);
	}

	public final File getFile(Context context) {
		// Points at the same file the Context streams open, under getFilesDir.
		return new File(context.getFilesDir().getAbsolutePath()
				+ File.separator + fileName);
	}
}
