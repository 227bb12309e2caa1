package com.cyvotia.app284608.section;

import android.app.Activity;
import android.widget.ListView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.config.ModuleConfig;

/**
 * Builds the section list and attaches it to an activity's list view.
 *
 */
public final class SectionList {
	
	/**
	 * Static, so every caller shares the adapter from the most recent attach call.
	 */
	private static SectionAdapter adapter;
	
	/**
	 * Build the section adapter and attach to the view.
	 */
	public static final void attach(Activity activity, SectionClickListener listener) {
		final ListView list = (ListView) activity.findViewById(R.id.section_list);
		adapter = new SectionAdapter(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(listener);
	}
	
	/**
	 * Only valid after attach; before that adapter is null and this throws NullPointerException.
	 */
	public static final ModuleConfig getSection(int position) {
		return (ModuleConfig) adapter.getItem(position);
	}
}
