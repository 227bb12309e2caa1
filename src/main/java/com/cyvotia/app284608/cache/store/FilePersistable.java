/*
 * Persists an object as lines of encoded key and value joined by a colon, one pair per line,
 * through streams that subclasses open; read rebuilds the map and hands it to fromMap.
 */
package com.cyvotia.app284608.cache.store;

import android.content.Context;

import com.cyvotia.app284608.util.Codec;
import com.cyvotia.app284608.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable
{
	public FilePersistable()
	{
	}

	protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;

	protected abstract InputStream openInput(Context context) throws FileNotFoundException;

	public boolean read(Context context) throws IOException
	{
		InputStream in = null;

		try
		{
			in = openInput(context);

			// Only a null stream returns false; a read or parse failure throws instead.
			if (in == null)
			{
				return false;
			}

			// A later line with the same decoded key replaces the earlier one.
			Map params = new HashMap();

			for (String line : StreamUtils.readLines(in))
			{
				// Each line needs a colon; a line without one throws
				// ArrayIndexOutOfBoundsException when vars[1] is read.
				String[] vars = line.split(":");
				params.put(Codec.decodeString(vars[0]), Codec.decodeString(vars[1]));
			}

			fromMap(params);
		}
		finally
		{
			if (in != null)
			{
				in.close();
			}
		}

		return true;
	}

	/**
	 * Keys with null values are skipped, so fromMap later sees them as absent. Bytes use the
	 * platform default charset. Returns true once the entry is written.
	 */
	public boolean write(Context context) throws IOException
	{
		OutputStream out = null;

		try
		{
			out = openOutput(context);

			Map map = toMap();
			Set keys = map.keySet();

			for (Iterator i = keys.iterator(); i.hasNext();)
			{
				String key = (String) i.next();
				String value = (String) map.get(key);

				if (value == null)
				{
					continue;
				}

				// Each pair becomes one line of encoded key, colon, encoded value and newline, the
				// format read splits.
				out.write(Codec.encodeToBytes(key.getBytes()));
				out.write(":".getBytes());
				out.write(Codec.encodeToBytes(value.getBytes()));
				out.write("\n".getBytes());
			}

			out.flush();
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}

		return true;
	}
}
