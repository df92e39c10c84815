/*
 * Scrambles and restores video files in place by XOR-ing their first 3000 bytes with a repeating
 * key, and builds MD5-named video URLs. decodeVideo and encodeVideo read the first 8 bytes and
 * check for "ftyp", the MP4 file-type marker, to tell whether a file is plain. They then call
 * processVideo, which undoes itself when applied twice. processVideoURL derives a base name from
 * the shape of a URL's path and passes it to encodeURL, while refreshURL and getLowDefinitionURL
 * rewrite "_phone.m3u8" stream URLs.
 */
package com.draremex.app.Data.utils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;

public class VideoUtils {

	private final static String TAG = "VideoUtils";
	private final static String ENCODE_VIDEO_URL = "http://enc-video.example";
	private final static String PHONE_LOW = "_phone_low/";
	private final static String PHONE_LOW_SUFFIX = "_phone_low.m3u8";

	/**
	 * Encoding and decoding share this key, so any change leaves files scrambled under the old key
	 * unrecoverable.
	 */
	private static byte[] keyBytes = "VIDEO_XOR_KEY_PLACEHOLDER".getBytes();
	/**
	 * processVideo restarts at keyBytes[0] every keyLength bytes, so keyBytes must hold at least
	 * keyLength bytes.
	 */
	private static int keyLength = 20;

	public static boolean decodeVideo(String pathName) {
		boolean ret = true;
		Log.d(TAG, "decodeVideo " + pathName);
		File file = new File(pathName);
		try {
			if (file.exists() == true) {
				FileInputStream is = new FileInputStream(file);
				byte[] buffer = new byte[8];
				is.read(buffer);

				String s = new String(buffer);
				int index = s.indexOf("ftyp");
				// A file that already shows the marker is treated as plain and left unchanged, and
				// the method still returns true. A missing file or an I/O error returns false.
				if (index != -1) {
					Log.d(TAG, "decodeVideo " + pathName + " not encode");
					is.close();
				} else {
					is.close();
					Log.d(TAG, "decodeVideo " + pathName + " start");
					processVideo(file);
					Log.d(TAG, "decodeVideo " + pathName + " end");
				}
			} else {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public static boolean encodeVideo(String pathName) {
		boolean ret = true;
		Log.d(TAG, "encodeVideo " + pathName);
		File file = new File(pathName);
		try {
			if (file.exists() == true) {
				FileInputStream is = new FileInputStream(file);
				byte[] buffer = new byte[8];
				is.read(buffer);

				String s = new String(buffer);
				int index = s.indexOf("ftyp");
				// This check is the inverse of the one in decodeVideo: only a plain file is
				// scrambled, so calling encode on a file that is already scrambled does nothing.
				if (index == -1) {
					Log.d(TAG, "encodeVideo " + pathName + " not encode");
					is.close();
				} else {
					is.close();
					Log.d(TAG, "encodeVideo " + pathName + " start");
					processVideo(file);
					Log.d(TAG, "encodeVideo " + pathName + " end");
				}
			} else {
				ret = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	// 用密钥对文件开头 3000 字节做异或，加密与解密是同一操作
	private static void processVideo(File file) throws IOException,
			FileNotFoundException {

		FileInputStream is = new FileInputStream(file);

		byte[] temp = new byte[3000];

		is.read(temp);

		int k = 0;

		// Byte i is XOR-ed with keyBytes[i % keyLength]. Applying the same pass again restores the
		// original bytes.
		for (int i = 0; i < temp.length; i++) {
			if ((i % keyLength) == 0) {
				k = 0;
			}
			temp[i] = (byte) (keyBytes[k] ^ temp[i]);
			k++;
		}

		is.close();

		// The input stream is closed first, and the bytes are then written back at offset 0 so the
		// rest of the file is left as it was.
		RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
		randomFile.seek(0);

		randomFile.write(temp, 0, temp.length);

		randomFile.close();
	}
	
	public static String processVideoURL(String urlString,int vid)
	{
		try {
			URL url = new URL(urlString);
			
			String pathString=url.getPath();
			int index = pathString.lastIndexOf("/");
			String tempString = pathString.substring(0,index);
			
			// For "/kmu_mp4/201412/356/32067_phone/32067_phone.m3u8", retfile is the text between
			// the last "/" and "_phone" in ".../32067_phone", which is "32067". The folder is cut
			// back two levels to "/kmu_mp4/201412/356/".
			if(pathString.lastIndexOf("_phone.m3u8") != -1)
			{
				String ret = pathString.substring(0,pathString.indexOf("_phone/") + "_phone/".length());
				int index1 = ret.lastIndexOf("/");
				String ret1 = ret.substring(0,index1);
				
				int index2 = ret1.lastIndexOf("/");
				int index3 = ret1.lastIndexOf("_phone");
				String retfile = ret1.substring(index2+1,index3);
				
				
				
				int index4 = tempString.lastIndexOf("/");
				tempString = tempString.substring(0,index4);
				
				return encodeURL(tempString+"/", retfile, vid);
				
			}else if(urlString.matches(".*/\\d{4}/.*")){
				int index2 = tempString.lastIndexOf("/");
				String retfile = tempString.substring(index2+1,tempString.length());
				
				logs(retfile);
				
				return encodeURL(tempString+"/", retfile, vid);
				
			}else{
					// The name lies between the last "/" and ".mp4": "/v/abc.mp4" gives "abc" and
					// the folder "/v/". The path must contain ".mp4" after its last slash, because
					// only MalformedURLException is caught.
					int indexoflast = pathString.indexOf(".mp4");
					String retfile = pathString.substring(index+1, indexoflast);
					
					logs(retfile);
					
					return encodeURL(tempString+"/", retfile, vid);
			}
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		
	}

	//分别观察返回值
	private static void logs(String newString) {
		System.out.println(newString);
	}
	
	private static String encodeURL(String videourl, String retfile, int videoId) {
		// With vid 7 and retfile "32067", the hash input is "7mp432067". The input URL's host is
		// dropped, and the result is ENCODE_VIDEO_URL, then the path folder, then the hash, then
		// ".mp4".
		String fileName = MD5.string2MD5(videoId + "mp4" + retfile);
		String url = ENCODE_VIDEO_URL;
		url += videourl + fileName + ".mp4";
		return url;
	}
	
	//刷新加密处理URL
	public static String refreshURL(String url, int vid){
		// Only "_phone.m3u8" URLs are rewritten; any other URL is returned unchanged.
		if (url.lastIndexOf("_phone.m3u8") != -1) {
			url = processVideoURL(url, vid);
		}
		return url;
	}
	
	//获取标清视频
	public static String getLowDefinitionURL(String url){
		// The URL must contain "_phone.m3u8". The suffix becomes "_phone_low.m3u8", and the last
		// "_phone/" folder becomes "_phone_low/", as in the example below.
		int index = url.lastIndexOf("_phone.m3u8");
		String newString = url.substring(0, index);
		newString = newString + PHONE_LOW_SUFFIX;
		
		//kmu_mp4/201412/356/32067_phone/32067_phone.m3u8
		//kmu_mp4/201412/356/32067_phone_low/32067_phone_low.m3u8
		
		int index1 = newString.lastIndexOf("_phone/");
		String subString = newString.substring(0, index1);
		subString += PHONE_LOW;
		String tempString = newString.substring("_phone/".length() + index1, newString.length());
		
		return subString + tempString;
		
	}

}
