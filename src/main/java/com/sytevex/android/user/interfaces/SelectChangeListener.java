/*
 * Callback that delivers a changed selection position, passed as a String.
 */
package com.sytevex.android.user.interfaces;

public interface SelectChangeListener {
	void change(String position);
}
