/*
 * Records playback and download errors as one log4j error line, so they travel with the uploaded
 * log.
 */
package com.draremex.statistics;

import org.apache.log4j.Logger;

/**
 * 播放与下载错误统计：写入应用日志（随日志上传）
 */
public class ErrorUtils {

	private static final Logger log = Logger.getLogger(ErrorUtils.class);

	public static void uploadError(String uid, String videoId, String module, String code, String url, String speed) {
		// Fields are written as key=value pairs, and a null argument prints as "null".
		log.error("error uid=" + uid + " videoId=" + videoId + " module=" + module + " code=" + code + " url=" + url
				+ " speed=" + speed);
	}
}
