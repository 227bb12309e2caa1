/*
 * Outcome of Downloader.open: the stream, the content length (-1 when not set) and the status
 * code.
 */
package com.cyvotia.app284608.download;

import java.io.InputStream;

public final class DownloadResult {
	public InputStream stream;
	public long length = -1;
	public int status;
}
