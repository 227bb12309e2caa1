package com.cyvotia.app284608.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvotia.app284608.ads.AdBuilder;
import com.cyvotia.app284608.ads.AdCallback;

import java.security.InvalidParameterException;

/**
 * This ad builder loads a local web page with javascript enabled, so custom ad tags can be used.
 *
 */
public final class WebAdBuilder implements AdBuilder {

	/* (non-Javadoc)
	 * @see com.cyvotia.app284608.ads.AdBuilder#createView(android.app.Activity)
	 */
	@Override
	public final View createView(Activity activity) {
		if(activity == null) throw new InvalidParameterException();
		
		final WebView view = new WebView(activity);
		WebSettings settings = view.getSettings();
		// JavaScript is needed so ad tags in the local page can run.
		settings.setJavaScriptEnabled(true);
		return view;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app284608.ads.AdBuilder#bindView(android.view.View, com.cyvotia.app284608.ads.AdCallback)
	 */
	@Override
	public final void bindView(View view, AdCallback callback) {
		// The view must be a WebView, as made by createView; any other view throws
		// ClassCastException here.
		WebView web = (WebView)view;
		// A null view passes the cast, so null is caught here instead.
		if(web == null) throw new InvalidParameterException();
		
		// Without a callback no client is installed and no completion is reported.
		if(callback != null)  web.setWebViewClient(new AdWebViewClient(callback, web.getContext()));
		// The page is read from the app's assets folder.
		web.loadUrl("file:///android_asset/" + "custom_ad_tag.html");
	}

}
