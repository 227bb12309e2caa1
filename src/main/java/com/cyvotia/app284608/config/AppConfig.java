/*
 * Carries the values parsed from the app's JSON configuration, filled in once by
 * ConfigLoader.loadConfig and then only read. Every setter is protected, so only code in this
 * package or a subclass can change a field, while the getters are public. Fields for optional keys
 * stay null when the JSON lacks them, and buildPk starts as an empty string rather than null.
 */
package com.cyvotia.app284608.config;

import java.util.Map;

/**
 * Holds application constants. Should be read-only.
 *
 */
public final class AppConfig {

	/**
	 * Header colours and header image settings.
	 */
	private HeaderStyle headerStyle;
	/**
	 * The first entry of modules in JSON order, or null when no module parsed.
	 */
	private ModuleConfig firstModule;

	/**
	 * application.display_name from the JSON payload
	 */
	private String displayName;

	/**
	 * application.pk from the JSON
	 */
	private int pk;

	/**
	 * Current build id
	 */
	private String buildPk = "";

	/**
	 * Device identifier from the TelephonyManager.
	 */
	private String deviceId;

	/**
	 * cyvotia_host, trimmed.
	 */
	private String host;

	/**
	 * configuration.ad_type as given, not trimmed; null when absent.
	 */
	private String adType;

	/**
	 * configuration.ad_tag as given, not trimmed; null when absent.
	 */
	private String adTag;

	/**
	 * application.splash_url as given, not trimmed; null when absent.
	 */
	private String splashUrl;

	/**
	 * application.download_link, null when the config omits it.
	 */
	private String downloadLink;
	
	/**
	 * Insertion-ordered map from each module's url to its ModuleConfig, following the JSON modules
	 * array; entries that failed to parse are absent.
	 */
	private Map modules;

	public final HeaderStyle getHeaderStyle() {
		return headerStyle;
	}

	protected final void setHeaderStyle(HeaderStyle headerStyle) {
		this.headerStyle = headerStyle;
	}

	public final ModuleConfig getFirstModule() {
		return firstModule;
	}

	protected final void setFirstModule(ModuleConfig firstModule) {
		this.firstModule = firstModule;
	}

	public final String getDisplayName() {
		return displayName;
	}

	protected final void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public final int getPk() {
		return pk;
	}

	protected final void setPk(int pk) {
		this.pk = pk;
	}

	public final String getBuildPk() {
		return buildPk;
	}

	protected final void setBuildPk(String buildPk) {
		this.buildPk = buildPk;
	}

	public final String getDeviceId() {
		return deviceId;
	}

	protected final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public final String getHost() {
		return host;
	}

	protected final void setHost(String host) {
		this.host = host;
	}

	public final String getAdType() {
		return adType;
	}

	protected final void setAdType(String adType) {
		this.adType = adType;
	}

	public final String getAdTag() {
		return adTag;
	}

	protected final void setAdTag(String adTag) {
		this.adTag = adTag;
	}

	public final Map getModules() {
		return modules;
	}

	protected final void setModules(Map modules) {
		this.modules = modules;
	}

	public final String getSplashUrl() {
		return splashUrl;
	}

	protected final void setSplashUrl(String splashUrl) {
		this.splashUrl = splashUrl;
	}

	public final String getDownloadLink() {
		return downloadLink;
	}

	protected final void setDownloadLink(String downloadLink) {
		this.downloadLink = downloadLink;
	}
}
