// Stand-in for the Google Maps add-on's MapController: remembers the centre and span, moves no map.
package com.google.android.maps;

public class MapController {

	private GeoPoint center;
	private int latSpanE6;
	private int lonSpanE6;

	public void animateTo(GeoPoint point) {
		this.center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
