/*
 * Two static file helpers: one copies an asset to a path on disk, and the other returns one line
 * of a UTF-8 text file.
 */
package com.draremex.alarm.uitl;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * 从assets拷贝文件，并读取文件的指定行
 */
public class ReadSelectedLine {

	/**
	 * 把assets中的文件拷贝到destPath；失败时只打印错误
	 */
	public static void copyApkFromAssets(Context context, String fileName, String destPath) {
		try {
			File dest = new File(destPath);
			// A bare file name has no parent directory. Otherwise, missing directories are created
			// first so that FileOutputStream can open the file.
			if (dest.getParentFile() != null) {
				dest.getParentFile().mkdirs();
			}
			InputStream in = context.getAssets().open(fileName);
			OutputStream out = new FileOutputStream(dest);
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream. Only n bytes are written each time because
			// the last chunk may be shorter than 4096.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取第lineNumber行（从1开始）；超出行数时返回null
	 */
	public static String readAppointedLineNumber(File file, int lineNumber) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
		try {
			String line = null;
			// A lineNumber of 3 reads three lines and returns the third; 0 or less returns null
			// without reading anything.
			for (int i = 0; i < lineNumber; i++) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
			}
			return line;
		} finally {
			reader.close();
		}
	}
}
