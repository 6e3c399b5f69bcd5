/*
 * Streams a GET response into a file in 8 KB chunks and reports the result as an int instead of
 * throwing. Both a status other than 200 and any IOException give -1, and the finally block closes
 * what was opened.
 */
package com.sytevex.android.user.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helpers. Call them off the main thread.
 */
public class HttpUtils {

	/**
	 * 下载url到dirPath + fileName（dirPath以分隔符结尾），已有文件被覆盖
	 * @return 1 成功，-1 失败
	 */
	public static int downFile(String url, String dirPath, String fileName) {
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			// A 404, for example, returns -1 here before any file is opened.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return -1;
			}
			in = conn.getInputStream();
			// No separator is added: "a/" with "b.jpg" gives "a/b.jpg", but "a" with "b.jpg" gives
			// "ab.jpg". A failure while copying leaves a partial file behind.
			out = new FileOutputStream(new File(dirPath + fileName), false);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return 1;
		} catch (IOException e) {
			System.out.println("HttpUtils下载异常：" + e);
			return -1;
		} finally {
			// Close errors are ignored so that the result already chosen stands; the file is
			// closed first, then the stream, then the connection.
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
			if (conn != null) conn.disconnect();
		}
	}
}
