/*
 * Reports the device's network details: an IP address string chosen by connection type, the Wi-Fi
 * MAC address, and the start of the SIM subscriber ID. The Wi-Fi and telephony managers are cached
 * in static fields on first use, taken from whichever Context arrives first.
 */
package com.sytevex.android.user.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class PhoneIpTools {

	private static WifiManager wifiManager = null;
	private static TelephonyManager telManager = null;

	/**
	 * 获取IP地址
	 * */
	public static String getPhoneIPAddress(Context context) {
		// Returned unchanged when there is no connection, when the connection is neither Wi-Fi nor
		// mobile data, or when listing the interfaces throws.
		String ip = "0.0.0.0";
		// 没有联网就直接返回默认IP
		if (CheckPhoneStateTools.isConect(context)) {

			if (CheckPhoneStateTools.checkWIFI(context)) {

				// 获取wifi服务
				if (wifiManager == null) {
					wifiManager = (WifiManager) context
							.getSystemService(Context.WIFI_SERVICE);
				}
				// 判断wifi是否开启
				if (!wifiManager.isWifiEnabled()) {
					// Turns Wi-Fi on if it is off before reading the connection info.
					wifiManager.setWifiEnabled(true);
				}
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				// The int holds the address with its lowest byte first, so 0x0101A8C0 gives
				// 192.168.1.1.
				ip = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "."
						+ ((ipAddress >> 16) & 0xFF) + "."
						+ (ipAddress >> 24 & 0xFF);

			} else if (CheckPhoneStateTools.checkGPRS(context)) {
				try {
					for (Enumeration<NetworkInterface> en = NetworkInterface
							.getNetworkInterfaces(); en.hasMoreElements();) {
						NetworkInterface intf = en.nextElement();
						for (Enumeration<InetAddress> enumIpAddr = intf
								.getInetAddresses(); enumIpAddr.hasMoreElements();) {
							InetAddress inetAddress = enumIpAddr
									.nextElement();
							// Each non-loopback address overwrites ip, so the last one found in
							// the listing wins, and it may be an IPv6 address.
							if (!inetAddress.isLoopbackAddress()) {
								ip = inetAddress.getHostAddress();
							}
						}
					}
				} catch (Exception ex) {
					ip = "0.0.0.0";
				}

			}

		}
		return ip;

	}

	/**
	 * 获取Mac地址
	 * */
	public static String getPhoneMACAddress(Context context) {
		// 获取wifi服务
		if (wifiManager == null) {
			wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
		}
		WifiInfo info = wifiManager.getConnectionInfo();
		// 返回mac地址
		String macAddress = info.getMacAddress();

		return macAddress;

	}

	public static String getSIM_SubscriberId(Context context) {
		if (telManager == null) {
			telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
		}
		String subscriberId = telManager.getSubscriberId();
		// Without a SIM card or the phone-state permission there is no subscriber ID. Otherwise it
		// needs to be at least three characters long, or substring throws.
		return subscriberId == null ? "" : subscriberId.substring(0, 3);
	}

}
