/*
 * Builds a multipart/form-data POST by hand over HttpURLConnection. Each text parameter and each
 * file becomes a part: a boundary line, its headers, a blank line, then the content. A closing
 * boundary follows, and the response body is read back as UTF-8. The one static method owns the
 * connection from opening to disconnect, and the outer finally disconnects on every path,
 * including when an IOException escapes to the caller.
 */
package com.sytevex.android.user.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 图片上传：multipart/form-data POST（UTF-8）
 */
public class ImageUpdate {

	/**
	 * CRLF, the line ending that multipart headers and boundaries use.
	 */
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * Posts one text part per entry of params and one file part per entry of files, each under
	 * its map key. Run it off the main thread.
	 * @return the response body (an error status's body too), "" when there is none; never null
	 */
	public static String upLoadImage(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		// The millisecond time makes the boundary differ from call to call. It is never compared
		// against the file bytes, so a part that happened to contain it would split the body.
		String boundary = "----ImageUpdate" + System.currentTimeMillis();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			// This boundary must match the one written before each part and at the end of the
			// body.
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			// 文本参数
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					// Each part opens with "--" plus the boundary; the closing line adds "--"
					// after it as well.
					part.append(PREFIX).append(boundary).append(LINE_END);
					part.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"")
							.append(LINE_END);
					part.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
					part.append(LINE_END);
					// StringBuilder appends a null value as the text "null".
					part.append(entry.getValue()).append(LINE_END);
					out.write(part.toString().getBytes("UTF-8"));
				}
			}
			// 文件
			if (files != null) {
				for (Map.Entry<String, File> entry : files.entrySet()) {
					File file = entry.getValue();
					String name = file.getName();
					String lower = name.toLowerCase();
					// The name is lower-cased first, so "A.JPG" also gets image/jpeg; any other
					// extension, such as .png, is sent as application/octet-stream.
					String type = (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) ? "image/jpeg"
							: "application/octet-stream";
					StringBuilder head = new StringBuilder();
					head.append(PREFIX).append(boundary).append(LINE_END);
					head.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"; filename=\"").append(name).append("\"").append(LINE_END);
					head.append("Content-Type: ").append(type).append(LINE_END);
					head.append(LINE_END);
					out.write(head.toString().getBytes("UTF-8"));
					// A missing file throws FileNotFoundException here, after earlier parts have
					// already been written. It reaches the caller as an IOException, and the outer
					// finally still disconnects.
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int len;
						while ((len = in.read(buffer)) != -1) {
							out.write(buffer, 0, len);
						}
					} finally {
						in.close();
					}
					// This CRLF ends the file part before the next boundary.
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			// The closing "--boundary--" marks the end of the body.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			// 读取返回内容
			int code = conn.getResponseCode();
			// For statuses of 400 and above, getInputStream throws, so the error stream is read
			// instead. It may be null, which gives "" below.
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				return "";
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					body.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
			// The body is decoded as UTF-8 whatever charset the response headers name.
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
