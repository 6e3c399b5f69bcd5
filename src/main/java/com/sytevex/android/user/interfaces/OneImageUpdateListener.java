/*
 * Callback that receives an image update result as a string-keyed map.
 */
package com.sytevex.android.user.interfaces;

import java.util.Map;

public interface OneImageUpdateListener {
	void OneImageUpdateResult(Map<String,String> resultMap);
}
