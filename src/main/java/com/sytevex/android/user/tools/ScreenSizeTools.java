/*
 * Copies the display's height, width, density and density DPI into NormalConstants and saves them
 * through SharedPreferenceTools. The density is cast to int when saved, so 1.5 is stored as 1.
 */
package com.sytevex.android.user.tools;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sytevex.android.user.constants.NormalConstants;
import com.sytevex.android.user.shared.SharedPreferenceTools;

public class ScreenSizeTools {
	public static void getScreenSize(Context mContext) {
		DisplayMetrics dm = new DisplayMetrics();

		dm = mContext.getApplicationContext().getResources().getDisplayMetrics();

		NormalConstants.SCREEN_HEIGHT = dm.heightPixels;

		NormalConstants.SCREEN_WIDTH = dm.widthPixels;

		NormalConstants.SCREEN_DENSITY = dm.density;

		NormalConstants.SCREEN_DENSITY_DPI = dm.densityDpi;

		SharedPreferenceTools.setScreenSize(NormalConstants.SCREEN_HEIGHT,
				NormalConstants.SCREEN_WIDTH,
				(int) NormalConstants.SCREEN_DENSITY,
				NormalConstants.SCREEN_DENSITY_DPI);

	}
}
