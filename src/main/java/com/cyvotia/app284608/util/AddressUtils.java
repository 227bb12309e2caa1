/*
 * Builds a one-line, space-separated address from the feature name, every address line, locality,
 * admin area and country, skipping parts that isNullOrBlank rejects.
 */
package com.cyvotia.app284608.util;

import android.location.Address;

/**
 * Location helpers.
 */
public final class AddressUtils {


	/**
	 * Formats an address info into a usable string.
	 */
	public static final String formatAddress(Address addr) {
		StringBuilder result = new StringBuilder();

		if (!StringUtils.isNullOrBlank(addr.getFeatureName())) {
			result.append(addr.getFeatureName()).append(" ");
		}

		// getMaxAddressLineIndex is -1 when there are no lines, so the loop then runs zero times.
		for (int line = 0; line <= addr.getMaxAddressLineIndex(); line++) {
			if (!StringUtils.isNullOrBlank(addr.getAddressLine(line))) {
				result.append(addr.getAddressLine(line)).append(" ");
			}
		}

		if (!StringUtils.isNullOrBlank(addr.getLocality())) {
			result.append(addr.getLocality()).append(" ");
		}

		if (!StringUtils.isNullOrBlank(addr.getAdminArea())) {
			result.append(addr.getAdminArea()).append(" ");
		}

		if (!StringUtils.isNullOrBlank(addr.getCountryName())) {
			result.append(addr.getCountryName()).append(" ");
		}

		// trim drops the trailing space; with no usable parts the result is empty.
		return result.toString().trim();
	}
}
