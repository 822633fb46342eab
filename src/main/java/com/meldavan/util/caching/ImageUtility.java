/*
 * Returns true on API level 17 and later.
 */
package com.meldavan.util.caching;

import android.os.Build;

public class ImageUtility {

	public static boolean hasJellyBeanMR1() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}
}
