/*
 * Fetches a URL: open yields a stream and status, download copies the content into a stream and
 * returns a status, and initialize and release bracket use.
 */
package com.cyvotia.app284608.download;

import android.content.Context;

import com.cyvotia.app284608.callback.MessageCallback;

import java.io.OutputStream;

/**
 * Downloads content from a URL.
 */
public interface Downloader {

	void initialize(Context context);

	void release(Context context);

	int download(String url, OutputStream os, MessageCallback cb);

	DownloadResult open(String url, MessageCallback cb);
}
