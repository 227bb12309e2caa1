package com.cyvotia.app284608.ads.millennial;

import java.util.Hashtable;

/**
 * A data model for our custom Millennial ad requests parameters.
 *
 */
public final class MillennialParams {
	/// The application id handed to the Millennial ad view.
	private String apid;
	/// The Millennial ad type, e.g. MMBannerAdTop.
	private String adType;
	/// The refresh interval handed to the Millennial ad view.
	private int refreshInterval = -1;
	/**
	 * Off by default; only enableFullScreen changes it, and it cannot be turned back off.
	 */
	private boolean fullScreen = false;
	/**
	 * Extra request values such as width and height; null until setParams.
	 */
	private Hashtable params;
	
	public final String getApid() {
		return apid;
	}

	public final void setApid(String apid) {
		this.apid = apid;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	/**
	 * There is no setter, so this always returns -1.
	 */
	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final Hashtable getParams() {
		return params;
	}

	public final void setParams(Hashtable params) {
		this.params = params;
	}

	public final boolean isFullScreen() {
		return fullScreen;
	}

	public final void enableFullScreen() {
		this.fullScreen = true;
	}
}
