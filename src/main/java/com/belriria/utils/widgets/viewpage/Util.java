/*
 * Converts dp to device pixels using the display metrics; the int cast truncates, so 3 dp at
 * density 1.5 gives 4.
 */
package com.belriria.utils.widgets.viewpage;

import android.content.res.Resources;
import android.util.TypedValue;

public class Util {
	public static int dpToPx( Resources resource, int dp ) {
		return (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, resource.getDisplayMetrics() );
	}
}
