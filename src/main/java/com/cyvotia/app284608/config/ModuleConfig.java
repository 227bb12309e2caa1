/*
 * Plain holder for one module entry of the configuration, filled by ConfigLoader.parseModules. Any
 * field can be null when its key was missing, url doubles as the module's key in AppConfig's map,
 * and icon holds only the last path segment of the configured icon.
 */
package com.cyvotia.app284608.config;

public final class ModuleConfig {

	private String name;
	private String icon;
	private String url;
	private String type;
	private String cssSnippet;
	private String jsSnippet;

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getIcon() {
		return icon;
	}

	public final void setIcon(String icon) {
		this.icon = icon;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getCssSnippet() {
		return cssSnippet;
	}

	public final void setCssSnippet(String cssSnippet) {
		this.cssSnippet = cssSnippet;
	}

	public final String getJsSnippet() {
		return jsSnippet;
	}

	public final void setJsSnippet(String jsSnippet) {
		this.jsSnippet = jsSnippet;
	}
}
