/*
 * Result callback for list replies: either an error message or rows as string maps, each tagged
 * with its source.
 */
package com.sytevex.android.user.interfaces;

import java.util.List;
import java.util.Map;

public interface NetworkListResponseListener {
	void getErrorMessage(String FromWhere, String Message);
	void getListResponse(String FromWhere,List<Map<String, String>> list);
}
