/*
 * Saves and loads a whole ObjectCache as one file in a subclass-chosen directory, one line per
 * entry. Each line holds the encoded class name, a bar, then comma-separated encoded key and value
 * pairs joined by a colon, for example enc(name)|enc(k1):enc(v1),enc(k2): when k2's value is null.
 * load rebuilds each entry by reflection and fromMap, and save keeps the previous file as a _tmp
 * backup until the new one is written.
 */
package com.cyvotia.app284608.cache.store;

import android.content.Context;

import com.cyvotia.app284608.cache.CacheEntry;
import com.cyvotia.app284608.cache.ObjectCache;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.util.Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class FileStore {
	private String fileName;
	private final String classSeparator = "|";
	private final String keyValueSeparator = ":";
	private final String pairSeparator = ",";
	/**
	 * Set only here, so files are always gzip-compressed; load and save must agree on this.
	 */
	private boolean compressed = true;

	public FileStore(String fileName) {
		this.fileName = fileName;
	}

	public abstract File getDirectory(Context context);

	public final void load(Context context, ObjectCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The cache is emptied first, so a missing or empty store file leaves it empty, and a
		// failure partway leaves only the entries read so far.
		cache.clear();

		String storeFilePath = getDirectory(context).getAbsolutePath() + File.separator + fileName;
		File storeFile = new File(storeFilePath);

		InputStream fis = null;
		boolean purge = false;

		try {
			if (storeFile.exists() && storeFile.length() > 0) {
				fis = new FileInputStream(storeFile);

				if (compressed) {
					fis = new GZIPInputStream(fis);
				}

				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader reader = new BufferedReader(isr);
				String line = reader.readLine();

				Map metadata = new HashMap();

				// Reading stops at end of file or at the first blank line.
				while (line != null && line.trim().length() > 0) {
					// One map is reused for every line, so fromMap must copy values rather than
					// keep the map.
					metadata.clear();

					String[] classAndPairs = line.split("\\" + classSeparator);
					String className = new String(Codec.decodeToBytes(classAndPairs[0]));
					// Each stored class needs an accessible no-argument constructor and must
					// implement both MapSerializable and CacheEntry, or the casts here and below
					// throw.
					MapSerializable mapSerializable = (MapSerializable) Class.forName(className).newInstance();

					String[] pairs = classAndPairs[1].split("\\" + pairSeparator);
					if (pairs.length > 0) {
						for (int i = 0; i < pairs.length; i++) {
							String[] kv = pairs[i].split("\\" + keyValueSeparator);
							// A key saved with a null value has nothing after its separator and reads
							// back as null.
							metadata.put(new String(Codec.decodeToBytes(kv[0])), kv.length > 1 ? new String(Codec.decodeToBytes(kv[1])) : null);
						}

						mapSerializable.fromMap(metadata);
					}

					CacheEntry cacheEntry = (CacheEntry) mapSerializable;
					// Entries go in under their own getCacheKey, not a stored key.
					cache.put(cacheEntry.getCacheKey(), cacheEntry);
					line = reader.readLine();
				}
			}
		} catch (Exception e) {
			// Any exception marks the file for deletion after the stream closes and is then
			// rethrown to the caller.
			purge = true;
			throw e;
		} finally {
			if (fis != null) {
				fis.close();
			}

			if (purge) {
				AnalyticsComponent.getLogger().error("Possible cache file corruption, purging cache");
				storeFile.delete();
			}
		}
	}

	/**
	 * Synchronized so two saves on one store do not interleave their backup and rename steps.
	 */
	public final synchronized void save(Context context, ObjectCache cache) throws IOException {
		Set keySet = cache.keys();

		String storeFilePath = getDirectory(context).getAbsolutePath() + File.separator + fileName;
		String backupFilePath = storeFilePath + "_tmp";
		OutputStream os = null;
		File backupFile = null;

		try {
			File storeFile = new File(storeFilePath);

			// An existing store is moved to the "_tmp" backup; an old backup left there is deleted
			// first.
			if (storeFile.exists()) {
				backupFile = new File(backupFilePath);

				if (backupFile.exists()) {
					if (!backupFile.delete()) {
						throw new IOException("Could not delete temp file [" + backupFilePath + "]");
					}
				}

				if (!storeFile.renameTo(backupFile)) {
					throw new IOException("Could not rename store file [" + storeFilePath + "] to temp file [" + backupFilePath + "]");
				}
			}

			os = new FileOutputStream(storeFile);

			if (compressed) {
				os = new GZIPOutputStream(os);
			}

			StringBuilder stringBuilder = new StringBuilder();
			for (Object o : keySet) {
				MapSerializable cacheObject = (MapSerializable) cache.get((Comparable) o);
				if (cacheObject == null || !(cacheObject instanceof MapSerializable)) {
					continue;
				}

				Map map = cacheObject.toMap();
				Set mapKeys = map.keySet();

				stringBuilder.append(Codec.encodeToString(cacheObject.getClass().getName().getBytes()));
				stringBuilder.append(classSeparator);

				int i = 0;
				for (Iterator iterator = mapKeys.iterator(); iterator.hasNext(); i++) {
					String key = (String) iterator.next();

					if (i > 0) {
						stringBuilder.append(pairSeparator);
					}

					String value = (String) map.get(key);

					stringBuilder.append(Codec.encodeToString(key.getBytes()));
					stringBuilder.append(keyValueSeparator);

					if (value != null) {
						stringBuilder.append(Codec.encodeToString(value.getBytes()));
					}
				}

				os.write(stringBuilder.toString().getBytes());
				// Lines end with the platform separator; readLine in load accepts either newline
				// form.
				os.write(System.getProperty("line.separator").getBytes());
				stringBuilder.delete(0, stringBuilder.length());
			}

			os.flush();
		} catch (IOException e) {
			// Try to restore any backup file
			if (backupFile != null && backupFile.exists()) {
				// The backup replaces the partly written store file.
				File storeFile = new File(storeFilePath);

				// The rename result is ignored; the IOException is rethrown either way.
				backupFile.renameTo(storeFile);
			}

			throw e;
		} finally {
			if (os != null) {
				os.close();
			}

			// Delete old backup file
			if (backupFile != null && backupFile.exists()) {
				// On success the backup is no longer needed; after a successful restore it no
				// longer exists here.
				backupFile.delete();
			}
		}
	}
}
