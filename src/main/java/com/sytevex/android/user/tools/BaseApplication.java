/*
 * Sets up process-wide services when the application is created. The app stores itself as a static
 * instance and initializes the request manager, the Baidu location client, the map SDK and
 * SharedPreferenceTools. The location client is only configured here, not started. Once a caller
 * starts it through getLocationClient, each fix is written into SharedPreferenceTools and
 * increments the located count. onTerminate and onTrimMemory stop the client, so it must be
 * started again to get more fixes.
 */
package com.sytevex.android.user.tools;

import android.app.Activity;
import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.sytevex.android.user.shared.SharedPreferenceTools;
import com.sytevex.android.user.volley.RequestManager;

import java.util.LinkedList;
import java.util.List;

public class BaseApplication extends Application {
  public static List<Activity> activityList = new LinkedList<Activity>();//---用于存放已经启动过的Activity
  public static BaseApplication instance;
  private LocationClient locationClient = null;
  private LocationListener locationListener = null;

  @Override
  public void onCreate() {
    super.onCreate();
    // Makes the running instance available to getApplication before the other services are
    // initialized.
    instance = this;
    RequestManager.init(getApplicationContext());
    initLocation();
    SDKInitializer.initialize(getApplicationContext());
    SharedPreferenceTools.init(getApplicationContext());
  }

  public static BaseApplication getApplication() {
    if (instance == null) {
      // Before onCreate has run, a plain new object is constructed and cached instead of the
      // running application.
      instance = new BaseApplication();
    }
    return instance;
  }

  
  /**
   * 初始化定位器
   */
  private void initLocation() {
    if (locationClient == null)
      locationClient = new LocationClient(getApplicationContext());

    if (locationListener == null)
      locationListener = new LocationListener();

    // Registers the listener before the options are set; no fix arrives until start() is called on
    // the client.
    locationClient.registerLocationListener(locationListener);
    LocationClientOption option = new LocationClientOption();
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
    option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
    option.setScanSpan(15000);// 设置发起定位请求的间隔时间为15000ms
    option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
    option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
    option.setOpenGps(true);// 打开gps
    locationClient.setLocOption(option);
  }

  
  
  @Override
  public void onTerminate() {
    locationClient.stop();
    super.onTerminate();
  }

  /**
   * 定位监听
   * 
   * 定义回调函数，位置发生变化后，系统基于新位置调用这个方法
   */
  class LocationListener implements BDLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
      // Coordinates become strings through concatenation with "", and setLocation then truncates
      // them to 10 and 11 characters.
      SharedPreferenceTools.setLocation(location.getLatitude() + "", location.getLongitude() + "",
          location.getAddrStr());
      // Counts every fix received, not just changes in position.
      SharedPreferenceTools.setLocatedTime(SharedPreferenceTools.getLocatedTime() + 1);
    }
  }

  public LocationClient getLocationClient() {
    return locationClient;
  }

  @Override
  public void onTrimMemory(int level) {
    // Stops location updates at every trim level, including minor ones.
    locationClient.stop();
    super.onTrimMemory(level);
  }

}
