/*
 * Holds the header and list colours parsed from the configuration and, through apply, styles an
 * activity's title bar. Fields start with white or black defaults and "#000000" until
 * ConfigLoader's setters replace them. apply reads only backgroundColor and hasHeaderImage;
 * rowDescColor, rowTitleColor and colorString are read through getters.
 */
package com.cyvotia.app284608.config;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app284608.R;

public final class HeaderStyle {

	private int backgroundColor = Color.WHITE;
	private int sectionHeaderColor = Color.WHITE;
	private int titleBgColor = Color.BLACK;
	private int rowDescColor = Color.BLACK;
	private int rowTitleColor = Color.BLACK;
	private String colorString = "#000000";
	private boolean hasHeaderImage = false;
	private String imageName;

	public final void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public final void setSectionHeaderColor(int sectionHeaderColor) {
		this.sectionHeaderColor = sectionHeaderColor;
	}

	public final void setTitleBgColor(int titleBgColor) {
		this.titleBgColor = titleBgColor;
	}

	public final int getRowDescColor() {
		return rowDescColor;
	}

	public final void setRowDescColor(int rowDescColor) {
		this.rowDescColor = rowDescColor;
	}

	public final int getRowTitleColor() {
		return rowTitleColor;
	}

	public final void setRowTitleColor(int rowTitleColor) {
		this.rowTitleColor = rowTitleColor;
	}

	public final String getColorString() {
		return colorString;
	}

	public final void setColorString(String colorString) {
		this.colorString = colorString;
	}

	public final void setHasHeaderImage(boolean hasHeaderImage) {
		this.hasHeaderImage = hasHeaderImage;
	}

	public final void setImageName(String imageName) {
		this.imageName = imageName;
	}

	/**
	 * Configure activity header based on applied style settings
	 * 
	 * @param activity
	 * @param title Text to use
	 */
	public final void apply(Activity activity, String title) {
		// Both views must exist in the activity's current layout, so this runs after
		// setContentView; a missing one gives null and the calls below throw.
		TextView tv = (TextView) activity.findViewById(R.id.titletext);
		ImageView iv = (ImageView) activity.findViewById(R.id.titleimage);

		// If in landscape, then we're full screen
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			iv.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);

			// Orientation wins over the image setting: in landscape both views are hidden and the
			// window goes fullscreen whatever hasHeaderImage says.
			activity.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (hasHeaderImage) {
			tv.setVisibility(View.GONE);

			// Uses the bundled header drawable
			iv.setImageResource(R.drawable.header);

			iv.setVisibility(View.VISIBLE);
		} else {
			iv.setVisibility(View.GONE);
			tv.setVisibility(View.VISIBLE);
			// Only this text-header branch uses title and backgroundColor.
			tv.setText(title);
			tv.setBackgroundColor(backgroundColor);
		}
	}
}
