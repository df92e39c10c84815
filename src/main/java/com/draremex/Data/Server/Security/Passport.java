/*
 * Keeps the session passport, sent as "sk", both in a static field and in the "passport_sp"
 * SharedPreferences. getPassport(map) then stamps sk, app_key and v onto outgoing parameter maps.
 * It also produces a device id that stays the same across runs: it looks first in the "LOGIN_INFO"
 * preferences, then in a config file under the download path, and only then builds a new id.
 * setContext must run before setPassport or the passport lookup, because both read preferences
 * through appContext.
 */
package com.draremex.Data.Server.Security;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.draremex.app.Data.download.DownloadData;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.HashMap;
import java.util.UUID;

import org.apache.log4j.Logger;

/**
 * 请求发送方的控制中心
 * 
 *
 */
public class Passport
{
	private static final String KEY_LOGIN_TOKEN = "KEY_LOGIN_TOKEN";
	private static final String KEY_PASSPORT = "key_passport";
	private static final String PASSPORT_SP = "passport_sp";

	/**
	 * The new value goes into memory and into preferences, so it is still there after the process
	 * restarts.
	 */
	public static void setPassport(String newPassPort)
	{
		passport = newPassPort;
		SharedPreferences preferences = Passport.appContext.getSharedPreferences(PASSPORT_SP,
				Context.MODE_PRIVATE);
		preferences.edit().putString(KEY_PASSPORT, newPassPort).commit();
		log.debug("setPassport");
	}

	/**
	 * Holds the context set by setContext; it is null until that call.
	 */
	private static Context appContext;

	public static void setContext(Context context)
	{
		appContext = context;
	}
	protected static final Logger log = Logger.getLogger(Passport.class.getSimpleName());
	public static String tag = "Passport";
	/**
	 * The value "sk" means unset: the private getPassport() then falls back to the value stored in
	 * preferences.
	 */
	private static String passport = "sk";

	/**
	 * @return
	 */
	private static String getPassport()
	{
		String tempPassPort = "";
		// The check ignores case. A preferences hit is returned but not written into the field, so
		// each call reads preferences again until setPassport is called.
		if (passport.equalsIgnoreCase("sk"))
		{// 未赋值
			SharedPreferences preferences = Passport.appContext.getSharedPreferences(PASSPORT_SP,
					Context.MODE_PRIVATE);
			String cache = preferences.getString(KEY_PASSPORT, null);
			if (cache == null)
			{
				tempPassPort = passport;
			}
			else
			{
				tempPassPort = cache;
				log.debug("getPassport from cache");
			}

		}
		else
		{
			tempPassPort = passport;
		}
		return tempPassPort;
	}

	/**
	 * The instance is created on first use. It keeps no state of its own, because every field is
	 * static.
	 */
	public static Passport getInstance()
	{
		if (self == null)
		{
			self = new Passport();
		}
		return self;
	}

	public static Passport self = null;

	/**
	 * 获取令牌，包括passport，一些key 以及其他信息
	 * 
	 * @param map 传入map必须包括某些key
	 * @return 返回一个包括passport值的map
	 * @throws Exception
	 */
	public HashMap<String, String> getPassport(HashMap<String, String> map) throws Exception
	{
		// This can only be true after setPassport(null), because the field starts as "sk".
		if (passport == null)
		{
			throw new Exception("passport is null Exception");
		}
		/*
		 * 加入passport 校验
		 */
		map.put("sk", getPassport());
		// The caller's map is changed in place and then returned. Any existing sk, app_key or v
		// entries are overwritten, and a null map throws.
		map.put("app_key", "YOUR_APP_KEY");
		map.put("v", "1.0");
		log.debug("getPassport map");
		return map;
	}

	/**
	 * 获取deviceid
	 * 
	 * @return
	 */
	public static String getDeviceId(Context context)
	{

		SharedPreferences preferences = context.getSharedPreferences("LOGIN_INFO", Context.MODE_PRIVATE);
		String token = preferences.getString(KEY_LOGIN_TOKEN, null);
		log.debug("getDeviceId from local cache:" + token);
		// A blank or whitespace-only value counts as missing.
		if (token == null || token.trim().equals(""))
		{// 未赋值
			token = getDeviceFromSdcard();
			if (token == null || token.trim().equals(""))
			{// 如果sdcard没有保存设备号
				token = getInnerDeviceId(context, preferences);
				// A new id is stored in both places. An id found on the sdcard is not copied into
				// preferences, so later calls read the file again.
				preferences.edit().putString(KEY_LOGIN_TOKEN, token).commit();
				save2Sdcard(token);
				log.debug("getDeviceId:" + token);
			}

		}

		return token;
	}

	/**
	 * 保存设备号到sdcard
	 * 
	 * @param token
	 */
	private static void save2Sdcard(String token)
	{
		log.debug("prepar write device id to sdcard:" + token);
		String status = Environment.getExternalStorageState();
		// The method writes only when external storage is mounted. It replaces downloadPath/config
		// with the id bytes, and any failure is only logged.
		if (Environment.MEDIA_MOUNTED.equals(status))
		{
			log.debug("sdcard status MEDIA_MOUNTED" + token);
			String downloadpath = DownloadData.downloadPath;

			try
			{
				FileOutputStream fos = new FileOutputStream(downloadpath + "/config");
				fos.write(token.getBytes());
				fos.close();
				log.debug("write device id:" + token + " success");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				log.debug("write device id:" + token + " faild," + e.getMessage());
			}
		}
	}

	/**
	 * 获取从Sdcard中读到的设备号
	 * <p>
	 * 如果没有null
	 * 
	 * @return
	 */
	private static String getDeviceFromSdcard()
	{
		log.debug("prepar read device id from sdcard");
		String status = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(status))
		{
			log.debug("sdcard status MEDIA_MOUNTED");
			String downloadpath = DownloadData.downloadPath;
			try
			{
				// Only the first line is read. An empty file gives null, which makes getDeviceId
				// create a new id.
				BufferedReader reader = new BufferedReader(new FileReader(downloadpath + "/config"));
				String str = reader.readLine();
				log.debug("read device id:" + str + " success");
				reader.close();
				return str;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				log.debug("read device id faild " + e.getMessage());
			}
		}
		return null;
	}

	/**
	 * 获取设备的唯一编号
	 * <p>
	 * 此方式结合了uuid
	 * 
	 * @param preferences
	 * 
	 * @return
	 */
	public static String getInnerDeviceId(Context context, SharedPreferences preferences)
	{
		// The id is "a", then a source tag, then the value. The sources are tried in order: wifi
		// MAC, IMEI, SIM serial, then a stored UUID. For example, an IMEI of 123 gives "aimei123".
		StringBuilder buffer = new StringBuilder();
		buffer.append("a");
		try
		{
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wm.getConnectionInfo();
			String deviceMac = info.getMacAddress();
			if (!isEmpty(deviceMac))
			{
				buffer.append("wifi");
				buffer.append(deviceMac);

			}
			else
			{
				TelephonyManager tmanager = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tmanager.getDeviceId();
				if (!isEmpty(imei))
				{
					buffer.append("imei");
					buffer.append(imei);

				}
				else
				{
					String serialNumber = tmanager.getSimSerialNumber();
					if (!isEmpty(serialNumber))
					{
						buffer.append("sn");
						buffer.append(serialNumber);

					}
					else
					{
						String uuid = getUUID(context, preferences);

						if (!isEmpty(uuid))
						{
							buffer.append("id");
							buffer.append(uuid);

						}
					}
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any exception, such as a null service or a missing permission, falls back to the
			// stored UUID with the "id" tag.
			buffer.append("id").append(getUUID(context, preferences));
		}
		log.debug("getDeviceId : " + buffer.toString());
		return buffer.toString();
	}

	/**
	 * Null and whitespace-only strings both count as empty.
	 */
	private static boolean isEmpty(String wifiMac)
	{
		if (wifiMac == null || wifiMac.trim().equals(""))
		{
			return true;
		}
		return false;
	}

	public static String getUUID(Context context, SharedPreferences preferences)
	{
		// The random UUID is made once and kept under "sysCacheMap" in the given preferences, so
		// later calls return the same value. The context is not used.
		String sysCacheMap = preferences.getString("sysCacheMap", null);
		if (sysCacheMap == null)
		{
			sysCacheMap = UUID.randomUUID().toString();
			preferences.edit().putString("sysCacheMap", sysCacheMap).commit();
			log.debug("getUUID : " + sysCacheMap);
		}
		return sysCacheMap;
	}
}
