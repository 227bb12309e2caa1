/*
 * Cache entry keyed by its URL, whose content lives in a file named by the URL's MD5 hex.
 * Subclasses supply checkCache and fetch, and load chains them, fetching only when connected and
 * recording the time of a successful fetch. Status, URL and last load time round-trip through
 * toMap and fromMap, while attempts stay in memory.
 */
package com.cyvotia.app284608.cache.remote;

import android.content.Context;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.cache.loader.Loadable;
import com.cyvotia.app284608.cache.store.AndroidCachePersistable;
import com.cyvotia.app284608.callback.ResultCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.component.ConnectionState;
import com.cyvotia.app284608.download.Key;
import com.cyvotia.app284608.util.Md5Hash;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, Key
{
	/**
	 * Masked with 0x11000000 this gives 16777216, so QueuedCacheLoader loads a new entry on its
	 * first request.
	 */
	private int status = 17895697;
	private int attempts = 0;
	/**
	 * Stays -1 until a fetch reaches 16777216 under the mask.
	 */
	private long lastLoadTime;
	protected String url;

	public RemoteCachePersistable() {
		this.lastLoadTime = -1;
	}
	
	@Override
    public final Comparable getCacheKey()
	{
		return url;
	}

	@Override
	public final String getKey() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getStatus() {
		return status;
	}

	@Override
	public final void setStatus(int status) {
		this.status = status;
    }

	@Override
	public final String getFileName() {
		return Md5Hash.md5Hex(getKey());
	}

	@Override
	public final void fromMap(Map map)
    {
		// Both numeric entries must be present and parseable, or parsing throws
		// NumberFormatException.
		setStatus(Integer.parseInt((String)map.get("result")));
		lastLoadTime = Long.parseLong((String)map.get("lastTimeLoadedFromProvider"));
		url = (String)map.get("url");
	}

	@Override
    public final Map toMap()
	{
		Map map = new HashMap();
		map.put("result", String.valueOf(status));
		map.put("url", url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));

		return map;
	}

	@Override
    public final int load(Context context, ResultCallback resultCallback)
	{
        int result = checkCache(context);

        // For 268435456 under the mask, whatever fetch returns becomes the result.
        if ((result & 0x11000000) == 268435456) {
			result = loadWhenConnected(context, resultCallback);
	        if ((result & 0x11000000) == 16777216) {
	        	lastLoadTime = System.currentTimeMillis();
	        }
        } else if (result == 256) {
			// Exactly 256 from checkCache forces a fetch; if that fetch does not reach 16777216
			// under the mask, 256 is still returned.
			AnalyticsComponent.getLogger().warn(url + " has expired, force load from provider...");
			
        	int loadResult = loadWhenConnected(context, resultCallback);
	        if ((loadResult & 0x11000000) == 16777216) {
	        	lastLoadTime = System.currentTimeMillis();
	        	result = loadResult;
	        }
        }

		return result;
	}
	
	private final int loadWhenConnected(Context context, ResultCallback callback) {
        // Offline, fetch is skipped and the returned 268439824 equals 268435456 under the mask.
        if (!SystemManager.getInstance().getConnectivityComponent().getState().equals(ConnectionState.CONNECTED)) {
        	return 268439824;
		} else {
			return fetch(context, callback);
		}
	}

	protected abstract int checkCache(Context context);

	protected abstract int fetch(Context context, ResultCallback callback);
	
	@Override
	public final boolean read(Context context)
    {
        // Reports success without reading, so restore returns true for these entries.
        return true;
    }

	@Override
	public final int getAttempts() {
		return attempts;
	}

	@Override
	public final void incrementAttempts() {
		attempts++;
	}
}
