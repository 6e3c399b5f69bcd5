/*
 * Two callbacks: one signals work in progress, the other reports an error string.
 */
package com.sytevex.android.user.interfaces;

public interface RounderEvent {
	void rounderWorking();
	void rounderError(String s);
}
