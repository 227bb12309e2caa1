/*
 * Builds a Millennial MMAdView from app settings and requests an ad for it. createView reads the
 * ad type and raw height from the settings, the ad tag from the config and the screen width from
 * the display metrics. It gathers them in a MillennialParams and passes them to the MMAdView
 * constructor. bindView must then receive that same view, since it casts it to MMAdView.
 */
package com.cyvotia.app284608.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.ads.AdBuilder;
import com.cyvotia.app284608.ads.AdCallback;
import com.cyvotia.app284608.config.ConfigManager;
import com.cyvotia.app284608.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * An ad builder that is using the Millennial SDK.
 *
 */
public final class MillennialAdBuilder implements AdBuilder {

	/* (non-Javadoc)
	 * @see com.cyvotia.app284608.ads.AdBuilder#createView(android.app.Activity)
	 */
	@Override
	public final View createView(Activity activity) {
		MillennialParams params = new MillennialParams();
        ConfigManager config = SystemManager.getInstance().getConfigComponent().getSettings();
		// Falls back to "MMBannerAdTop" and 53 when the settings lack these keys.
		String type = config.getString("ads.millennial.type", "MMBannerAdTop");
		int height = config.getInt("ads.raw.height", 53);
		params.setApid(SystemManager.getInstance().getConfigComponent().getConfig().getAdTag());
		params.setAdType(type);
		params.enableFullScreen();
		final Hashtable hashtable = new Hashtable();
		hashtable.put("width", String.valueOf(DensityUtils.dpToPx(SystemManager.getInstance().getDisplayComponent().getMetrics().widthPixels)));
		hashtable.put("height", String.valueOf(DensityUtils.dpToPx(height)));
		params.setParams(hashtable);
		
		MMAdView adView = new MMAdView(activity, 
				params.getApid(), params.getAdType(), params.getRefreshInterval(), params.isFullScreen(), 
				params.getParams());
        return adView;
	}

	/* (non-Javadoc)
	 * @see com.cyvotia.app284608.ads.AdBuilder#bindView(android.view.View, com.cyvotia.app284608.ads.AdCallback)
	 */
	@Override
	public final void bindView(View view, AdCallback callback) {
		((MMAdView)view).callForAd();
		// onComplete runs right after callForAd returns, not when an ad arrives.
		if(callback != null) callback.onComplete();
	}

}
