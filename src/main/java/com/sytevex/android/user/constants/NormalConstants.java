/*
 * Groups external-storage paths, mutable screen metrics, a fixed app id and request codes 501 to
 * 512. SD_PATH is a blank final assigned in the static block, which sits above the path fields so
 * they read the assigned value.
 */
package com.sytevex.android.user.constants;

import android.os.Environment;

import java.io.File;

/**
 * 数据常量类
 */
public class NormalConstants {
	public final static String SD_PATH;

	public final static String WXAPPID = "YOUR_WX_APP_ID";

	static {
		// Unlike FileConstants, no separator is added here; the two paths below insert
		// File.separator themselves.
		SD_PATH = Environment.getExternalStorageDirectory().getPath();
	}

	public final static String APP_IN_SD_PATH = SD_PATH + File.separator
			+ "newfancy" + File.separator + "image" + File.separator;

	public final static String APP_FILE_PATH = SD_PATH + File.separator
			+ "newfancy" + File.separator + "file" + File.separator;

	/**
	 * These four fields are not final, and other code may overwrite them. Until then they hold
	 * consistent defaults, with density equal to dpi over 160 (120 / 160 = 0.75).
	 */
	public static int SCREEN_HEIGHT = 800;

	public static int SCREEN_WIDTH = 480;

	public static float SCREEN_DENSITY = 0.75f;

	public static int SCREEN_DENSITY_DPI = 120;

	/**
	 * Codes 501 to 512 follow on from HandlerConstants' 401 to 413, so the two sets never overlap.
	 */
	public static final int JUMPTO_SENDNEWORDER = 501;

	public static final int JUMPTO_WAITTING = 502;

	public static final int JUMPTO_ORDERSUCCESS = 503;

	public static final int JUMPTO_ORDERDETAIL = 504;

	public static final int JUMPTO_MANAGERDETAIL = 505;

	public static final int PHOTO_RESULTTO_POSITION1 = 506;

	public static final int PHOTO_RESULTTO_POSITION2 = 507;

	public static final int PHOTO_RESULTTO_POSITION3 = 508;

	public static final int JUMPTO_COLLECTION = 509;

	public static final int JUMPTO_SELECTION_DETAIL = 510;

	public static final int JUMPTO_SELECTION_MAP = 511;

	public static final int JUMPTO_SELECTION_CENTER = 512;

}
