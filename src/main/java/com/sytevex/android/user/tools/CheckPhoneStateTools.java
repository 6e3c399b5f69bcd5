/*
 * Stateless static checks on the device's environment: whether a network is usable, whether mobile
 * data or Wi-Fi is connected or connecting, whether GPS hardware exists, whether the GPS and
 * network location providers are enabled, and whether external storage is mounted. Each check
 * except isSdCardAvailable takes a Context only to look up the system service it needs. Each check
 * reads state once and returns a boolean, keeping no state between calls.
 */
package com.sytevex.android.user.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class CheckPhoneStateTools {

	/**
	 * 网络是否畅通
	 * @param context
	 * @return
	 */
    public static boolean isConect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = con.getActiveNetworkInfo();
        // With no active network, getActiveNetworkInfo returns null and the result is false;
        // otherwise the answer is the network's own availability flag.
        if (networkinfo == null || !networkinfo.isAvailable()) {
        	return false;
        }else {
        	return true ;
		}
    }
    

    /**
     * GPRS 是否在连接
     * @param context
     * @return
     */
    public static boolean checkGPRS(Context context) {  
        boolean flag = false; // true is on; false is off  
        ConnectivityManager mgr = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo mobileInfo = mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A device without a cellular radio has no mobile network info, and counts as off.
        NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
        // CONNECTING counts as on, so this can return true before the mobile link can carry data.
        flag = (mobile == NetworkInfo.State.CONNECTED ||  
                mobile == NetworkInfo.State.CONNECTING);  
        return flag;  
    } 
    
    /**
     * WIFI是否在连接
     * @param context
     * @return
     */
    public static boolean checkWIFI(Context context) {  
        boolean flag = false; // true is on; false is off  
        ConnectivityManager mgr = (ConnectivityManager) context  
                .getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo.State wifi = mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // As with mobile data, a Wi-Fi link that is still connecting counts as on.
        flag = (wifi == NetworkInfo.State.CONNECTED ||  
                wifi == NetworkInfo.State.CONNECTING);  
        return flag;  
    } 
    
    /**
     * 查看是否有GPS模块
     * @param context
     * @return
     */
    public static boolean hasGPSModule(Context context){
    	// Reports only that the hardware exists; whether the user has GPS turned on is checked by
    	// isProviderGPS.
    	boolean hasGPS = context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_LOCATION_GPS);
		return hasGPS;
    }
	
    /**
     * 判断GPS定位是否开启
     * 
     * @param context
     * @return true 表示开启
     */
    public static boolean isProviderGPS(Context context) {
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True means the provider is enabled in settings, not that a position fix is available.
        if (alm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * 判断网络定位是否开启
     * 
     * @param context
     * @return true 表示开启
     */
    public static boolean isProviderNetWork(Context context) {
        LocationManager alm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks the network-based provider separately, so GPS can be off while this returns true.
        if (alm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return true;
        } else {
            return false;
        }
    }
    
    
    /**
     * SD卡是否可用
     * @return
     */
    public static boolean isSdCardAvailable() {  
        boolean bRtn = false;  
        String status = Environment.getExternalStorageState();  
        // Only MEDIA_MOUNTED yields true. The empty branches change nothing, so removed, badly
        // removed, checking and read-only states all return false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {  
            bRtn = true; // sd card is avaivable.  
        } else if (status.equals(Environment.MEDIA_REMOVED)) {  
        } else if (status.equals(Environment.MEDIA_BAD_REMOVAL)) {  
        } else if (status.equals(Environment.MEDIA_CHECKING)) {  
        }  
        return bRtn;  
    }  
}
