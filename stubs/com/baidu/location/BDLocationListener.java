/*
 * Stand-in for the Baidu location SDK: the receiver of position fixes.
 */
package com.baidu.location;

public interface BDLocationListener {

	void onReceiveLocation(BDLocation location);
}
