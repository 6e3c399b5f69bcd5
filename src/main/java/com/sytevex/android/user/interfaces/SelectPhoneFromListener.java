/*
 * Callback that reports which button was clicked, as an int.
 */
package com.sytevex.android.user.interfaces;

public interface SelectPhoneFromListener {
	void clickedButton(int selectNumber);
}
