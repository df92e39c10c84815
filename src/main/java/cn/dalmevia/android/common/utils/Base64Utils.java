package cn.dalmevia.android.common.utils;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * <pre>
 * @ClassName:  Base64Utils   
 * @Description:Base64 编码解码
 * </pre>
*/ 
public class Base64Utils {

	/**
	 * <pre>
	 * @param binaryData
	 * @return
	 * Encodes a byte array into Base64  
	 * </pre>
	 */
	public static String encode(byte[] binaryData) {
		// UTF-8 is a charset every Java runtime must support, so the catch is not expected to run;
		// null is returned only if it does.
		String str = null;
		try {
			str = new String(Base64.encodeBase64(binaryData), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return str;
	}

	/**
	 * Encodes a String into Base64 
	 * @param string
	 * @return
	 */
	public static String encode(String string) {
		String str = null;
		try {
			// The text is encoded as UTF-8 bytes first, so non-ASCII characters round-trip through
			// decodeString.
			str = new String(Base64.encodeBase64(string
					.getBytes("UTF-8")), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}

	/**
	 * 
	 * <pre>
	 * @param base64String
	 * @return
	 * Decodes Base64 data into octets
	 * </pre>
	 */
	public static byte[] decode(String base64String) {
		byte[] bytes = null;
		try {
			// A null argument throws NullPointerException here rather than returning null.
			bytes = Base64.decodeBase64(base64String.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
		}
		return bytes;
	}

	/**
	 * 
	 * <pre>
	 * @param string
	 * @return
	 * Decodes Base64 data into String
	 * </pre>
	 */
	public static String decodeString(String string) {
		String str = null;
		try {
			// The decoded bytes are read as UTF-8, matching encode(String).
			str = new String(Base64.decodeBase64(string.getBytes("UTF-8")),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}
}
