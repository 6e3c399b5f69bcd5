/*
 * Sends form POST requests through Volley and sorts each reply into success or failure for a
 * getResponsetListener. A reply counts as success only when it parses as a JSON object whose state
 * is "1"; the raw text is then passed on. Empty replies, other states, parse errors and transport
 * errors all go to fail, each with a message.
 */
package com.sytevex.android.user.network;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.sytevex.android.user.volley.RequestManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BaseNetwork {
	
	/**
	 * 请求并返回
	 * @param path 请求地址
	 * @param ENTitle 请求来源（接口）
	 * @param data 提交的内容
	 * @param listener 监听结果对象
	 */
	public void postRequest(String path,
			final String ENTitle, final String CNTips,
			final Map<String, String> data,
			final getResponsetListener listener) {
		StringRequest postRequest = new StringRequest(
				Request.Method.POST,
				path,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						// response
						if (response == null || response.equals("")) {
							if (listener != null) listener.fail(ENTitle,
									"网络请求返回值异常");
						} else {
							try {
								JSONTokener jsonTokener = new JSONTokener(
										response);
								JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
								if (jsonObject.getString("state").equals("1")) {
									if (listener != null) listener.success(ENTitle,response);
								} else {
									if(listener != null) 
									{
										// Expired sessions are reported under the source "TIMEOUT"
										// instead of ENTitle, so callers can handle them the same
										// way for any request; for example, a message starting
										// with "^TIMEOUT^" yields fail("TIMEOUT", fixed text).
										if(jsonObject.getString("message").startsWith("^TIMEOUT^"))listener.fail("TIMEOUT","长时间没有登录身份已过期，请重新登录");
										else listener.fail(ENTitle,jsonObject.getString("message"));
									}
								}
							} catch (JSONException e) {
								if (listener != null) listener.fail(ENTitle,
										"返回结果无法解析");
							}

						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						if (listener != null) listener.fail(ENTitle, "请求发送异常");
					}
				}) {
					// A null map means Volley sends no form body.
					protected Map<String, String> getParams() {
						if (data != null) return data;
						else return null;
					}
				};
		// Tagging with ENTitle lets queued requests be cancelled by that name.
		postRequest.setTag(ENTitle);
		RequestManager.getRequestQueue().add(postRequest);
	}

	/**
	 * FromWhere is the ENTitle of the request, except that it is "TIMEOUT" for expired sessions.
	 */
	public interface getResponsetListener {
		void success(String FromWhere, String responseJSON);
		void fail(String FromWhere, String s);
	}
}
