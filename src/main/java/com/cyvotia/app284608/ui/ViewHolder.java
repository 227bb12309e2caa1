package com.cyvotia.app284608.ui;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app284608.feed.components.Entity;

/**
 * Views of one list row, kept in the row's tag so a recycled row skips the lookups. Section rows
 * use only icon and label.
 */
public final class ViewHolder {
    public Entity entity;
    public ImageView icon;
    public ViewGroup listRow;
    public TextView title;
    public TextView description;
    public TextView author;
    public TextView pubDate;
    public ImageView audioIcon;
    public ImageView geoIcon;
    public ImageView movieIcon;
    public TextView label;
}
