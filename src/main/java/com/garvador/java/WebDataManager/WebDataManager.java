/*
 * Plain HttpURLConnection helpers. GET returns the body and lets IOException propagate. POST sends
 * the parameters as a UTF-8 form and returns an empty buffer on failure. Both read through read,
 * which buffers the whole body, reports progress and decodes it as UTF-8.
 */
package com.garvador.java.WebDataManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP 读写：GET 读取返回内容，POST 以表单提交参数
 */
public class WebDataManager {

	/**
	 * 15 seconds, applied to both connecting and reading.
	 */
	private static final int TIMEOUT = 15 * 1000;

	/**
	 * 下载进度回调
	 */
	public interface OnHttpProgressListener {
		void onProgress(long current, long total);
	}

	public static StringBuffer readContentFromGet(String url) throws IOException {
		return readContentFromGet(url, null);
	}

	/**
	 * The connection is always disconnected, and IOException reaches the caller, unlike
	 * writeContentFromPost.
	 */
	public static StringBuffer readContentFromGet(String url, OnHttpProgressListener listener) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		try {
			return read(connection, listener);
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * 提交表单；失败时返回空内容
	 */
	public static StringBuffer writeContentFromPost(String url, HashMap<String, String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Pairs are joined with & in HashMap iteration order. For example, {a: "1 2"}
					// becomes a=1+2, and a null value is sent as an empty string.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
				}
			}
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			return read(connection, null);
		} catch (IOException e) {
			// IOException here gives an empty buffer, so callers cannot tell a failure from an
			// empty reply.
			return new StringBuffer();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static StringBuffer read(HttpURLConnection connection, OnHttpProgressListener listener) throws IOException {
		InputStream in = connection.getInputStream();
		// This is -1 when the server sends no length, so listeners can see a total of -1.
		long total = connection.getContentLength();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, n);
			if (listener != null) {
				// Reports the running count of bytes read so far, not the size of each chunk.
				listener.onProgress(bytes.size(), total);
			}
		}
		in.close();
		// Decoding happens only after the whole body is read, so multi-byte UTF-8 characters split
		// across buffers stay intact.
		return new StringBuffer(bytes.toString("UTF-8"));
	}
}
