package com.cyvotia.app284608.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app284608.config.ModuleConfig;
import com.cyvotia.app284608.section.SectionClickListener;

/**
 * Instead of opening the chosen section, sets its request code as the result code and closes the
 * current screen without animation. target is not used.
 */
public final class ActivityResultFinisher extends SectionClickListener {

	public ActivityResultFinisher(
		final Activity context, 
		final View optionalAdView) {
		
		super(context, optionalAdView);
	}
	
	@Override
	protected final void openSection(
		final ModuleConfig target,
		final int requestCode) {
		
		activity.setResult(requestCode);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
