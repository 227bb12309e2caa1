/*
 * Converts dp to pixels by display density, truncating: 10 dp at density 1.5 gives 15; zero skips
 * the metrics lookup.
 */
package com.cyvotia.app284608.util;

import com.cyvotia.app284608.SystemManager;

public final class DensityUtils {


    public static int dpToPx(int dp) {
        int px = dp;
        if (dp != 0) {
            px = (int)(dp * SystemManager.getInstance().getDisplayComponent().getMetrics().density);
        }
        return px;
    }
}
