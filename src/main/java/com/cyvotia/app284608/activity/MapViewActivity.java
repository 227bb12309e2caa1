/*
 * Shows one location on a map. The "long" and "lat" extras are parsed to doubles and converted to
 * microdegrees for a GeoPoint, and the map is centred and zoomed there. A single MapItemOverlay
 * item is added, titled with the "caption" extra. The find-address menu item reverse-geocodes the
 * stored coordinates to at most one address and opens a geo: view intent for it. A result for
 * request 9000 finishes the activity.
 */
package com.cyvotia.app284608.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.log.ErrorReporter;
import com.cyvotia.app284608.map.MapItemOverlay;
import com.cyvotia.app284608.util.AddressUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Extends MapActivity rather than BaseActivity, so it has no shared handler and removes the title
 * bar itself.
 */
public class MapViewActivity extends MapActivity {

	/**
	 * Kept in fields so the menu handler can geocode the same point after onCreate.
	 */
	private double longitude;

	private double latitude;

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, which follows it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// do the full screen dance
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.feed_map_view);

		final MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);

		final String longText = this.getIntent().getExtras().getString("long");
		final String latText = this.getIntent().getExtras().getString("lat");
		final String caption = this.getIntent().getExtras().getString("caption");

		// Both extras must be present and numeric; Double.parseDouble throws on null or
		// non-numeric text.
		longitude = Double.parseDouble(longText);
		latitude = Double.parseDouble(latText);

		// GeoPoint takes microdegrees: 51.5 becomes 51500000. The cast truncates toward zero.
		final int longMicro = (int) (longitude * 1E6);
		final int latMicro = (int) (latitude * 1E6);

		// GeoPoint takes latitude first, the reverse of the extras' read order.
		final GeoPoint point = new GeoPoint(latMicro, longMicro);
		List<Overlay> mapOverlays = mapView.getOverlays();
		final Drawable drawable = this.getResources().getDrawable(
				R.drawable.maps_icon);
		final MapItemOverlay overlay = new MapItemOverlay(drawable);
		final OverlayItem item = new OverlayItem(point, caption, caption);

		mapView.getController().animateTo(point);
		// zoomToSpan takes spans in microdegrees, so 10000 is 0.01 degrees of latitude and
		// longitude.
		mapView.getController().zoomToSpan(10000, 10000);

		overlay.addItem(item);
		mapOverlays.add(overlay);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		MenuInflater inflater = this.getMenuInflater();

		inflater.inflate(R.menu.map_context_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;

		switch (item.getItemId()) {
		case R.id.mnu_find_address:
			// open maps so we can go find it...
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			try {
				// Asks for one result at most; the geocoder's IOException is reported, and the
				// menu item still counts as handled.
				final List<Address> addresses = geocoder.getFromLocation(
						latitude, longitude, 1);

				// An empty result list does nothing, and no intent is sent.
				if (addresses.size() > 0) {
					// open the map activity with the found address.
					String url = "geo:0,0?q=" + AddressUtils.formatAddress(addresses.get(0));
					Uri uri = Uri.parse(url);
					final Intent intent = new Intent(Intent.ACTION_VIEW, uri);				
					startActivity(intent);
				}
			} catch (IOException ex) {
				ErrorReporter.report(ex);
			}

			break;
		default:
			handled = false;
		}

		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for request 9000 closes this map.
		if (requestCode == 9000) {
			this.finish();
		}
	}
}
