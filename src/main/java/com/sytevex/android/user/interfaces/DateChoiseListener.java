package com.sytevex.android.user.interfaces;

/**
 * The dialog's mode, the chosen text and its wheel position arrive; a cancel sends "" and -1.
 */
public interface DateChoiseListener {
	void getDate(String modo,String date,int position);
}
