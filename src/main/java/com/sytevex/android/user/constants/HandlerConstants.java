/*
 * Holds distinct integer codes: 101 for data returned by a network request, and 401 to 413 for
 * events named as clicks; receivers tell events apart by comparing against these values.
 */
package com.sytevex.android.user.constants;

public class HandlerConstants {

	/**
	 * 用于网络请求返回数据后返回通知
	 */
	public static final int HANDLER_REQUEST_DATA_BACK = 101;

	/**
	 * Codes from here run consecutively from 401 to 413, and NormalConstants starts at 501, so a
	 * new code here can take 414 without clashing with either set.
	 */
	public static final int RESEND_YES_CLICK = 401;

	public static final int RESEND_NO_CLICK = 402;

	public static final int MANAGERLIST_TITLELEFTBUTTON_CLICK = 403;

	public static final int MANAGERLIST_TITLERIGHTBUTTON_CLICK = 404;

	public static final int MENU_RIGHT_DISTANCE_CLICK = 405;

	public static final int MENU_RIGHT_CONSUMPTION_CLICK = 406;

	public static final int MENU_RIGHT_DISCUSS_CLICK = 407;

	public static final int MENU_RIGHT_DISCOUNT_CLICK = 408;

	public static final int MANAGERDETAIL_CREATENEWORDER_CLICK = 409;

	public static final int UPLOAD_ICON_LICKED = 410;

	public static final int MENU_LEFT_CITYINDEX_CLICK = 411;

	public static final int MENU_LEFT_ITEMINDEX_CLICK = 412;

	public static final int JUMP_USERINFO_CLICKED = 413;

}
