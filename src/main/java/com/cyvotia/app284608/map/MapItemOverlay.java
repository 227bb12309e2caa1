/*
 * Keeps map markers for an ItemizedOverlay: addItem appends each OverlayItem to a list and calls
 * populate, after which the overlay reads them back by index through size and createItem.
 */
package com.cyvotia.app284608.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MapItemOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList();

    public MapItemOverlay(Drawable defaultMarker) {
        super(boundCenterBottom(defaultMarker));
    }

    public final void addItem(OverlayItem item) {
        items.add(item);
        populate();
    }

    protected final OverlayItem createItem(int i) {
        return (OverlayItem) items.get(i);
    }

    public final int size() {
        return items.size();
    }
}
