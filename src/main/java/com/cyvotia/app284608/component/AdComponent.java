/*
 * Picks an ad builder by the configured ad type and uses it to create and bind ad views. init
 * registers the builders under fixed keys and sets adsEnabled once. Because start runs init only
 * once per start/stop cycle, a later network change does not update adsEnabled.
 */
package com.cyvotia.app284608.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.ads.AdBuilder;
import com.cyvotia.app284608.ads.AdCallback;
import com.cyvotia.app284608.ads.web.WebAdBuilder;
import com.cyvotia.app284608.ads.image.ImageAdBuilder;
import com.cyvotia.app284608.ads.millennial.MillennialAdBuilder;
import com.cyvotia.app284608.util.ConnectivityUtil;
import com.cyvotia.app284608.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdComponent extends LifecycleComponent {
    private boolean adsEnabled = true;
    private final Map builders = new TreeMap();

    @Override
    protected final boolean init(Context cxt) {
        this.builders.put("debug", new ImageAdBuilder());
        this.builders.put("millennial", new MillennialAdBuilder());
        this.builders.put("custom", new WebAdBuilder());
        // Ads stay off if the setting is false, the ad type is blank, or no network was available
        // at init.
        adsEnabled = SystemManager.getInstance().getConfigComponent().getSettings().getBoolean("ads.enabled") &&
                     !StringUtils.isNullOrBlank(SystemManager.getInstance().getConfigComponent().getConfig().getAdType()) &&
                     ConnectivityUtil.isNetworkAvailable(cxt);
        return true;
    }

    /**
     * Returns null for an unregistered type; a null type makes TreeMap.get throw
     * NullPointerException, because natural ordering rejects null keys.
     */
    private final AdBuilder providerFor(String adType) {
        return (AdBuilder) builders.get(adType);
    }

    public final void bindView(View adView, AdCallback callback) {
        AdBuilder builder = providerFor(SystemManager.getInstance().getConfigComponent().getConfig().getAdType());
        if (builder != null) {
            builder.bindView(adView, callback);
        }
    }

    public final View createView(Activity owner) {
        AdBuilder builder = providerFor(SystemManager.getInstance().getConfigComponent().getConfig().getAdType());
        // An unknown ad type yields an empty View instead of null.
        return builder != null ? builder.createView(owner) : new View(owner);
    }

    public final boolean areAdsEnabled() {
        return this.adsEnabled;
    }
}
