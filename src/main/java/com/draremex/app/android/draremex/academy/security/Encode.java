/*
 * Signs request parameters. The list is sorted by name, each name is concatenated with its value,
 * the shared key is appended and the whole string is MD5-hashed. As a side effect, the same sorted
 * pairs are also written as a query string into the static getURL.
 */
package com.draremex.app.android.draremex.academy.security;

import com.draremex.app.Data.utils.MD5;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;

public class Encode {

    public static String http_security_key = "YOUR_HTTP_SECURITY_KEY";
    /**
     * This static field is overwritten by every call to encrypt(List), so it only holds the query
     * string from the most recent call.
     */
    public static String getURL;

    public Encode() {
    }

    /**
     * 请求参数
     */
    public static String encrypt(List<NameValuePair> dic) {
        StringBuffer paramStr = new StringBuffer();
        StringBuffer urlStr = new StringBuffer();
        if (null != dic && dic.size() != 0) {
            // Sorts the caller's list in place. Example: pairs b=2 and a=1 become a, b, giving
            // paramStr "a1b2" and getURL "a=1&b=2".
            Collections.sort(dic, new Comparator<NameValuePair>() {
                @Override
                public int compare(NameValuePair o1, NameValuePair o2) {
                    return o1.getName().compareTo(o2.getName());
                }
            });
            for (NameValuePair nameValuePair : dic) {
                paramStr.append(nameValuePair.getName() + (nameValuePair.getValue() == null ? "" : nameValuePair.getValue()));
                urlStr.append(nameValuePair.getName());
                urlStr.append("=");
                urlStr.append(nameValuePair.getValue());
                urlStr.append("&");
            }
        }
        // 去掉末尾的 "&"
        if (urlStr.length() > 0) {
            // Removes the trailing "&". A null or empty list leaves getURL as "" and hashes the
            // key on its own.
            urlStr.deleteCharAt(urlStr.length() - 1);
        }
        getURL = urlStr.toString();
        return encrypt(paramStr.toString(), http_security_key);
    }

    /**
     * 请求字符串
     */
    public static String encrypt(String requrlstr, String encryptKey) {
        // A null input string returns null without hashing; a null key hashes the input string
        // alone.
        String returnStr = null;
        if (null != requrlstr) {
            if (null != encryptKey) {
                returnStr = requrlstr + encryptKey;
            } else {
                returnStr = requrlstr;
            }
            returnStr = MD5.string2MD5UTF8(returnStr);
        }
        return returnStr;
    }
}
