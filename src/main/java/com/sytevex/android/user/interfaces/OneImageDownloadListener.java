/*
 * Callback that reports, as a boolean flag, whether an image download finished.
 */
package com.sytevex.android.user.interfaces;

public interface OneImageDownloadListener {
	void isDownloadFinish(boolean finishFlag);
}
