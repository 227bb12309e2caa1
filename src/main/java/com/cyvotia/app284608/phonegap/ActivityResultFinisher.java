package com.cyvotia.app284608.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app284608.config.ModuleConfig;
import com.cyvotia.app284608.section.SectionClickListener;

/**
 * Instead of opening the chosen section, sets its list position as the result code and closes the
 * current screen without animation. The section itself is not used.
 */
public final class ActivityResultFinisher extends SectionClickListener {

	public ActivityResultFinisher(
		final Activity activity, 
		final View optionalAdView) {
		
		super(activity, optionalAdView);
	}
	
	@Override
	protected final void openSection(
		final ModuleConfig section,
		final int position) {
		
		activity.setResult(position);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
