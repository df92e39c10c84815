/*
 * Formats download data for display: percentages, rounded decimals, clock-style durations, byte
 * sizes, query-free URLs, stack traces and a comma-joined download record. formatProgress and
 * getDownloadInfoString both go through formatDecimal, which rounds with BigDecimal and returns
 * "0.0" whenever parsing or rounding throws. All methods are static and share no state.
 */
package com.draremex.app.Data.utils;

import com.draremex.app.Data.download.DownloadInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.math.BigDecimal;

public class StringUtils {
	
	/**
	 * 将数字转换为百分数，用于描述下载进度
	 * @param value 目标值
	 * @param total 除数
	 * @return 结果
	 */
	public static String formatProgress(long value, long total) {
		// The cast happens before dividing, so the division is not integer division: 512 of 2048
		// gives 25.0 and then "25.0". A total of zero gives NaN or infinity, which BigDecimal
		// rejects, so the result is "0.0".
		return formatDecimal((double) value / total * 100, 2);
	}

	/**
	 * 格式化数字，四舍五入保留 bit 位小数.
	 * 
	 * @param value 要格式化的数字
	 * @param bit 保留几位小数 
	 * @return 格式化后的结果
	 */
	public static String formatDecimal(double value, int bit) {
		String ret = "0.0";
		try {
			// new BigDecimal(double) keeps the exact binary value, so rounding works on that value
			// rather than on the decimal text the double prints as.
			BigDecimal bigDecimal = new BigDecimal(value);
			double b = bigDecimal.setScale(bit, BigDecimal.ROUND_HALF_UP).doubleValue(); // 四舍五入保留位数
			// Going back through double drops trailing zeros: 25.5 with bit 2 gives "25.5", and a
			// whole number such as 25 gives "25.0".
			ret = formatNull(String.valueOf(b));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	

	/**
	 * 格式化数字，四舍五入保留 bit 位小数.
	 * 
	 * @param s 要格式化的数字
	 * @param bit 保留几位小数 
	 * @return 格式化后的结果
	 */
	public static String formatDecimal(String s, int bit) {
		String ret = "0.0";
		try {
			// Text is parsed exactly, so "2.675" with bit 2 gives "2.68". Malformed text such as
			// "NaN" throws and leaves the "0.0" default.
			BigDecimal bigDecimal = new BigDecimal(s);
			double b = bigDecimal.setScale(bit, BigDecimal.ROUND_HALF_UP).doubleValue(); // 四舍五入保留位数
			ret = formatNull(String.valueOf(b));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * <pre>
	 * 将毫秒数转换为 时:分:秒，超过一天时返回“大于一天”
	 * formatDuring(1100) = 0:0:1
	 * formatDuring(60 * 1000) = 0:1:0
	 * formatDuring(5 * 60 * 1000) = 0:5:0
	 * </pre>
	 * 
	 * @param mss 毫秒数
	 * @return 几小时:几分:几秒
	 */
	public static String formatDuring(long mss) {
		String s = "0";
		// Each unit takes the remainder left by the next larger unit before dividing. For example,
		// 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, which prints as "1:2:5" with no zero
		// padding.
		long days = mss / (1000L * 60 * 60 * 24);
		long hours = (mss % (1000L * 60 * 60 * 24)) / (1000L * 60 * 60);
		long minutes = (mss % (1000L * 60 * 60)) / (1000L * 60);
		long seconds = (mss % (1000L * 60)) / 1000L;

		StringBuilder sBuilder = new StringBuilder();

		// Any duration of one day or more returns a fixed message in place of the clock value.
		if (days != 0) {
			sBuilder.append("\u5927\u4e8e\u4e00\u5929");
			s = sBuilder.toString();
		} else {
			sBuilder.append(hours);
			sBuilder.append(":");
			sBuilder.append(minutes);
			sBuilder.append(":");
			sBuilder.append(seconds);
			s = sBuilder.toString();
		}
		return s;
	}

	/**
	 * 转换文件大小.
	 * 
	 * @param fileSize .
	 * @return
	 */
	public static String formatFileSize(long fileSize) {
		String sFileSize = null;
		// Each step divides by 1024 and returns at the first unit whose value is below 1024. For
		// example, 1,572,864 becomes 1536 KB and then 1.5 MB, which prints as "1.50MB". Values
		// under 1024 return the raw count, such as "500Byte".
		if (fileSize > 0) {
			double kiloByte = fileSize / 1024.00;
			if (kiloByte < 1 && kiloByte > 0) {
				return fileSize + "Byte";
			}
			double megaByte = kiloByte / 1024.00;
			if (megaByte < 1) {
				// String.format uses the default locale, so the decimal separator can be a comma.
				sFileSize = String.format("%.2f", kiloByte);
				return sFileSize + "KB";
			}

			double gigaByte = megaByte / 1024.00;
			if (gigaByte < 1) {
				sFileSize = String.format("%.2f", megaByte);
				return sFileSize + "MB";
			}

			double teraByte = gigaByte / 1024.00;
			if (teraByte < 1) {
				sFileSize = String.format("%.2f", gigaByte);
				return sFileSize + "GB";
			}
			// Sizes of 1024 GB or more always stay in TB, however large they are.
			sFileSize = String.format("%.2f", teraByte);
		} else {
			// Zero and negative sizes both return "0KB".
			return "0KB";
		}
		return sFileSize + "TB";
	}
	
	/**
	 * 转换文件大小.
	 * 
	 * @param fileSize .
	 * @return
	 */
	public static String formatFileSizeRounded(long fileSize) {
		String sFileSize = null;
		if (fileSize > 0) {
			double kiloByte = fileSize / 1024.00;
			if (kiloByte < 1 && kiloByte > 0) {
				return fileSize + "Byte";
			}
			double megaByte = kiloByte / 1024.00;
			if (megaByte < 1) {
				// %.0f rounds half up, so 1.5 MB prints as "2MB".
				sFileSize = String.format("%.0f", kiloByte);
				return sFileSize + "KB";
			}

			double gigaByte = megaByte / 1024.00;
			if (gigaByte < 1) {
				sFileSize = String.format("%.0f", megaByte);
				return sFileSize + "MB";
			}

			double teraByte = gigaByte / 1024.00;
			if (teraByte < 1) {
				sFileSize = String.format("%.0f", gigaByte);
				return sFileSize + "GB";
			}
			sFileSize = String.format("%.0f", teraByte);
		} else {
			return "0KB";
		}
		return sFileSize + "TB";
	}

	/**
	 * 判断字符串是否为 null
	 * 
	 * @param string
	 * @return
	 */
	public static String formatNull(String string) {
		// Null, empty text and the literal text "null" in any letter case all map to "0".
		if (string == null || "null".equalsIgnoreCase(string) || "".equals(string)) {
			return "0";
		}
		return string;
	}

	public static String getPath(String u) {
		if (u == null || "null".equalsIgnoreCase(u) || "".equals(u)) {
			return "0";
		}
		// Everything from the first "?" onward is cut off, so "a/b.mp4?x=1" becomes "a/b.mp4".
		int index = u.indexOf("?");
		if (index != -1) {
			u = u.substring(0, index);
		}
		return u;
	}

	/**
	 * 将异常堆栈信息转为字符串形式.
	 * @param ex 异常对象.
	 * @return
	 */
	public static String exception2String(Exception ex) {
		StringBuffer sb = new StringBuffer();
		Writer writer = new StringWriter();
		PrintWriter pw = new PrintWriter(writer);
		// Prints the main trace, then walks getCause until it reaches null and prints each cause
		// as its own full trace.
		ex.printStackTrace(pw);
		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(pw);
			cause = cause.getCause();
		}
		// Closing flushes the PrintWriter so that the StringWriter holds all of the text before it
		// is read.
		pw.close();
		String result = writer.toString();
		sb.append(result);
		return sb.toString();
	}

    public static String getDownloadInfoString(DownloadInfo info) {
        StringBuilder sb = new StringBuilder();
        try {
            // The record starts with a leading comma, followed by name, url, progress, size,
            // status name and percent.
            sb.append(",");
            sb.append(info.getName());
            sb.append(",");
            sb.append(info.getUrl());
            sb.append(",");
            sb.append(info.getProgress());
            sb.append(",");
            sb.append(info.getSize());
            sb.append(",");
            sb.append(info.getStatus().name());
            sb.append(",");
            // A size of zero produces "NaN" or "Infinity", which formatDecimal turns into "0.0".
            // An exception thrown partway, such as a null status, is caught and the fields
            // appended so far are returned.
            sb.append(formatDecimal(String.valueOf(info.getProgress() * 100.0 / info.getSize()), 2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
