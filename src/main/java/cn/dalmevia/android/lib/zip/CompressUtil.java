/*
 * Zips one file with zip4j standard encryption under the given password, into a sibling archive
 * named by appending .zip to the file's path.
 */
package cn.dalmevia.android.lib.zip;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;

/**
 * 压缩工具：把一个文件压缩成带密码的zip（zip4j）
 */
public class CompressUtil {

	/**
	 * @return 生成的zip文件路径（与原文件同目录，后缀.zip）
	 */
	public static String zip(String file, String password) throws ZipException {
		String zipPath = file + ".zip";
		// Any earlier archive at that path is removed first, so addFile builds a fresh archive
		// rather than adding to an existing one.
		new File(zipPath).delete();
		ZipParameters parameters = new ZipParameters();
		parameters.setEncryptFiles(true);
		parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
		ZipFile zipFile = new ZipFile(zipPath, password.toCharArray());
		zipFile.addFile(new File(file), parameters);
		return zipPath;
	}
}
