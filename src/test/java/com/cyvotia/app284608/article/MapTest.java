/*
 * Drives the map screen under Robolectric with an Intent carrying latitude, longitude and caption
 * as strings, then checks the single overlay item and the find-address menu path. The shadow
 * replaces Geocoder.getFromLocation on every Geocoder instance. It records the point and result
 * count the screen asks for in a static array and returns one fixed address. The first test reads
 * that array only after clicking the menu item, so the click must come before those asserts. The
 * second test expects creation to fail with a NumberFormatException somewhere in the cause chain.
 */
package com.cyvotia.app284608.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app284608.R;
import com.cyvotia.app284608.activity.MapViewActivity;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.KnownPlaceGeocoder.class)
public class MapTest {

	/** A geocoder that knows one address, whatever instance the screen makes; it records the point asked for. */
	@Implements(Geocoder.class)
	public static class KnownPlaceGeocoder {
		/**
		 * Static so the test can read it without reaching the shadow instance; holds latitude,
		 * longitude and maxResults, overwritten on each lookup.
		 */
		static double[] asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			// maxResults is widened to double so all three values fit one array; the test compares
			// it with a zero delta.
			asked = new double[] {latitude, longitude, maxResults};
			Address a = new Address(Locale.UK);
			a.setFeatureName("Trafalgar Square");
			a.setAddressLine(0, "Charing Cross");
			a.setLocality("London");
			a.setCountryName("United Kingdom");
			// The test's expected geo URI joins feature name, address line, locality and country
			// with spaces, so changing any of these four fields changes that string.
			return Arrays.asList(a);
		}
	}

	/**
	 * Coordinates travel as strings, which lets the failure test pass an unparsable latitude.
	 */
	private static Intent point(String lat, String lon) {
		return new Intent(RuntimeEnvironment.getApplication(), MapViewActivity.class)
				.putExtra("lat", lat).putExtra("long", lon).putExtra("caption", "Harbour festival opens");
	}

	@Test
	public void theMapMarksTheEntrysPointAndFindAddressOpensAGeoViewOfIt() {
		// setup() runs create, start and resume, so the MapView and its overlays exist before they
		// are inspected.
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, point("51.5072", "-0.125")).setup().get();
		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		assertEquals(1, view.getOverlays().size());
		ItemizedOverlay overlay = (ItemizedOverlay) view.getOverlays().get(0);
		assertEquals(1, overlay.size());
		OverlayItem item = overlay.getItem(0);
		// E6 values are degrees times one million: 51.5072 gives 51507200 and -0.125 gives
		// -125000.
		assertEquals(51507200, item.getPoint().getLatitudeE6());
		assertEquals(-125000, item.getPoint().getLongitudeE6());
		assertEquals("Harbour festival opens", item.getTitle());

		// clickMenuItem returns true when the item is handled; the shadow geocoder runs during
		// this call.
		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		assertEquals(51.5072, KnownPlaceGeocoder.asked[0], 1e-9);
		assertEquals(-0.125, KnownPlaceGeocoder.asked[1], 1e-9);
		assertEquals(1, KnownPlaceGeocoder.asked[2], 0);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		assertEquals("geo:0,0?q=Trafalgar Square Charing Cross London United Kingdom", geo.getData().toString());
	}

	@Test
	public void badCoordinatesFailTheMapScreensCreation() {
		try {
			Robolectric.buildActivity(MapViewActivity.class, point("north", "-0.1276")).create();
		} catch (RuntimeException e) {
			Throwable cause = e;
			// Walks the cause chain because the framework may wrap the exception; stops at the
			// first NumberFormatException or at null.
			while (cause != null && !(cause instanceof NumberFormatException)) {
				cause = cause.getCause();
			}
			assertTrue(cause instanceof NumberFormatException);
			return;
		}
		// Reached only when create() returned normally.
		throw new AssertionError("created a map with bad coordinates");
	}
}
