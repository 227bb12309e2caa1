package com.cyvotia.app284608.config;

import android.content.Context;

import com.cyvotia.app284608.cache.ResultMessages;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.download.DownloadResult;
import com.cyvotia.app284608.download.Downloader;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Uses the locally saved copy of the config while it is fresh, otherwise
 * downloads it, falling back to the bundled asset.
 */
public final class RemoteConfigLoader extends AssetConfigLoader {
	/**
	 * setDownloader and prepare must run before openStream. Otherwise the resulting exception sends the
	 * load to the asset.
	 */
	private Downloader downloader;
	private String rootUrl;
	private String buildId;
	private String localPath;
	private String remoteUrl;
	/**
	 * With the default of -1, the saved copy is never used and every open downloads.
	 */
	private long maxAgeMinutes = -1;
	/**
	 * Set by openStream when the fresh saved copy is read, so close leaves that file and its age as
	 * they are.
	 */
	private boolean savedCopyUsed;
	
	public RemoteConfigLoader(final String filename, final String rootUrl, final String buildId) {
		super(filename);
		this.rootUrl = rootUrl;
		this.buildId = buildId;
	}
	
	@Override
	public final void prepare(final Context context) {
		super.prepare(context);
		localPath = context.getFilesDir() + File.separator + getAssetName();
		// The build id is appended after the query prefix, so with the default prefix buildId "42"
		// ends the URL in "?build=42".
		remoteUrl = rootUrl + ConfigManager.getInstance().getString("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + buildId;
	}
	
	@Override
	public final InputStream openStream(final Context context) throws IOException {
		InputStream result = null;
		try {
			AnalyticsComponent.getLogger().info("Checking local file path for config: " + localPath);
			File file = new File(localPath);
			// maxAgeMinutes is a long, so the product cannot overflow: 30 minutes gives 1,800,000
			// ms.
			savedCopyUsed = file.exists() && maxAgeMinutes > 0 && ((System.currentTimeMillis() - file.lastModified()) < (maxAgeMinutes * 60 * 1000));
			if (savedCopyUsed) {
				AnalyticsComponent.getLogger().info("Using local file path for config: " + localPath);
				result = new FileInputStream(file);	
			} else {
				AnalyticsComponent.getLogger().info("Checking remote file path for config: " + remoteUrl);
				DownloadResult dr = downloader.open(remoteUrl, null);
				// Only the 0x01000000 bit of the 0x11000000 mask set means success
				if ((dr.status & 0x11000000) == 16777216) {
						AnalyticsComponent.getLogger().info("Using remote file path for config: " + remoteUrl);
						result = dr.stream;
				} else {
					AnalyticsComponent.getLogger().warn("Live config download failed with result [" + ResultMessages.describe(dr.status) + "], reverting to default");
					result = super.openStream(context);
				}
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
			result = super.openStream(context);
		}
		return result;
	}
	
	@Override
	public final void close(final Context context, final InputStream stream, final JSONObject jsonRoot) throws IOException {
		super.close(context, stream, jsonRoot);
		// Whatever parsed is saved, asset fallback included, unless it came from the fresh saved
		// copy: writing resets the file's age, and that copy must expire.
		if (jsonRoot != null && !savedCopyUsed) {
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(localPath);
				out.write(jsonRoot.toString().getBytes());
				out.flush();
			} finally {
				if (out != null) out.close();
			}
		}	
	}
	
	public final void setDownloader(Downloader downloader) {
		this.downloader = downloader;
	}
	
	public final void setMaxAgeMinutes(long maxAgeMinutes) {
		this.maxAgeMinutes = maxAgeMinutes;
	}
}
