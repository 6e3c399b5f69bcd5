/*
 * Callback that receives a selected position as an int through geSelectPosition.
 */
package com.sytevex.android.user.interfaces;

public interface ListDialogResultListener {
	void geSelectPosition(int position);
}
