/*
 * Wraps two downloaders and uses the second only when the first fails. download counts the bytes
 * the primary writes and retries with the fallback only if none were written. open retries
 * whenever the primary's status fails. An exception from the primary is reported and leaves the
 * starting status 268435712, which masks to 268435456 and so also triggers the fallback.
 * initialize and release go to both.
 */
package com.cyvotia.app284608.download;

import android.content.Context;

import com.cyvotia.app284608.callback.MessageCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {

	private Downloader primary;
	private Downloader fallback;

	public FallbackDownloader(Downloader primary, Downloader fallback) {
		this.primary = primary;
		this.fallback = fallback;
	}

	@Override
	public final int download(final String url, final OutputStream os, final MessageCallback cb) {
		int result = 268435712;
		// Counts what primary writes, so a download that failed part way is not written twice.
		CountingOutputStream written = new CountingOutputStream(os);
		try {
			result = primary.download(url, written, cb);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		// fall back on errors before any content was written, except when the content was too
		// large or ran out of memory
		if (written.count == 0 && (result & 0x11000000) == 268435456 && result != 268439568 && result != 268435472) {
			AnalyticsComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			// The fallback writes to the original stream, not to the counting wrapper.
			result = fallback.download(url, os, cb);
		}
		return result;
	}

	@Override
	public final DownloadResult open(String url, MessageCallback cb) {
		DownloadResult resp = new DownloadResult();
		resp.status = 268435712;
		try {
			resp = primary.open(url, cb);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}
		
		if ((resp.status & 0x11000000) == 268435456 && resp.status != 268439568 && resp.status != 268435472) {
			AnalyticsComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
			resp = fallback.open(url, cb);
		}
		return resp;
	}

	@Override
	public final void initialize(Context context) {
		primary.initialize(context);
		fallback.initialize(context);
	}

	@Override
	public final void release(Context context) {
		primary.release(context);
		fallback.release(context);
	}
}
