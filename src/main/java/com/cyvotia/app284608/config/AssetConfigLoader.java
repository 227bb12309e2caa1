/*
 * Reads configuration JSON from a named file bundled in the APK assets; ConfigLoader parses it,
 * and close just shuts the stream.
 */
package com.cyvotia.app284608.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigLoader extends ConfigLoader {

	private String assetName;
	
	public AssetConfigLoader(final String assetName) {
		this.assetName = assetName;
	}

	@Override
	public InputStream openStream(Context context) throws IOException {
		return context.getAssets().open(assetName);
	}

	@Override
	public void close(Context context, InputStream stream,
			JSONObject jsonRoot) throws IOException {
		// stream is null when openStream threw, since loadConfig still calls close from its
		// finally block.
		if (stream != null) stream.close();
	}

	protected final String getAssetName() {
		return assetName;
	}
	
}
