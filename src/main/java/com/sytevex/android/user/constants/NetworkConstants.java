/*
 * Builds the full URL of each backend endpoint by appending a path to one base address. All
 * strings are built once when the class is initialized, so backend.url must be set before any
 * constant here is first read; setting it later has no effect.
 */
package com.sytevex.android.user.constants;

/**
 * 网络请求接口地址
 */
public class NetworkConstants {

	/** 服务器基础地址，可由系统属性 backend.url 指定 */
	public static final String BASE_ADDRESS = System.getProperty("backend.url", "https://api.booking.example");

	/** app的配置地址 */
	public static final String APP_CONFIG = BASE_ADDRESS + "/util/getConfig";

	/** app广告与App功能介绍的接口 */
	public static final String APP_ADSANDFUNCTION_LIST = BASE_ADDRESS
			+ "/info/getInfoNotificationList";

	public static final String APP_VERSION = BASE_ADDRESS + "/util/version";

	public static final String UPLOAD_IMAGE = BASE_ADDRESS
			+ "/util/uploaduseravatar"; // 上传用户的头像

	public static final String USER_LOCK_DEVICE = BASE_ADDRESS
			+ "/push/setUserDeviceForBaidu"; // 锁定设备

	public static final String SEARCH_AREA_LIST = BASE_ADDRESS
			+ "/restaurant/getrestaurantregiongeolist"; // 区域信息接口

	/**
	 * Resolves to the same URL as RESTUARANT_LIST, so map points and the restaurant list use one
	 * endpoint; changing either path string leaves the other unchanged.
	 */
	public static final String SEARCH_AREA_POINTLIST = BASE_ADDRESS
			+ "/restaurant/restaurantlist"; // 地图点信息接口

	public static final String SEARCH_GET_TAGS = BASE_ADDRESS
			+ "/restaurant/getrestauranttags";

	public static final String SEARCH_GET_ITEMS = BASE_ADDRESS
			+ "/restaurant/getrestaurantoptions";

	public static final String RESTUARANT_LIST = BASE_ADDRESS
			+ "/restaurant/restaurantlist";

	public static final String RESTUARANT_DETAIL = BASE_ADDRESS
			+ "/restaurant/restaurantdetail";

	public static final String RESTUARANT_DISCUSSLIST = BASE_ADDRESS
			+ "/restaurant/getrestaurantcommentlistforresdetail";

	public static final String ORDER_CREATENEWORDER = BASE_ADDRESS
			+ "/restaurant/addrestaurantbook";

	public static final String ORDER_GETSTATUS = BASE_ADDRESS
			+ "/restaurant/getrestaurantbookorderstatus";

	public static final String ORDER_SETSTATUS = BASE_ADDRESS
			+ "/restaurant/setrestaurantbookorderstatus";

	public static final String ORDER_GETDETAIL = BASE_ADDRESS
			+ "/restaurant/getbookorderdetail0";

	public static final String ORDER_GETLIST = BASE_ADDRESS
			+ "/restaurant/getbookorderlist0";

	public static final String ORDER_SEND_DISCUSS = BASE_ADDRESS
			+ "/restaurant/dorestaurantcomment";

	public static final String USER_LOGOUT = BASE_ADDRESS + "/user/logout"; // 退出

	public static final String USER_REMOVECOLLECTION = BASE_ADDRESS
			+ "/restaurant/removefavorite";

	public static final String USER_ADDCOLLECTION = BASE_ADDRESS
			+ "/restaurant/addfavorite";

	public static final String USER_CHECK_ISCOLLECTIED = BASE_ADDRESS
			+ "/restaurant/checkfavorited";

	public static final String USER_GETCOLLECTIONLIST = BASE_ADDRESS
			+ "/restaurant/getfavoritelist";

	public static final String USER_GETDISCUSSLIST = BASE_ADDRESS
			+ "/restaurant/getrestaurantcommentlistforuser0";

	public static final String USER_GETUSERINFOMATION = BASE_ADDRESS
			+ "/user/getuserdetail";

	public static final String USER_UPDATEINFOMATION = BASE_ADDRESS
			+ "/user/updateuserdetail";

	public static final String USER_REPORT = BASE_ADDRESS
			+ "/util/reportuser1";

	public static final String USER_FEEDBACK = BASE_ADDRESS
			+ "/util/feedback";

	public static final String USER_LOGIN = BASE_ADDRESS
			+ "/user/login0";

}
