/*
 * Signs request parameters for sending. Both methods pass the caller's map through
 * Passport.getPassport, which adds sk, app_key and v. They copy every entry into a list of
 * NameValuePair and sign it with Encode.encrypt. getGetUrl returns an encoded query string that
 * ends in "sig=...". getPostParam returns the same map with a "sig" entry added. Any exception is
 * printed, and the method returns null.
 */
package com.draremex.Data.Server;

import com.draremex.Data.Server.Security.Encode;
import com.draremex.Data.Server.Security.Encode.NameValuePair;
import com.draremex.Data.Server.Security.Passport;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * url生成器
 *
 */
public class UrlGenerator
{
	/**
	 * 获取get样式的url 简单包装passport.map到get
	 * 
	 * @param params 参数列表，不需要验签
	 * @return 返回url样式的字符串，包括验签的结果
	 */
	public static String getGetUrl(HashMap<String, String> params)
	{

		Passport passport = Passport.getInstance();
		try
		{
			HashMap<String, String> gsonparams;
			gsonparams = passport.getPassport(params);
			Set<String> keys = gsonparams.keySet();
			Iterator<String> iter = keys.iterator();
			String key = "";
			StringBuilder builder = new StringBuilder();
			List<NameValuePair> paramssesion = new ArrayList<NameValuePair>();
			while (iter.hasNext())
			{
				key = iter.next();
				// A null value in the map throws NullPointerException here. The exception is
				// caught below, so the whole method returns null.
				NameValuePair postData = new NameValuePair(key, gsonparams.get(key).toString());
				paramssesion.add(postData);
				builder.append(key);
				builder.append("=");
				// The query carries the encoded value, but the signature is built from the raw
				// value: "a b" appears as "a+b" in the URL but is signed as "a b". Keys are not
				// encoded.
				builder.append(URLEncoder.encode(gsonparams.get(key).toString(), "UTF-8"));
				builder.append("&");
			}
			// The query order follows HashMap iteration, which does not affect the signature
			// because Encode sorts the pairs. The sig parameter itself is never signed.
			builder.append("sig="+Encode.encrypt(paramssesion));
			
			return builder.toString();
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		// Every path that fails reaches this point and returns null.
		try
		{
			return null;
		}
		catch (Exception e)
		{
		}
		return null;

	}

	/**
	 * 获取post请求的参数 简单包装passport.map到post
	 * 
	 * @param params 参数列表，不需要验签
	 * @return 返回包括验签结果的参数map
	 */
	public static HashMap<String, String> getPostParam(HashMap<String, String> params)
	{
		Passport passport = Passport.getInstance();
		try
		{
			// passport
			HashMap<String, String> gsonparams = passport.getPassport(params);
			// k V 值

			Set<String> keys = gsonparams.keySet();
			Iterator<String> iter = keys.iterator();
			String key = "";
			List<NameValuePair> paramssesion = new ArrayList<NameValuePair>();
			while (iter.hasNext())
			{
				key = iter.next();
				NameValuePair postData = new NameValuePair(key, gsonparams.get(key).toString());

				paramssesion.add(postData);
			}
			// "sig" is added only after the list is built, so it is not part of the signed data.
			// If the caller's map already had a "sig" entry, that entry is signed first and then
			// overwritten.
			gsonparams.put("sig", Encode.encrypt(paramssesion));
			return gsonparams;

		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		// Every path that fails ends here with null, just as in getGetUrl.
		try
		{
			return null;
		}
		catch (Exception e)
		{
		}
		return null;

	}

}
