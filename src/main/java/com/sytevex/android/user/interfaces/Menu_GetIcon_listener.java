/*
 * No-argument callback; MenuLeftFragment implements it by reloading its header from stored
 * preferences.
 */
package com.sytevex.android.user.interfaces;

public interface Menu_GetIcon_listener {
	void getIcon();
}
