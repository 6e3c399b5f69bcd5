/*
 * Wraps six order-related server calls. Each static method packs its arguments into a string map,
 * posts it through a new BaseNetwork to an endpoint from NetworkConstants, and parses the reply in
 * an anonymous callback. A reply is either copied field by field into a string map for a
 * NetworkMapsResponseListener, or its "data" part is handed to Gson for a
 * NetworkObjectResponseListener. Any exception during parsing or delivery becomes a fixed "server
 * not responding" message, while transport failures pass BaseNetwork's own text through. No state
 * is shared between calls, and a null listener just drops the result.
 */
package com.sytevex.android.user.network;

import com.google.gson.Gson;
import com.sytevex.android.user.constants.NetworkConstants;
import com.sytevex.android.user.entity.NewOrderEntity;
import com.sytevex.android.user.entity.OrderDetailEntity;
import com.sytevex.android.user.entity.OrderListData;
import com.sytevex.android.user.interfaces.NetworkMapsResponseListener;
import com.sytevex.android.user.interfaces.NetworkObjectResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OrderNetwork {
	
	
	
	
	/*
	 * 创建新订单
	 */
	public static void createNewOrder(NewOrderEntity dto, final NetworkMapsResponseListener listener) {
		// Keys are the server's form field names, with "__sid" carrying the session id; type and
		// purpose get +"" so they fit the string-only map whatever their declared type.
		Map<String, String> param = new HashMap<String, String>();
		param.put("__sid", dto.getSid());
		param.put("res_id", dto.getRes_id());
		param.put("own_userid", dto.getOwn_userid());
		param.put("book_userid", dto.getBook_userid());
		param.put("num", dto.getNum());
		param.put("book_time", dto.getBook_time());
		param.put("type", dto.getType()+"");
		param.put("purpose", dto.getPurpose()+"");
		param.put("remarks", dto.getRemarks());
		// Both callbacks forward requestFrom unchanged, so one listener shared by several calls
		// can tell which request a result or error belongs to.
		new BaseNetwork().postRequest(NetworkConstants.ORDER_CREATENEWORDER, "createNewOrder", "创建新订单", param, new BaseNetwork.getResponsetListener() {
			
			@Override
			public void success(String requestFrom, String response) {
				try {
					JSONTokener jsonParser = new JSONTokener(response);
					// The cast throws ClassCastException if the body is a JSON array or scalar;
					// the catch below turns that into the generic error.
					JSONObject json = (JSONObject) jsonParser.nextValue();
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("state", json.getString("state"));
					// getJSONObject("data") throws when "data" is absent, so a reply that carries
					// only a state ends in the generic error rather than a map holding that state.
					maps.put("res_book_id", json.getJSONObject("data").getString("res_book_id"));
					// The listener runs inside the try, so an exception thrown by the listener's
					// own code is also caught and reported as a server error.
					if(listener!=null){
						listener.getMapsResponse(requestFrom, maps);
					}
				} catch (Exception e) {
					if(listener!=null){
						listener.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
					}
				}
				
			}
			
			@Override
			public void fail(String requestFrom, String response) {
				// Transport-level failures keep BaseNetwork's message instead of the fixed text
				// used for parse failures.
				if(listener!=null){
					listener.getErrorMessage(requestFrom, response);
				}
			}
		});
	}
	
	/*
	 * 获取订单列表
	 */
	public static void getOrderList(String sid, String userid,String p, final NetworkObjectResponseListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("__sid", sid);
		param.put("userid", userid);
		param.put("p", p);
		new BaseNetwork().postRequest(NetworkConstants.ORDER_GETLIST, "getOrderList", "获取订单列表", param, new BaseNetwork.getResponsetListener() {
			
			@Override
			public void success(String requestFrom, String response) {
				try {
					JSONTokener jsonParser = new JSONTokener(response);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					// Android's org.json getString coerces a nested object to its JSON text, which
					// Gson then parses into the entity.
					String jsonData = json.getString("data");
					Gson gson = new Gson();
					// Gson fills OrderListData by matching JSON keys to field names; keys with no
					// matching field are ignored, and fields absent from the JSON keep their
					// defaults.
					OrderListData data = gson.fromJson(jsonData, OrderListData.class);
					if(listener!=null){
						listener.getObjectResponse(requestFrom, data);
					}
				} catch (Exception e) {
					if(listener!=null){
						listener.getErrorMessage(requestFrom,"服务器没有响应，请稍后再试");
					}
				}
			}
			
			@Override
			public void fail(String requestFrom, String response) {
				if(listener!=null){
					listener.getErrorMessage(requestFrom, response);
				}
			}
		});
	}
	
	/*
	 * 获取订单详情
	 */
	public static void getOrderDetail(String sid, String orderid,String userid, final NetworkObjectResponseListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("__sid", sid);
		param.put("orderid", orderid);
		param.put("userid", userid);
		new BaseNetwork().postRequest(NetworkConstants.ORDER_GETDETAIL, "getOrderDetail", "获取订单详情", param, new BaseNetwork.getResponsetListener() {
			
			@Override
			public void success(String requestFrom, String response) {
				try {
					JSONTokener jsonParser = new JSONTokener(response);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					String jsonData = json.getString("data");
					Gson gson = new Gson();
					// The same two-stage parse as the list call: org.json extracts "data" as text,
					// then Gson maps it onto OrderDetailEntity.
					OrderDetailEntity data = gson.fromJson(jsonData, OrderDetailEntity.class);
					if(listener!=null){
						listener.getObjectResponse(requestFrom, data);
					}
				} catch (Exception e) {
					if(listener!=null){
						listener.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
					}
				}
			}
			
			@Override
			public void fail(String requestFrom, String response) {
				if(listener!=null){
					listener.getErrorMessage(requestFrom, response);
				}
			}
		});
	}
	
	/*
	 * 设置订单状态
	 */
	public static void setOrderStatus(String sid, String orderid,String status, final NetworkMapsResponseListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("__sid", sid);
		param.put("orderid", orderid);
		param.put("status", status);
		new BaseNetwork().postRequest(NetworkConstants.ORDER_SETSTATUS, "setOrderStatus", "设置订单状态", param, new BaseNetwork.getResponsetListener() {
			
			@Override
			public void success(String requestFrom, String response) {
				try {
					JSONTokener jsonParser = new JSONTokener(response);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					Map<String, String> maps = new HashMap<String, String>();
					// Both "state" and "message" must be present at the top level; if either is
					// missing, getString throws and no map is delivered.
					maps.put("state", json.getString("state"));
					maps.put("message", json.getString("message"));
					if(listener!=null){
						listener.getMapsResponse(requestFrom, maps);
					}
				} catch (Exception e) {
					if(listener!=null){
						listener.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
					}
				}
			}
			
			@Override
			public void fail(String requestFrom, String response) {
				if(listener!=null){
					listener.getErrorMessage(requestFrom, response);
				}
			}
		});
	}
	
	/*
	 * 获取订单状态
	 */
	public static void getOrderStatus(String sid, String orderid, final NetworkMapsResponseListener listener) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("__sid", sid);
		param.put("orderid", orderid);
		new BaseNetwork().postRequest(NetworkConstants.ORDER_GETSTATUS, "getOrderStatus", " 获取订单状态", param, new BaseNetwork.getResponsetListener() {
			
			@Override
			public void success(String requestFrom, String response) {
				try {
					JSONTokener jsonParser = new JSONTokener(response);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					// "data" is read before the map is built, so a reply without it fails before
					// anything reaches the listener.
					JSONObject data = json.getJSONObject("data");
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("state", json.getString("state"));
					// The order's status comes from inside "data", while "state" comes from the
					// top level, so the map mixes two levels of the reply.
					maps.put("status", data.getString("status"));
					if(listener!=null){
						listener.getMapsResponse(requestFrom, maps);
					}
				} catch (Exception e) {
					if(listener!=null){
						listener.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
					}				
				}
			}
			
			@Override
			public void fail(String requestFrom, String response) {
				if(listener!=null){
					listener.getErrorMessage(requestFrom, response);
				}
			}
		});
	}
	
	/*
	 *  发表(修改)订单评论
	 */
	public static void sendOrderDiscuss(String sid, String res_book_id,String res_id, String own_userid, String userid,String score,String content, final NetworkMapsResponseListener listener) {
		// The same call serves both a new comment and an edit of an existing one; res_book_id is
		// the key that creates/ returns on order creation.
		Map<String, String> param = new HashMap<String, String>();
		param.put("__sid", sid);
		param.put("res_book_id", res_book_id);
		param.put("res_id", res_id);
		param.put("own_userid", own_userid);
		param.put("userid", userid);
		param.put("score", score);
		param.put("content", content);
		new BaseNetwork().postRequest(NetworkConstants.ORDER_SEND_DISCUSS, "sendOrderDiscuss", " 发表(修改)订单评论", param, new BaseNetwork.getResponsetListener() {
			
			@Override
			public void success(String requestFrom, String response) {
				try {
					JSONTokener jsonParser = new JSONTokener(response);
					JSONObject json = (JSONObject) jsonParser.nextValue();
					Map<String, String> maps = new HashMap<String, String>();
					// Parsing matches setOrderStatus: only "state" and "message" are copied, and
					// any other fields in the reply are discarded.
					maps.put("state", json.getString("state"));
					maps.put("message", json.getString("message"));
					if(listener!=null){
						listener.getMapsResponse(requestFrom, maps);
					}
				} catch (Exception e) {
					if(listener!=null){
						listener.getErrorMessage(requestFrom, "服务器没有响应，请稍后再试");
					}
				}
			}
			
			@Override
			public void fail(String requestFrom, String response) {
				// The raw failure text reaches the listener under the same requestFrom tag as a
				// success would.
				if(listener!=null){
					listener.getErrorMessage(requestFrom, response);
				}
			}
		});
	}
	
	
	
	
	
	

}
