/*
 * Hashes a string with the platform MessageDigest and renders the 16-byte result as lowercase hex.
 * The two public methods differ only in how the text becomes bytes.
 */
package com.draremex.app.Data.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，32 位小写十六进制
 */
public class MD5 {

	/**
	 * Uses the platform default charset, so for non-ASCII text the result can differ from
	 * string2MD5UTF8.
	 */
	public static String string2MD5(String text) {
		return toHex(digest(text.getBytes()));
	}

	public static String string2MD5UTF8(String text) {
		try {
			return toHex(digest(text.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] digest(byte[] bytes) {
		try {
			return MessageDigest.getInstance("MD5").digest(bytes);
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// The mask turns the signed byte into 0 to 255, so -1 prints as "ff", and %02x pads 10
			// to "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
