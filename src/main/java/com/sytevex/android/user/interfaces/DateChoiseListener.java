package com.sytevex.android.user.interfaces;

/**
 * Date arrives as year and month strings, with the day as an int.
 */
public interface DateChoiseListener {
	void getDate(String year,String month,int day);
}
