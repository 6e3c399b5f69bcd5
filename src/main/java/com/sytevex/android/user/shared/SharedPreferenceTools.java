/*
 * Keeps app settings and the user session in one private SharedPreferences file, behind static
 * getters and setters: order timeout, config version, use count, login flag, uid, sid, location,
 * screen size, image paths and JSON strings. init must run first, because it opens the file and
 * creates the single Editor that every setter reuses. Setters lock the editor, put their keys and
 * commit synchronously. Getters lock the SharedPreferences object and return the stored value or a
 * fixed default. Most methods lock a static field without a null check, so before init they throw
 * NullPointerException, while setLocation and setLocatedTime just do nothing.
 */
package com.sytevex.android.user.shared;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceTools {
  /**
   * Set once by init and never replaced; every getter reads through it and uses it as its lock.
   */
  private static SharedPreferences sharedPreferences = null;
  /**
   * One Editor shared by all setters; holding its lock keeps the puts and commit of one setter
   * from mixing with another setter's puts.
   */
  private static SharedPreferences.Editor editor = null;


  /**
   * 订单超时时间
   * 
   * @param num
   */
  public static void setOrderTimeOutNum(int num) {
    synchronized (editor) {
      editor.putInt("APP_TIMEOUT_NUMBER", num);
      editor.commit();
    }
  }

  public static int getOrderTimeOutNum() {
    synchronized (sharedPreferences) {
      // Returns 15 until setOrderTimeOutNum has stored a value.
      return sharedPreferences.getInt("APP_TIMEOUT_NUMBER", 15);
    }
  }


  /**
   * 配置信息的版本号
   * 
   * @param version
   */
  public static void setConfigVersion(String version) {
    synchronized (editor) {
      editor.putString("APP_CONFIG_VERSION", version);
      editor.commit();
    }
  }

  public static String getConfigVersion() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("APP_CONFIG_VERSION", "");
    }
  }


  /**
   * 初始化
   * 
   * @param context
   */
  public static void init(Context context) {
    // Both null checks make init idempotent, so a later call with another Context keeps the file
    // and editor opened first.
    if (sharedPreferences == null) {
      sharedPreferences = context.getSharedPreferences("shared_local_file_name", Context.MODE_PRIVATE);
    }
    if (editor == null) {
      editor = sharedPreferences.edit();
    }
  }


  /**
   * 使用次数
   */
  public static void addUserdCount() {
    // Read, add one and write happen under the editor lock that every setter shares, so two
    // concurrent calls serialize; a stored 4 becomes 5.
    synchronized (editor) {
      editor.putInt("shared_usedcount", getUsedCount() + 1);
      editor.commit();
    }
  }

  public static int getUsedCount() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getInt("shared_usedcount", 0);
    }
  }



  /**
   * 是否登陆
   * 
   * @param flag
   */
  public static void setIsSidCanUse(boolean flag) {
    synchronized (editor) {
      editor.putBoolean("ISSIDCANUSED", flag);
      editor.commit();
    }
  }

  public static boolean getIsSidCanUse() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getBoolean("ISSIDCANUSED", false);
    }
  }

  public static void setUserNumber(String number) {
    synchronized (editor) {
      editor.putString("shared_number", number);
      editor.commit();
    }
  }

  public static String getUserNumber() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("shared_number", "");
    }
  }


  /**
   * 用户UID
   * 
   * @param uid
   */
  public static void setUserUid(String uid) {
    synchronized (editor) {
      editor.putString("shared_uid", uid);
      editor.commit();
    }
  }

  public static String getUid() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("shared_uid", "");
    }
  }


  /**
   * 用户SID
   * 
   * @param sid
   */
  public static void setUserSid(String sid) {
    synchronized (editor) {
      editor.putString("shared_sid", sid);
      editor.commit();
    }
  }

  public static String getSid() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("shared_sid", "");
    }
  }


  /**
   * 经纬度
   * 
   * @param lat
   * @param lon
   * @param address
   */
  public static void setLocation(String lat, String lon, String address) {
    // Skipped without error when init has not run.
    if (editor != null) {
      synchronized (editor) {
        // Latitude is kept to at most 10 characters, so "39.91532212" is stored as "39.9153221"; a
        // null lat throws NullPointerException.
        if (lat.length() < 10)
          editor.putString("shared_lat", lat);
        else
          editor.putString("shared_lat", lat.substring(0, 10));

        // Longitude allows one more character for its third integer digit, so "116.40369412" is
        // stored as "116.4036941".
        if (lon.length() < 11)
          editor.putString("shared_lon", lon);
        else
          editor.putString("shared_lon", lon.substring(0, 11));

        // Address and both coordinates go in one commit, so readers never see a new coordinate
        // with an old address.
        editor.putString("shared_addressName", address);
        editor.commit();
      }
    }
  }

  public static String getLon() {
    synchronized (sharedPreferences) {
      // These default coordinates come back until a location has been stored.
      return sharedPreferences.getString("shared_lon", "116.403694");
    }
  }

  public static String getLat() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("shared_lat", "39.915322");
    }
  }

  public static String getAddressName() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("shared_addressName", "");
    }
  }


  /**
   * 定位的次数
   * 
   * @param time
   */
  public static void setLocatedTime(int time) {
    if (editor != null) {
      synchronized (editor) {
        editor.putInt("LOCATEDTIMES", time);
        editor.commit();
      }
    }
  }

  public static int getLocatedTime() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getInt("LOCATEDTIMES", 0);
    }
  }


  /**
   * 用户的昵称
   * 
   * @param nickName
   */
  public static void setNIckName(String nickName) {
    synchronized (editor) {
      editor.putString("NICKNAME", nickName);
      editor.commit();
    }
  }

  public static String getNIckName() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("NICKNAME", "");
    }
  }


  /**
   * 相机拍照的路径
   * 
   * @param path
   */
  public static void setCrmeraPath(String path) {
    synchronized (editor) {
      editor.putString("CAMERA_PATH", path);
      editor.commit();
    }
  }

  public static String getCrmeraPath() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("CAMERA_PATH", "");
    }
  }

  public static void setPicturePath(String path) {
    synchronized (editor) {
      editor.putString("PICTURE_PATH", path);
      editor.commit();
    }
  }

  public static String getPicturePath() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("PICTURE_PATH", "");
    }
  }

  /**
   * 用户的头像地址
   * 
   * @param avator
   * @param _avator
   */
  public static void setUserAvator(String avator, String _avator) {
    synchronized (editor) {
      editor.putString("USERAVATOR", avator);
      // Both avatar values are written in one commit.
      editor.putString("_USERAVATOR", _avator);
      editor.commit();
    }
  }

  public static String getUserAvator() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("USERAVATOR", "");
    }
  }

  public static String getUser_Avator() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("_USERAVATOR", "");
    }
  }


  /**
   * 用户设置的标签和二级目录（JSON格式）
   * 
   * @param json
   */
  public static void setJSONSelectTags(String json) {
    synchronized (editor) {
      editor.putString("SELECT_JSON_TAGS", json);
      editor.commit();
    }
  }

  public static void setJSONSelectItems(String json) {
    synchronized (editor) {
      editor.putString("SELECT_JSON_ITEMS", json);
      editor.commit();
    }
  }

  public static String getJSONSelectTags() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("SELECT_JSON_TAGS", "");
    }
  }

  /**
   * 存储返回的ADSANDFUNCTION
   * @param json
   */
  public static void setAdsAndFunctions(String json) {
    synchronized (editor) {
      // Prints the whole JSON to standard output before storing it.
      System.out.println("返回值存了"+json);
      editor.putString("APP_ADSANDFUNCTION", json);
      editor.commit();
    }
  }
  public static String getAdsAndFunctions(){
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("APP_ADSANDFUNCTION", "");
    }
  }



  public static String getJSONSelectItems() {
    synchronized (sharedPreferences) {
      return sharedPreferences.getString("SELECT_JSON_ITEMS", "");
    }
  }


  /**
   * 设置屏幕大小
   * 
   * @param height
   * @param width
   * @param density
   * @param densityDpi
   */
  public static void setScreenSize(int height, int width, int density, int densityDpi) {
    synchronized (editor) {
      editor.putInt("SCREEN_HEIGHT", height);
      editor.putInt("SCREEN_WIDTH", width);
      editor.putInt("SCREEN_DENSITY", density);
      editor.putInt("SCREEN_DENSITY_DPI", densityDpi);
      editor.commit();
    }
  }

  public static int[] getScreenSize() {
    synchronized (sharedPreferences) {
      // Array order is height, width, density, densityDpi, with defaults 800, 480, 0 and 0 when
      // nothing was stored.
      int[] sizes =
          {sharedPreferences.getInt("SCREEN_HEIGHT", 800), sharedPreferences.getInt("SCREEN_WIDTH", 480),
              sharedPreferences.getInt("SCREEN_DENSITY", 0), sharedPreferences.getInt("SCREEN_DENSITY_DPI", 0)};
      return sizes;
    }
  }


  /**
   * 清理退出的数据
   */
  public static void cleanData() {
    // Clears the session keys only; location, counts, paths and JSON strings stay. The avatar is
    // set to a fixed URL, not to an empty string.
    synchronized (editor) {
      editor.putString("shared_sid", "");
      editor.putString("shared_uid", "");
      editor.putString("NICKNAME", "");
      editor.putString("shared_number", "");
      editor.putString("USERAVATOR", "http://www.baidu.com");
      editor.commit();
    }
    // Runs after the editor lock is released, so clearing the login flag is a second, separate
    // commit.
    setIsSidCanUse(false);
  }
}
