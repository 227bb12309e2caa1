/*
 * Reports the web ad's first finished page load once. Any link the page then follows is sent out
 * as an ACTION_VIEW intent instead of loading in the view.
 */
package com.cyvotia.app284608.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app284608.ads.AdCallback;

final class AdWebViewClient extends WebViewClient {
	
	private final AdCallback callback;
	private final Context ctx;
	
	/**
	 * Set by the first finished load or error, so onComplete is called at most once; if an error
	 * comes first it is not called at all.
	 */
	private boolean loaded = false;
	
	public AdWebViewClient(AdCallback callback, Context ctx) {
		this.callback = callback;
		this.ctx = ctx;
	}
	
	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ctx.startActivity(intent);
        return true;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		if(!loaded) {
			loaded = true;
			callback.onComplete();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if(!loaded) { 
			loaded = true;
		}
	}
}
