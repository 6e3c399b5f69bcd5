/*
 * Names a local shared file and the keys stored in it: session and user ids, location, counters,
 * config state, image paths, screen metrics, profile fields and cached selection JSON. Every key
 * value is distinct; _USERAVATOR and USERAVATOR differ only by the leading underscore, so they
 * remain separate entries.
 */
package com.sytevex.android.user.constants;

public class SharedConstants {

	public static final String SHARED_LOCAL_FILE_NAME = "shared_local_file_name";

	/**
	 * The first keys carry a shared_ prefix and the rest equal their constant names; changing any
	 * value makes data already saved under the old key unreachable.
	 */
	public final static String SID = "shared_sid";

	public final static String UID = "shared_uid";

	public final static String NBER = "shared_number";

	public final static String LAT = "shared_lat";

	public final static String LON = "shared_lon";

	public static final String ADDRESSNAME = "shared_addressName";

	public static final String USEDCOUNT = "shared_usedcount";

	// 用于通知app自动定位地址次数
	public static final String LOCATEDTIMES = "LOCATEDTIMES";

	/**
	 * Holds the saved config version, which is separate from the request path in
	 * NetworkConstants.APP_CONFIG.
	 */
	public static final String APP_CONFIG_VERSION = "APP_CONFIG_VERSION";

	public static final String APP_TIMEOUT_NUMBER = "APP_TIMEOUT_NUMBER";

	/**
	 * 用于表示广告及功能介绍是否读取过
	 */
	public static final String APP_ADSANDFUNCTION = "APP_ADSANDFUNCTION";

	// 看sid是否可以用
	public static final String ISSIDCANUSED = "ISSIDCANUSED";

	public static final String CAMERA_PATH = "CAMERA_PATH";

	public final static String PICTURE_PATH = "PICTURE_PATH";

	/**
	 * 屏幕宽度
	 */
	public final static String SCREEN_WIDTH = "SCREEN_WIDTH";

	/**
	 * 屏幕高度
	 */
	public final static String SCREEN_HEIGHT = "SCREEN_HEIGHT";

	/**
	 * 屏幕密度
	 */
	public final static String SCREEN_DENSITY = "SCREEN_DENSITY";

	/**
	 * 屏幕密度DPI
	 */
	public final static String SCREEN_DENSITY_DPI = "SCREEN_DENSITY_DPI";

	public static final String NICKNAME = "NICKNAME";

	/**
	 * 用于标记user的头像是否是默认的
	 */
	public static final String _USERAVATOR = "_USERAVATOR";

	/**
	 * 保存用户的头像
	 */
	public static final String USERAVATOR = "USERAVATOR";

	/**
	 * Selection items and tags are stored as JSON strings under these two keys, so readers must
	 * parse them back.
	 */
	public static final String SELECT_JSON_ITEMS = "SELECT_JSON_ITEMS";

	public static final String SELECT_JSON_TAGS = "SELECT_JSON_TAGS";

}
