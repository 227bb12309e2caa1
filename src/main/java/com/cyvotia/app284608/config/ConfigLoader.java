/*
 * Turns a configuration JSON document into an AppConfig, leaving subclasses to supply the bytes
 * through openStream and to finish through close. Callers run prepare, then loadConfig, which
 * reads the stream as UTF-8, copies required and optional keys into a new AppConfig and builds its
 * header style and module map with the static helpers below. close runs whatever happens, getting
 * a null stream or root when the failure came before it was assigned.
 */
package com.cyvotia.app284608.config;

import android.content.Context;
import android.graphics.Color;
import android.telephony.TelephonyManager;

import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.util.StreamUtils;
import com.cyvotia.app284608.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ConfigLoader {
	
	/**
	 * A no-op hook; subclasses override it to set up what openStream needs.
	 */
	public void prepare(final Context context) {
	}
	
	public abstract InputStream openStream(final Context context) throws IOException;
	public abstract void close(final Context context, final InputStream stream, final JSONObject jsonRoot) throws IOException;
	
	/**
	 * Required keys (cyvotia_host, application pk and display_name, configuration, the header
	 * colours, build pk, modules) throw and abort the load. The caller still gets close().
	 */
	public final AppConfig loadConfig(final Context context) throws IOException, JSONException {
		final AppConfig config = new AppConfig();
		// Read before the try, so a failure here throws without openStream or close running.
		config.setDeviceId(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
		JSONObject root = null;
		InputStream stream = null;
		try {
			stream = openStream(context);
			String data = StreamUtils.readString(stream, "UTF-8");
			root = new JSONObject(data);
			JSONObject application = root.getJSONObject("application");

			config.setHost(root.getString("cyvotia_host").trim());
			// Trimmed then parsed, so " 42 " gives 42; non-numeric text throws the unchecked
			// NumberFormatException, which aborts the load like a missing required key.
			config.setPk(Integer.parseInt(application.getString("pk").trim()));
			config.setDisplayName(application.getString("display_name").trim());

			JSONObject configuration = root.getJSONObject("configuration");
			
			// Parse header style
			HeaderStyle hs = parseHeaderStyle(configuration);
			config.setHeaderStyle(hs);

			// Optional keys: a missing value throws JSONException, swallowed here, so the field
			// stays null.
			try {
				config.setSplashUrl(application.getString("splash_url"));
			} catch (JSONException e) {
			}

			try {
				config.setDownloadLink(application.getString("download_link"));
			} catch (JSONException e) {
			}

			try {
				config.setAdTag(configuration.getString("ad_tag"));
			} catch (JSONException e) {
			}

			try {
				config.setAdType(configuration.getString("ad_type"));
			} catch (JSONException e) {
			}

			// Build Id
			JSONObject build = root.getJSONObject("build");
			config.setBuildPk(build.getString("pk").trim());
			
			// Parse modules
			Map modules = parseModules(root);
			config.setModules(modules);
			// An empty map leaves firstModule null.
			if (modules.size() > 0) {
				config.setFirstModule((ModuleConfig) modules.values()
						.iterator().next());
			}

		} finally {
			close(context, stream, root);
		}
		return config;
	}
	
	/**
	 * All fifteen colour components are required decimal strings; each is trimmed, parsed and
	 * combined by Color.rgb.
	 */
	private static HeaderStyle parseHeaderStyle(final JSONObject json) throws JSONException {
		HeaderStyle hs = new HeaderStyle();
		hs.setBackgroundColor(Color.rgb(Integer.parseInt(json
				.getString("header_bg_red").trim()), Integer.parseInt(json
				.getString("header_bg_green").trim()), Integer.parseInt(json
				.getString("header_bg_blue").trim())));

		hs.setTitleBgColor(Color.rgb(Integer.parseInt(json
				.getString("header_title_bg_red").trim()), Integer
				.parseInt(json.getString("header_title_bg_green").trim()),
				Integer.parseInt(json.getString("header_title_bg_blue").trim())));

		hs.setSectionHeaderColor(Color.rgb(Integer.parseInt(json
				.getString("section_header_bg_red").trim()), Integer
				.parseInt(json.getString("section_header_bg_green").trim()),
				Integer.parseInt(json
						.getString("section_header_bg_blue").trim())));

		hs.setRowDescColor(Color.rgb(Integer.parseInt(json.getString(
				"row_desc_red").trim()), Integer.parseInt(json.getString(
				"row_desc_green").trim()), Integer.parseInt(json.getString(
				"row_desc_blue").trim())));

		// Kept in locals because they feed both the colour and colorString: 255, 128 and 0 give
		// rgb(255,128,0).
		int red = Integer.parseInt(json.getString("row_title_red").trim());
		int green = Integer.parseInt(json.getString("row_title_green").trim());
		int blue = Integer.parseInt(json.getString("row_title_blue").trim());
		hs.setRowTitleColor(Color.rgb(red, green, blue));
		StringBuilder colorString = new StringBuilder();
		colorString.append("rgb(").append(red).append(",").append(green)
				.append(",").append(blue).append(")");
		hs.setColorString(colorString.toString());

		String headerImage = null;
		boolean hasImage = false;

		try {
			headerImage = json.getString("header_image");
		} catch (JSONException e) {
		}

		// A missing or blank header_image leaves hasHeaderImage false and imageName null.
		if (!StringUtils.isNullOrBlank(headerImage)) {
			hasImage = true;

			hs.setImageName(headerImage);
		}

		hs.setHasHeaderImage(hasImage);
		
		return hs;
	}
	
	/**
	 * Any exception for one entry, such as a missing fields object or icon, is reported and only
	 * that entry is skipped. Keying by url means a duplicate url replaces the earlier ModuleConfig
	 * but keeps its first position, and a missing url becomes a null key.
	 */
	private static Map parseModules(final JSONObject json) throws JSONException {
		final JSONArray modules = json.getJSONArray("modules");
		final int size = modules.length();
		final Map result = new LinkedHashMap<String, ModuleConfig>();
		for (int i=0; i < size; i++) {
			try {
				final JSONObject module = modules.getJSONObject(i).getJSONObject("fields");
				String name = getOptString(module, "name");
				String url = getOptString(module, "url");
				String type = getOptString(module, "type");
				String cssSnippet = getOptString(module, "css_snippet");
				String jsSnippet = getOptString(module, "js_snippet");

				String defaultIcon  = getOptString(module, "icon");
				// Keeps the last path segment: "img/icons/home.png" gives "home.png"; a string of
				// only slashes splits to an empty array, giving a null icon.
				String[] bits = defaultIcon.split("/");

				String iconFileWithExtension;
				if (bits.length > 0) {
					iconFileWithExtension = bits[bits.length - 1];
				} else {
					iconFileWithExtension = null;
				}

				final ModuleConfig mc = new ModuleConfig();
				mc.setIcon(iconFileWithExtension);
				mc.setUrl(url);
				mc.setName(name);
				mc.setType(type);
				mc.setCssSnippet(cssSnippet);
				mc.setJsSnippet(jsSnippet);

				result.put(url, mc);
			} catch (Exception e) {
				ErrorReporter.report(e);
			}

		}
		return result;
	}
	
	/**
	 * Numbers come back as text and an explicit JSON null as the text "null"; a missing key or
	 * null json gives null.
	 */
	private static String getOptString(JSONObject json, String key) {
		if (json != null) {
			try {
				Object value = json.get(key);
				if (value != null) {
					return value.toString();
				}
			} catch (JSONException e) {
			}
		}
		return null;
	}
	
}
