// Stand-in for the Millennial Media ad SDK's MMAdView: an empty View that keeps its request
// parameters and asks no ad server.
package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {

	private final String apid;
	private final String adType;
	private final int refreshInterval;
	private final boolean fullScreen;
	private final Hashtable params;
	private int adCalls;

	public MMAdView(Context context, String apid, String adType, int refreshInterval,
			boolean fullScreen, Hashtable params) {
		super(context);
		this.apid = apid;
		this.adType = adType;
		this.refreshInterval = refreshInterval;
		this.fullScreen = fullScreen;
		this.params = params;
	}

	/**
	 * Counts the request; no ad is fetched.
	 */
	public void callForAd() {
		adCalls++;
	}
}
