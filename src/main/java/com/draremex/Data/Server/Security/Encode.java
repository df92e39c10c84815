/*
 * Builds the request signature that is sent as the sig parameter: the pairs are sorted by name,
 * each name is joined to its value, the shared key is appended to the result, and the whole string
 * is MD5-hashed. The list form calls the string form, so both signatures end in the same hashing
 * step.
 */
package com.draremex.Data.Server.Security;

import com.draremex.app.Data.utils.MD5;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Encode {
	public static class NameValuePair {
		private String name;
		private String value;
		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}
		public NameValuePair(String name,String value) {
			this.name=name;
			this.value=value;
		}
	}
	public static String encrypt(List<NameValuePair> data) {
		StringBuffer buffer = new StringBuffer();
		if (data==null||data.size()==0) {
			 
		}
		else {
			// The caller's list is sorted in place, so the signature does not depend on the order
			// in which the pairs were added.
			Collections.sort(data, new Comparator<NameValuePair>() {

				@Override
				public int compare(NameValuePair object1, NameValuePair object2) {
					return object1.getName().compareTo(object2.getName());
				}
			});

			for (NameValuePair item : data) {
				String value=item.getValue();
				// 这些参数在计算签名前先解码
				if (item.getName().equalsIgnoreCase("device")
						||item.getName().equalsIgnoreCase("rom")
						||item.getName().equalsIgnoreCase("password"))
				{
					// These three values are URL-decoded before signing, so a value the caller has
					// already percent-encoded is signed in its plain form.
					value=URLDecoder.decode(value);
				}
				// Names and values are joined with no separator, so pairs (b,"2") and (a,"1") give
				// "a1b2". A null value adds only its name.
				buffer.append(item.getName() + (value == null ? "" : value));
			}
		}
		// An empty or null list still yields a hash: the empty string plus the key.
		return encrypt(buffer.toString(),
				http_security_key);
	}
	/**
	 * This is a mutable public static value, so any code that reassigns it changes every signature
	 * made after that.
	 */
	public static String http_security_key="YOUR_HTTP_SECURITY_KEY";

	public static String encrypt(String data, String key) {
		if (data == null) {
			return null;
		}
		// If key is null, only the data is hashed. A null data returns null before any hashing.
		if (key != null) {
			data += key;
		}
		return MD5.string2MD5UTF8(data);
	}

}
