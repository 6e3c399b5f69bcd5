/*
 * Static calls that each send one POST through BaseNetwork and then save or forward the outcome.
 * getConfigData stores the order timeout from the server config only when its version differs from
 * the stored one. getInfoNotificationList caches the ads-and-functions reply or clears that cache.
 * lockDevice posts push binding ids and hands the reply's state and message to a
 * NetworkMapsResponseListener.
 */
package com.sytevex.android.user.network;

import com.sytevex.android.user.constants.NetworkConstants;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ConfigNetwork {
	public static void getConfigData() {
		BaseNetwork baseNetwork = new BaseNetwork();
		baseNetwork.postRequest(NetworkConstants.APP_CONFIG,
				"getConfigData", "获取配置文件", null,
				new BaseNetwork.getResponsetListener() {

					public void success(String FromWhere, String responseJSON) {
						if (!responseJSON.equals("")) {
							try {
								JSONTokener jsonTokener = new JSONTokener(
										responseJSON);
								JSONObject data = ((JSONObject) jsonTokener
										.nextValue()).getJSONObject("data");
								
								String version = data.getString("configVersion");
								
								// Versions are compared as text: with "3" stored and "4" from the
								// server, the timeout is updated and then "4" is saved. Saving the
								// version last means a failing getInt leaves the old version in
								// place, so the next call retries.
								if(!SharedPreferenceTools.getConfigVersion().equals(version)) {
									//读取订座自动关闭时间
									SharedPreferenceTools.setOrderTimeOutNum(data.getInt("restaurantBookOrderTimeout"));
									
									SharedPreferenceTools.setConfigVersion(version);
								}
							} catch (Exception e) {
								System.out.println("---success异常---" + e);
							}
						}
					}

					// Failures are ignored, and the previously stored config is kept.
					public void fail(String FromWhere, String s) {

					}
				});
	}
	
	public static void getInfoNotificationList() {
		BaseNetwork baseNetwork = new BaseNetwork();
		baseNetwork.postRequest(NetworkConstants.APP_ADSANDFUNCTION_LIST,
				"getInfoNotificationList", "获取广告活动列表", null,
				new BaseNetwork.getResponsetListener() {

					public void success(String FromWhere, String responseJSON) {
						if (!responseJSON.equals("")) {
							try {
								JSONTokener jsonTokener = new JSONTokener(
										responseJSON);
								JSONArray data = ((JSONObject) jsonTokener
										.nextValue()).getJSONArray("data");
								// The full reply text is cached, not just the array, so readers
								// must extract "data" themselves; a missing or empty array clears
								// the cache.
								if (data != null && data.length() > 0) {
									System.out.println("-----data不为空---");
									SharedPreferenceTools.setAdsAndFunctions(responseJSON);
								} else {
									SharedPreferenceTools.setAdsAndFunctions("");
								}
							} catch (Exception e) {
								SharedPreferenceTools.setAdsAndFunctions("");
							}
						} else {
							SharedPreferenceTools.setAdsAndFunctions("");
						}
					}

					// Like every other failure path here, a failed request clears the cache so no
					// earlier list is kept.
					public void fail(String FromWhere, String s) {
						SharedPreferenceTools.setAdsAndFunctions("");
					}
				});
	}
	
	public static void lockDevice(String sid, String userid, String push_user_id, String push_channel_id,final NetworkMapsResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("__sid", sid);
		params.put("userid", userid);
		
		params.put("user_id", push_user_id);
		// app_type and device_type are sent as fixed values; userid and user_id are separate keys
		// that carry the account id and the push user id.
		params.put("app_type", "0");
		params.put("device_type", "1");
		params.put("channel_id", push_channel_id);
		BaseNetwork baseNetwork = new BaseNetwork();

		baseNetwork.postRequest(NetworkConstants.USER_LOCK_DEVICE,
				"lockDevice", "推送绑定设备", params,
				new BaseNetwork.getResponsetListener() {

					// Reached only for replies whose state is "1"; a missing message key throws,
					// and the exception text is reported through getErrorMessage.
					public void success(String FromWhere, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							Map<String, String> map = new HashMap<String, String>();
							map.put("state", jsonObject.getString("state"));
							map.put("message", jsonObject.getString("message"));
							if (listener != null)
								listener.getMapsResponse(FromWhere, map);
						} catch (Exception e) {
							if (listener != null)
								listener.getErrorMessage(FromWhere, e.toString());
						}
					}

					// Forwards BaseNetwork's failure text; FromWhere is "TIMEOUT" for expired
					// sessions.
					public void fail(String FromWhere, String response) {
						if (listener != null)
							listener.getErrorMessage(FromWhere, response);
					}
				});

	}
}
