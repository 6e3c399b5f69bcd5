/*
 * Uploads one image on a background thread and reports the server's reply as a string map. start
 * spawns a new task; doInBackground compresses the file in place and posts it with an "image_type"
 * field under the part name "file0" through ImageUpdate.upLoadImage. onPostExecute parses the
 * reply on the UI thread and gives the listener either the fields it found or null.
 */
package com.sytevex.android.user.network;

import android.os.AsyncTask;

import com.sytevex.android.user.constants.NetworkConstants;
import com.sytevex.android.user.interfaces.OneImageUpdateListener;
import com.sytevex.android.user.tools.ImageTools;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** 单张图片上传类 */
public class UploadImageTools extends AsyncTask<String, Void, String> {

	/**
	 * May be null, in which case results are parsed and then dropped.
	 */
	private OneImageUpdateListener listener = null;
	private Map<String, String> formParams = null;
	private Map<String, File> imageFiles = null;

	public UploadImageTools() {
	}

	public UploadImageTools(OneImageUpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * 启动async上传图片
	 * @param imagePath 图片路径
	 * @param type 图片类型
	 */
	public void start(String imagePath, String type) {
		// An AsyncTask can run only once, so each start builds a fresh task that shares this
		// listener. The fresh task runs on AsyncTask's shared thread pool.
		new UploadImageTools(listener).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, new String[] {imagePath, type});
	}

	@Override
	protected String doInBackground(String... params) {
		// Created on first use in this task; a task instance runs once, so each upload gets fresh
		// maps.
		if (imageFiles == null) {
			imageFiles = new HashMap<String, File>();
		}
		if (formParams == null) {
			formParams = new HashMap<String, String>();
		}
		File file = new File(params[0]);
		formParams.put("image_type", params[1]);
		imageFiles.put("file0", file);
		try {
			// 压缩图片
			ImageTools.compressImage(params[0], 100, params[0]);
			// 上传图片
			return ImageUpdate.upLoadImage(
					NetworkConstants.UPLOAD_IMAGE,
					formParams, imageFiles);
		} catch (Exception e) {
			System.out.println("UploadImageTools异常" + e);
			// The exception text is not a JSON object, so parsing it in onPostExecute fails and
			// the listener receives null.
			return e.toString();
		}
	}

	@Override
	protected void onPostExecute(String result) {

		super.onPostExecute(result);

		try {
			JSONTokener jsonTokener = new JSONTokener(result);
			JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
			Map<String, String> resultMap = new HashMap<String, String>();
			// Only state "1" counts as success and adds url and filename; any other state carries
			// the server's own message.
			if (jsonObject.getString("state").equals("1")) {
				JSONObject data = jsonObject.getJSONObject("data");
				resultMap.put("state",
						jsonObject.getString("state"));
				resultMap.put("message", "上传图片成功");
				resultMap.put("url", data.getString("url"));
				resultMap.put("filename", data.getString("filename"));
			} else {
				resultMap.put("state",
						jsonObject.getString("state"));
				resultMap.put("message",
						jsonObject.getString("message"));
			}
			if (listener != null) {
				listener.OneImageUpdateResult(resultMap);
			}
		} catch (JSONException | ClassCastException e) {
			System.out.println("UploadImageTools上传图片返回值解析异常：" + e);
			// 解析失败时回调空结果
			if (listener != null) {
				listener.OneImageUpdateResult(null);
			}
		}
	}
}
