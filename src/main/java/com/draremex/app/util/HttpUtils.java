/*
 * Probes a URL with HEAD and 5-second timeouts without reading a body.
 */
package com.draremex.app.util;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** Whether the URL answers a HEAD request with a success code. */
	public static boolean exist(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("HEAD");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			int code = connection.getResponseCode();
			connection.disconnect();
			// For example, 200 or 204 gives true while 301 or 404 gives false, and any exception,
			// such as a malformed URL or a timeout, also gives false.
			return code >= 200 && code < 300;
		} catch (Exception e) {
			return false;
		}
	}
}
