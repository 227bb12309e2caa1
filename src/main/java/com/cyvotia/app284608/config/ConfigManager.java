/*
 * Process-wide holder of key/value settings read once from the app.conf asset as a Java properties
 * file. load must run before the getters return file values; until then each getter gives its
 * fallback.
 */
package com.cyvotia.app284608.config;

import android.content.Context;

import com.cyvotia.app284608.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigManager {

	private static final ConfigManager instance = new ConfigManager();
	private final Properties properties = new Properties();
	private boolean loaded = false;
	
	public static final ConfigManager getInstance() {
		return instance;
	}
	
	/**
	 * Blank values fall back to defaultValue too, unlike the numeric getters, which fall back only
	 * when the key is absent.
	 */
	public final String getString(final String key, final String defaultValue) {
		String s = properties.getProperty(key);
		return (StringUtils.isBlank(s)) ? defaultValue : s;
	}
	
	public final String getRawString(final String key) {
		return properties.getProperty(key);
	}
	
	public final float getFloat(final String key) {
		String s = getRawString(key);
		return (s == null) ? 0f : Float.parseFloat(s);
	}
	
	public final int getInt(final String key, final int defaultValue) {
		String s = getRawString(key);
		return (s == null) ? defaultValue : Integer.parseInt(s);
	}
	
	public final long getLong(final String key, final long defaultValue) {
		String s = getRawString(key);
		return (s == null) ? defaultValue : Long.parseLong(s);
	}
	
	/**
	 * An absent key gives true; any value other than "true", in any letter case, gives false.
	 */
	public final boolean getBoolean(final String key) {
		String s = getRawString(key);
		boolean result = true;
		if (s != null) {
			result = Boolean.parseBoolean(s);
		}
		return result;
	}
	
	public final synchronized void load(final Context context) throws IOException {
		// loaded is set only after a successful read, so a failed open or parse throws and the
		// next call tries again.
		if (!loaded) {
			InputStream stream = null;
			try {
				stream = context.getAssets().open("app.conf");
				properties.load(stream);
			} finally {
				if (stream != null) stream.close();
			}
			loaded = true;
		}
	}
}
