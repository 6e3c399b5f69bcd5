/*
 * Callback that hands a single string to its implementer through changeText.
 */
package com.sytevex.android.user.interfaces;

public interface ChangeTextListener {
	void changeText(String s);
}
