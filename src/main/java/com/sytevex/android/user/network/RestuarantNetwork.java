/*
 * Wraps the restaurant, review, area and filter endpoints as static calls that take a listener.
 * Each call builds a form map, hands it to a new BaseNetwork through postRequest with a request
 * tag and a description, and reads the JSON reply in the success callback. Most calls hand the
 * "data" member to Gson for an entity class. getDiscussList and getAreaList copy fields by hand
 * into lists of string maps. The two filter calls store the raw "data" text in
 * SharedPreferenceTools and report only the state. Parse errors reach the listener as one fixed
 * message, while transport failures pass the response text through.
 */
package com.sytevex.android.user.network;

import com.google.gson.Gson;
import com.sytevex.android.user.constants.NetworkConstants;
import com.sytevex.android.user.entity.New_MListEntity;
import com.sytevex.android.user.entity.New_ManagerDetailEntity;
import com.sytevex.android.user.entity.New_RestaurantDiscussEntity;
import com.sytevex.android.user.entity.RestaurantListData;
import com.sytevex.android.user.interfaces.NetworkListResponseListener;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;
import com.sytevex.android.user.shared.SharedPreferenceTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Holds no fields, so calls share no state, and each request keeps its own parameter map and
 * BaseNetwork instance.
 */
public class RestuarantNetwork {

	// 获取餐厅（经理）列表
	public static void getRestuarantList(String p, String lat, String lng,
			String sortby, String keywords,
			final NetworkObjectResponseListener listener) {
		// Every value goes into the map as given; sortby, lat and lng are not checked or converted
		// here.
		Map<String, String> params = new HashMap<String, String>();
		params.put("p", p);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("sortby", sortby);
		// 去掉末尾的“经理”二字
		if (keywords.endsWith("经理")) {
			// Drops the two-character suffix, e.g. "张经理" is sent as "张" and a bare "经理" is sent as
			// an empty string; keywords must not be null or endsWith throws before any request is
			// made.
			params.put("keywords",
					keywords.substring(0,
							keywords.length() - 2));
		} else {
			params.put("keywords", keywords);
		}

		BaseNetwork base = new BaseNetwork();
		// The "getRestuarantList" tag comes back as requestFrom in both callbacks, so one listener
		// serving several calls can tell the replies apart.
		base.postRequest(
				NetworkConstants.RESTUARANT_LIST,
				"getRestuarantList",
				"获取餐厅（经理）列表", params,
				new BaseNetwork.getResponsetListener() {
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							// A top-level JSON array or a non-JSON body makes this cast or the
							// tokenizer throw, and the catch below turns that into the generic
							// error message.
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							// getString returns a nested object's JSON text, which Gson then
							// parses a second time into the entity.
							String data = jsonObject.getString("data");
							Gson gson = new Gson();
							RestaurantListData restuarant = gson.fromJson(data,
									RestaurantListData.class);
							if (listener != null) {
								listener.getObjectResponse(requestFrom,
										restuarant);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					public void fail(String requestFrom, String response) {
						// The failure text from BaseNetwork is passed on unchanged, unlike the
						// fixed message used for parse errors.
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}

	// 获取餐厅经理详情
	public static void getRestuarantDetail(String res_id, String managerid,
			final NetworkObjectResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("res_id", res_id);
		// The manager id goes to the server under the key "userid".
		params.put("userid", managerid);

		BaseNetwork base = new BaseNetwork();
		base.postRequest(
				NetworkConstants.RESTUARANT_DETAIL,
				"getRestuarantDetail", "获取餐厅详情", params,
				new BaseNetwork.getResponsetListener() {
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							String data = jsonObject.getString("data");
							Gson gson = new Gson();
							New_ManagerDetailEntity managerDetail = gson
									.fromJson(data,
											New_ManagerDetailEntity.class);
							// The listener receives whatever Gson produced; fields absent from the
							// JSON keep their Java defaults in the entity.
							if (listener != null) {
								listener.getObjectResponse(requestFrom,
										managerDetail);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}

	// 获取餐厅评论列表
	public static void getDiscussList(String p, String res_id,
			String managerid, final NetworkListResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("p", p);
		params.put("res_id", res_id);
		// Here the manager id is sent as "user1_userid", not "userid" as in the detail request.
		params.put("user1_userid", managerid);

		BaseNetwork base = new BaseNetwork();
		base.postRequest(
				NetworkConstants.RESTUARANT_DISCUSSLIST,
				"getDiscussList", "获取餐厅评论列表", params,
				new BaseNetwork.getResponsetListener() {
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							List<Map<String, String>> result = new ArrayList<Map<String, String>>();
							// Unlike the other calls, "data" must be an object holding both a
							// "page" object and an inner "data" array of reviews.
							JSONObject data = jsonObject
									.getJSONObject("data");

							// Read once per reply, before the loop, so every row gets the same
							// value.
							String total = data.getJSONObject("page")
									.getString("total");

							// 评论列表
							JSONArray discussList = data.getJSONArray("data");
							for (int i = 0; i < discussList.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								JSONObject discuss = discussList
										.getJSONObject(i);
								// A single review missing any of these keys throws JSONException
								// and the whole list is discarded, not just that row.
								map.put("id", discuss.getString("id"));
								map.put("res_id", discuss.getString("res_id"));
								map.put("own_userid",
										discuss.getString("own_userid"));
								map.put("userid", discuss.getString("userid"));
								// 用户名只保留前三位和后四位
								int end = discuss.getString("username")
										.length();
								// Masks the name to its first three and last four characters, e.g.
								// "13812345678" becomes "138****5678". A name shorter than four
								// characters is kept as it is.
								map.put(
										"username", end < 4 ? discuss.getString("username") :
										discuss.getString("username")
												.substring(0, 3)
												+ "****"
												+ discuss.getString("username")
														.subSequence(end - 4,
																end));
								map.put("score", discuss.getString("score"));
								map.put("content", discuss.getString("content"));
								map.put("dateline",
										discuss.getString("dateline"));
								// The list of maps has no place for list-level values, so total is
								// copied into each row; an empty review list therefore carries no
								// total at all.
								map.put("total", total);
								result.add(map);
							}
							if (listener != null) {
								// On an empty array the listener still gets an empty, non-null
								// list.
								listener.getListResponse(requestFrom, result);
							}

						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}

	// 获取城区列表
	public static void getAreaList(final NetworkListResponseListener listener) {
		BaseNetwork base = new BaseNetwork();
		// Passing null sends no form fields; getSelectTags and getSelectItems do the same.
		base.postRequest(
				NetworkConstants.SEARCH_AREA_LIST,
				"getAreaList", "获取城区列表", null,
				new BaseNetwork.getResponsetListener() {
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							List<Map<String, String>> result = new ArrayList<Map<String, String>>();
							// Here "data" is read directly as an array of areas, each needing
							// name, lng and lat or the whole reply becomes an error.
							JSONArray data = jsonObject.getJSONArray("data");
							for (int i = 0; i < data.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								JSONObject area = data.getJSONObject(i);
								map.put("name", area.getString("name"));
								map.put("lng", area.getString("lng"));
								map.put("lat", area.getString("lat"));
								result.add(map);
							}
							if (listener != null) {
								listener.getListResponse(requestFrom, result);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}

				});
	}

	/**
	 * Requests the map points inside the visible box given by the two corner coordinates, plus the
	 * centre lat and lng, and returns them as a New_MListEntity.
	 */
	public static void getAreaPointList(String lat, String lng,
			String min_lat, String min_lng, String max_lat, String max_lng,
			final NetworkObjectResponseListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("lat", lat);
		params.put("lng", lng);
		// The "__field" value lists the columns the server should return, keeping only what the
		// entity needs.
		params.put(
				"__field",
				"res_id,userid,res_geo_lat,res_geo_lng,res_district_name,res_food_name,res_name,res_per_name,_book_order_total,"
						+ "_user_score,avatar,lastname,_distance,service_discount");
		// Corners are joined in the order min_lat, min_lng, max_lat, max_lng, e.g.
		// "39.9,116.3,40.0,116.5".
		params.put("points", min_lat + "," + min_lng + "," + max_lat + ","
				+ max_lng);

		BaseNetwork base = new BaseNetwork();
		base.postRequest(
				NetworkConstants.SEARCH_AREA_POINTLIST,
				"getAreaPointList", "获取屏幕内点数据", params,
				new BaseNetwork.getResponsetListener() {

					@Override
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							String data = jsonObject.getString("data");
							Gson gson = new Gson();
							New_MListEntity result = gson.fromJson(data,
									New_MListEntity.class);
							if (listener != null) {
								listener.getObjectResponse(requestFrom, result);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					@Override
					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}

	// 根据选择的内容请求 列表接口
	public static void selectListRequest(String lat, String lng, String p,
			String keyword, String district_id, String food_id, String per_id,
			final NetworkObjectResponseListener listener) {

		Map<String, String> params = new HashMap<String, String>();
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("p", p);
		params.put("district_id", district_id);
		params.put("food_id", food_id);
		params.put("per_id", per_id);
		// Same column list as the map query except the geo coordinates, since this list is not
		// drawn on the map.
		params.put(
				"__field",
				"res_id,userid,res_district_name,res_food_name,res_name,res_per_name,_book_order_total,_user_score,avatar,lastname,service_discount,_distance");
		// Same suffix trimming as getRestuarantList, but the key is "keyword" in the singular
		// here.
		if (keyword.endsWith("经理")) {
			params.put("keyword",
					keyword.substring(0,
							keyword.length() - 2));
		} else {
			params.put("keyword", keyword);
		}

		BaseNetwork base = new BaseNetwork();
		// Posts to the same endpoint as getRestuarantList but parses the reply as New_MListEntity
		// instead of RestaurantListData.
		base.postRequest(
				NetworkConstants.RESTUARANT_LIST,
				"selectListRequest", "获取搜索&筛选列表", params,
				new BaseNetwork.getResponsetListener() {

					@Override
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							String data = jsonObject.getString("data");
							Gson gson = new Gson();
							New_MListEntity result = gson.fromJson(data,
									New_MListEntity.class);
							if (listener != null) {
								listener.getObjectResponse(requestFrom,
										result);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					@Override
					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}

	// 获取主页筛选选项标签
	public static void getSelectTags(final NetworkMapsResponseListener listener) {
		BaseNetwork base = new BaseNetwork();
		base.postRequest(
				NetworkConstants.SEARCH_GET_TAGS,
				"getSelectTags", "获取筛选主页小标签", null,
				new BaseNetwork.getResponsetListener() {
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							String data = jsonObject.getString("data");
							Map<String, String> result = new HashMap<String, String>();
							// The server's "state" value is passed on under the key "status".
							result.put("status",
									jsonObject.getString("state"));
							// The tags are stored before the listener is told, so a listener can
							// read them from preferences right away; a missing "state" throws
							// first, and then nothing is stored.
							SharedPreferenceTools.setJSONSelectTags(data);
							if (listener != null) {
								listener.getMapsResponse(requestFrom, result);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}

	// 获得完整筛选选项
	public static void getSelectItems(final NetworkMapsResponseListener listener) {
		BaseNetwork base = new BaseNetwork();
		base.postRequest(
				NetworkConstants.SEARCH_GET_ITEMS,
				"getSelectItems", "获取完整筛选选项", null,
				new BaseNetwork.getResponsetListener() {
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							String data = jsonObject.getString("data");
							Map<String, String> result = new HashMap<String, String>();
							result.put("status",
									jsonObject.getString("state"));
							// Same order as getSelectTags: the reply text is stored first, then
							// only the state reaches the listener.
							SharedPreferenceTools.setJSONSelectItems(data);
							if (listener != null) {
								listener.getMapsResponse(requestFrom, result);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}

	// 获取餐厅评论列表
	public static void getResDiscussList(String res_id, String managerid,
			String p, final NetworkObjectResponseListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("res_id", res_id);
		params.put("user1_userid", managerid);
		params.put("p", p);
		// Asks only for the review and reviewer columns that New_RestaurantDiscussEntity maps.
		params.put(
				"__field",
				"id,user1_userid,user0_userid,score,content,dateline,user0_avatar,user0_username,nickname");

		BaseNetwork base = new BaseNetwork();
		base.postRequest(
				NetworkConstants.RESTUARANT_DISCUSSLIST,
				"getResDiscussList", "获取餐厅评论列表", params,
				new BaseNetwork.getResponsetListener() {

					@Override
					public void success(String requestFrom, String response) {
						try {
							JSONTokener jsonTokener = new JSONTokener(response);
							JSONObject jsonObject = (JSONObject) jsonTokener
									.nextValue();
							String data = jsonObject.getString("data");
							Gson gson = new Gson();
							New_RestaurantDiscussEntity discussList = gson
									.fromJson(data,
											New_RestaurantDiscussEntity.class);
							if (listener != null) {
								listener.getObjectResponse(requestFrom,
										discussList);
							}
						} catch (Exception e) {
							if (listener != null) {
								listener.getErrorMessage(requestFrom,
										"服务器没有响应，请稍后再试");
							}
						}
					}

					@Override
					public void fail(String requestFrom, String response) {
						listener.getErrorMessage(requestFrom, response);
					}
				});
	}
}
