/*
 * Lists the configured modules as rows for a section picker. Each row shows the module name and,
 * when one is set, an icon decoded from the tabbar_images assets folder. The constructor copies
 * the module map's values into a list once, so getCount, getItem and getView all index that
 * snapshot, and later config changes do not show. Rows are recycled through a ViewHolder kept in
 * the row's tag.
 */
package com.cyvotia.app284608.section;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.SystemManager;
import com.cyvotia.app284608.config.ModuleConfig;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A "go to section" Adapter.
 */
public final class SectionAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List sections;
	private Activity activity;

	/**
	 * Create a section adapter.
	 */
	public SectionAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		// Order follows the map's values() iteration; SectionClickListener builds its list the
		// same way and looks items up by the same position.
		sections = new ArrayList(SystemManager.getInstance().getConfigComponent().getConfig().getModules().values());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public final int getCount() {
		return sections.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public final Object getItem(int position) {
		return sections.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public final long getItemId(int position) {
		// The position doubles as the id, since this class never changes the list after
		// construction.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;
		ViewHolder holder;

		// A new row is inflated only when no recycled view is given; a recycled row already
		// carries its holder in its tag from an earlier call.
		if (convertView == null) {
			row = 
				inflater.inflate(R.layout.section_entry, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) row.findViewById(R.id.sectionIcon);
			holder.label = (TextView) row.findViewById(R.id.sectionName);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		final ModuleConfig section = (ModuleConfig) sections.get(position);

		holder.label.setText(section.getName());

		// Let's set the image data if there is any
		if(section.getIcon() != null) {
			final String icon = "tabbar_images/" + section.getIcon();
			InputStream in = null;
			try {
				in = activity.getAssets().open(icon);
				final Bitmap bitmap = BitmapFactory.decodeStream(in);
				holder.icon.setImageBitmap(bitmap);
			} catch (IOException e) {
				ErrorReporter.report(e);
			} finally {
				// Closing runs in finally so the asset stream is released whether or not reading
				// threw; a failed open leaves in null and skips the close.
				if(null != in) try {
					in.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}

		row.setTag(holder);

		return row;
	}

}
