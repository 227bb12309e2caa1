/*
 * Handles a tap in the section list by closing the sliding drawer, rebinding the overlay ad view
 * and opening the tapped module through the navigation component. The module is looked up by
 * position in a list copied from the config's module values in the constructor, the same way
 * SectionAdapter builds its list. Subclasses can override openSection to change what opening does.
 */
package com.cyvotia.app284608.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.activity.BaseActivity;
import com.cyvotia.app284608.component.ViewFlipperComponent;
import com.cyvotia.app284608.config.ModuleConfig;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {

	protected Activity activity;
	private View overlay;
	private List sections;

	public SectionClickListener(Activity activity, View overlay) {
		this.activity = activity;
		sections = new ArrayList(SystemManager.getInstance().getConfigComponent().getConfig().getModules().values());
		this.overlay = overlay;
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, final int position, long arg3) {
        SlidingDrawer slidingDrawer = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (slidingDrawer != null) slidingDrawer.close();
        if (overlay != null) SystemManager.getInstance().getAdComponent().bindView(overlay, null);
        openSection((ModuleConfig)sections.get(position), position);
	}

	/**
	 * This method can be overridden to handle what occurs when a section is
	 * opened. A reference to the corresponding object that represents this
	 * section is passed along.
	 */
	protected void openSection(final ModuleConfig section, int position) {
		SystemManager.getInstance().getViewFlipperComponent();
		
		// The module's type string picks the view type handed on to navigation.
		int viewType = ViewFlipperComponent.viewTypeFor(section.getType());
		
		// Open the section
        String title = section.getName();
        String url = section.getUrl();
        // The activity must be a BaseActivity, or this cast throws ClassCastException.
        SystemManager.getInstance().getNavigationComponent().open((BaseActivity) activity, url, title, viewType);
	}
}
