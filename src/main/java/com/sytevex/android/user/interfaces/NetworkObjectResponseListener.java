/*
 * Result callback that delivers either an error message or an untyped object, tagged with its
 * source.
 */
package com.sytevex.android.user.interfaces;

public interface NetworkObjectResponseListener {
	void getErrorMessage(String FromWhere, String Message);
	void getObjectResponse(String FromWhere,Object obj);
}
