/*
 * Opens URLs with java.net.URLConnection using 20-second connect and read timeouts, and maps
 * exceptions to the same status codes HttpClientDownloader uses. initialize and release do
 * nothing. It reports no content length, so the base class shows progress in kilobytes rather than
 * as a percent.
 */
package com.cyvotia.app284608.download;

import android.content.Context;

import com.cyvotia.app284608.callback.MessageCallback;
import com.cyvotia.app284608.component.AnalyticsComponent;
import com.cyvotia.app284608.log.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {

	private int connectTimeout = 1000 * 20; // 20 seconds
	private int readTimeout = 1000 * 20; // 20 seconds

	public UrlDownloader(Context context) {
		super(context);
	}

	@Override
	public final void initialize(Context context) {
	}

	@Override
	public final void release(Context context) {
	}

	@Override
	public final DownloadResult open(String url, MessageCallback cb) {
		DownloadResult resp = new DownloadResult();
		try {
			AnalyticsComponent.getLogger().info("Opening URL [" + url + "]");
			// No HTTP status is checked here; for HTTP URLs an error response surfaces as an
			// exception from getInputStream, such as FileNotFoundException for a 404.
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			resp.stream = connection.getInputStream();
			// The status is set only after getInputStream returns, so any exception leaves the
			// status set by the matching catch.
			resp.status = 16777217;
		} catch (MalformedURLException ex) {
			ErrorReporter.logWarning("Invalid URL " + url, ex);
			resp.status = 268439553;
		} catch (ConnectTimeoutException ex) {
			ErrorReporter.logWarning("Connection timeout " + url, ex);
			resp.status = 268439552;
		} catch (FileNotFoundException ex) {
			ErrorReporter.logWarning("Resource not found " + url, ex);
			resp.status = 268435457;
		} catch (IOException ex) {
			ErrorReporter.logWarning("Connection failure " + url, ex);
			resp.status = 268435473;
		}
		return resp;
	}
}
