/*
 * Loads settings and the application config at startup, and can replace the bundled config with a
 * remote one. Settings come from the ConfigManager singleton and the base config from the
 * config.json asset. When config.live.enabled is set, a RemoteConfigLoader built from that asset's
 * host and build key fetches a newer config through a fallback downloader. The downloader is kept
 * so release can free it.
 */
package com.cyvotia.app284608.component;

import android.content.Context;

import com.cyvotia.app284608.config.AppConfig;
import com.cyvotia.app284608.config.AssetConfigLoader;
import com.cyvotia.app284608.config.ConfigManager;
import com.cyvotia.app284608.config.RemoteConfigLoader;
import com.cyvotia.app284608.download.FallbackDownloader;
import com.cyvotia.app284608.download.HttpClientDownloader;
import com.cyvotia.app284608.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigComponent extends LifecycleComponent {
    private AppConfig config;
    private FallbackDownloader downloader;
    private ConfigManager settings;

    @Override
    protected final boolean init(Context cxt) throws IOException, JSONException {
        if (this.config == null || this.settings == null) {
            this.settings = ConfigManager.getInstance();
            this.settings.load(cxt);
            // The asset config must load first, because the remote loader's host and build key are
            // read from it.
            this.config = new AssetConfigLoader("config.json").loadConfig(cxt);
            if (this.settings.getBoolean("config.live.enabled")) {
                String host = this.config.getHost();
                String buildPk = this.config.getBuildPk();
                RemoteConfigLoader loader = new RemoteConfigLoader("config.json", host, buildPk);
                loader.prepare(cxt);
                this.downloader = new FallbackDownloader(new HttpClientDownloader(cxt), new UrlDownloader(cxt));
                this.downloader.initialize(cxt);
                loader.setDownloader(this.downloader);
                // Maximum age in minutes, read from config.max.life, or -1 when the setting is
                // absent.
                loader.setMaxAgeMinutes(this.settings.getLong("config.max.life", -1));
                this.config = loader.loadConfig(cxt);
            }
        }
        return true;
    }

    @Override
    protected final void release(Context cxt) {
        this.settings = null;
        this.config = null;
        // downloader exists only when live config was enabled.
        if (this.downloader != null) {
            this.downloader.release(cxt);
        }
    }

    public final AppConfig getConfig() {
        return this.config;
    }

    public final ConfigManager getSettings() {
        return this.settings;
    }
}
