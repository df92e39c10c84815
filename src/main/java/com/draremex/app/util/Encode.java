/*
 * Signs request parameters: encrypt(List) sorts pairs by name, joins each name with its value, and
 * passes that to encrypt(String, String), which hashes it with the key appended via
 * MD5.string2MD5UTF8. It also writes a name=value&... query string to the static getURL, so read
 * getURL after that call; each call overwrites it.
 */
package com.draremex.app.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

import com.draremex.app.Data.utils.MD5;

/**
 * http 的一些安全处理。
 *
 */
public class Encode {
    /**
     *http的安全处理key
     */
    public static String http_security_key = "YOUR_HTTP_SECURITY_KEY";
    public static String getURL;

    public static String encrypt(List<NameValuePair> args) {
        StringBuffer nameStringBuffer = new StringBuffer();
        StringBuffer valueStringBuffer = new StringBuffer();
        if (args == null || args.size() == 0) {
        } else {
            // Sorts the caller's list in place, by name only; Collections.sort is stable, so equal
            // names keep their relative order.
            Collections.sort(args, new Comparator<NameValuePair>() {
                public int compare(NameValuePair a, NameValuePair b) {
                    return (a.getName()).compareTo(b.getName());
                }
            });
            Iterator<NameValuePair> iterator = args.iterator();

            while (iterator.hasNext()) {
                NameValuePair tempPair = iterator.next();
                // Example: pairs b=2 then a=1 build "a1b2" here and "a=1&b=2" for getURL.
                nameStringBuffer.append(tempPair.getName()
                        + (tempPair.getValue() == null ? "" : tempPair.getValue()));
                valueStringBuffer.append(tempPair.getName());
                valueStringBuffer.append("=");
                valueStringBuffer.append(tempPair.getValue());
                valueStringBuffer.append("&");
            }
        }
        if (valueStringBuffer.length() > 0) {
            // Drops the trailing ampersand; skipped when no pairs were given.
            valueStringBuffer.deleteCharAt(valueStringBuffer.length() - 1);
        }
        getURL = valueStringBuffer.toString();
        return encrypt(nameStringBuffer.toString(), http_security_key);
    }

    public static String encrypt(String string, String key) {
        // A null string returns null without hashing; a null key hashes the string alone.
        return string == null ? null : MD5.string2MD5UTF8(key == null ? string
                : string + key);
    }
}
