/*
 * Result callback carrying either an error message or one string map, tagged by source; lockDevice
 * uses it.
 */
package com.sytevex.android.user.interfaces;

import java.util.Map;

public interface NetworkMapsResponseListener {
	void getErrorMessage(String FromWhere, String Message);
	void getMapsResponse(String FromWhere,Map<String, String> map);
}
