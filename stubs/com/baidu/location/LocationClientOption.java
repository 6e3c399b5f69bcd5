/*
 * Stand-in for the Baidu location SDK: the settings of a LocationClient. They are kept but do not
 * change what the stand-in client delivers.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		/**
		 * The SDK's enum also has Battery_Saving and Device_Sensors; only the high-accuracy mode
		 * exists here.
		 */
		Hight_Accuracy
	}

	private LocationMode locationMode;
	private String coorType;
	private int scanSpan;
	private boolean isNeedAddress;
	private boolean needDeviceDirect;
	private boolean openGps;

	public void setLocationMode(LocationMode mode) {
		this.locationMode = mode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setNeedDeviceDirect(boolean needDeviceDirect) {
		this.needDeviceDirect = needDeviceDirect;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}
}
