/*
 * Builds directory paths on external storage, worked out once when the class loads; each ends with
 * the separator so a file name can be appended directly.
 */
package com.sytevex.android.user.constants;

import android.os.Environment;

import java.io.File;

public class FileConstants {

	public final static String SD_CARD_PATH = Environment
			.getExternalStorageDirectory().getPath() + File.separator;

	/**
	 * Every later path builds on this one and sits below it in the text, because static fields are
	 * initialized in text order.
	 */
	public final static String APP_FILE_PATH = SD_CARD_PATH + "zjl"
			+ File.separator;

	public final static String BASE_DATA_PATH = APP_FILE_PATH + "data"
			+ File.separator;

	public final static String BASE_IMAGE_PATH = APP_FILE_PATH + "image"
			+ File.separator;

	public final static String BASE_CACHE_PATH = APP_FILE_PATH + "cache"
			+ File.separator;

}
