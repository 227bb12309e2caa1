/*
 * Implements download on top of the subclass's open. When the opened status passes the mask test,
 * it copies the stream into the caller's OutputStream in buffer-sized chunks and reports progress
 * as a percent or in kilobytes. It stops once more than maxSize bytes have been read. It returns a
 * status code and closes the opened stream in finally.
 */
package com.cyvotia.app284608.download;

import android.content.Context;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.callback.MessageCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

	private long maxSize = 1024 * 1024 * 5; // 5MB limit
	private int bufferSize = 4096;
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

	protected Context context;

	public BaseDownloader(Context context) {
		this.context = context;
	}

	@Override
	public final int download(final String url, final OutputStream os, final MessageCallback cb) {
		InputStream is = null;
		int result = 268435473;
		try {
			DownloadResult resp = open(url, cb);
			// 16777217 passes, since it masks to 16777216; codes whose masked value differs return
			// the opener's status as is.
			if ((resp.status & 0x11000000) == 16777216) {
				is = resp.stream;
				if (cb != null)
					cb.onMessage(context.getString(R.string.net_downloading));
				int count;
				long len = resp.length;
				long total = 0;

				BufferedInputStream bis = new BufferedInputStream(is, bufferSize);
				byte[] buf = new byte[bufferSize];

				// empty reads are retried, only the end of the stream ends the loop
				while ((count = bis.read(buf, 0, buf.length)) >= 0) {
					if (count == 0)
						continue;
					AnalyticsComponent.getLogger().debug("Read [" + count + "] bytes");
					total += count;
					if (cb != null) {
						// With a known length of 8192 and 4096 bytes read, progress shows 50%; an
						// unknown length of -1 shows kilobytes instead.
						if (len > 0) {
							cb.onMessage(context.getString(R.string.net_downloading) + percentFormat.format((((float) total) / len * 100f)) + "%");
						} else {
							cb.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format((total / 1024f)));
						}
					}
					// The chunk that crosses the limit is not written, and a maxSize of zero or
					// less turns the limit off.
					if (maxSize > 0 && total > maxSize) {
						result = 268439568;
						break;
					}
					AnalyticsComponent.getLogger().debug("Writing [" + count + "] bytes");
					os.write(buf, 0, count);
				}
				
				// Only reaching the end of the stream sets 16777217; after the size break the code
				// stays 268439568.
				if (count < 0) {
					result = 16777217;
				}
				os.flush();
			} else {
				if (cb != null)
					cb.onMessage(context.getString(R.string.net_error));
				result = resp.status;
			}
		} catch (IOException ex) {
			ErrorReporter.report(ex);
			result = 268435473;
		}finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					ErrorReporter.report(ex);
				}
			}
		}
		return result;
	}

	@Override
	abstract public DownloadResult open(String url, MessageCallback cb);

	public final long getMaxSize() {
		return maxSize;
	}

	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
}
