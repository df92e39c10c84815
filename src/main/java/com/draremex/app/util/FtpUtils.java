/*
 * Uploads one local file to an FTP server with Apache Commons Net. ftpUpload fills in the class's
 * fixed server settings and delegates to inner, and main does the same with the fixed local file
 * as well. inner connects, logs in, creates and enters the remote directory, switches to binary
 * passive mode and stores the file, then always closes the stream and disconnects.
 */
package com.draremex.app.util;

import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Ftp上传工具类
 */
public class FtpUtils {
	
	// FTP地址
	private static String url = "015.3vftp.com";
	// FTP端口
	private static String port = "21";
	// FTP用户名
	private static String username = "example_user";
	// FTP密码
	private static String password = "YOUR_FTP_PASSWORD";
	// 远程目录
	private static String remotePath = "draremexLog/";
	// 本地路径
	private static String fileNamePath = "d:\\";
	// 本地文件名(此为要上传的本地文件)
	private static String fileName = "a.txt";

	/**
	 * 入口程序
	 */
	public static void main(String[] args) {
		// Runs a single upload with every class default.
		boolean flag = inner(url, port, username, password, remotePath,
				fileNamePath, fileName);
		if (flag) {
			System.out.println("upload success");
		} else {
			System.out.println("upload error");
		}
	}
	
	public static boolean ftpUpload(String filepath, String filename, String remotePath) {
		return inner(url, port, username, password, remotePath, filepath, filename);
	}
	
	/**
	 * Returns false when login is rejected, the remote directory can't be entered or the server
	 * refuses the file; any IOException, including one while disconnecting, is
	 * rethrown as RuntimeException.
	 */
	public static boolean inner(String url, String port, String username, String password, String remotePath, 
			String filepath, String fileName) {
		boolean result = true;
		FTPClient ftpClient = new FTPClient();
		FileInputStream fis = null;
		try {
			// The port string is parsed here; a non-numeric value throws NumberFormatException,
			// which is not an IOException, so it escapes unwrapped after the finally block
			// disconnects.
			ftpClient.connect(url, Integer.parseInt(port));
			boolean loginResult = ftpClient.login(username, password);
			int returnCode = ftpClient.getReplyCode();
			if (loginResult && FTPReply.isPositiveCompletion(returnCode)) {// 登录成功
				// 进入到上传目录
				ftpClient.makeDirectory(remotePath);
				// makeDirectory's result is ignored, so an existing directory is fine; whether the
				// directory can be entered decides the result.
				result = ftpClient.changeWorkingDirectory(remotePath);
				ftpClient.setBufferSize(1024);
				// 设置文件类型（二进制）
				ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
				// Passive mode makes the client open the data connection.
				ftpClient.enterLocalPassiveMode();
				// 上传
				/** 第一个参数是服务器端文件的名称 第二个参数是本地文件的 InputStream */
				fis = new FileInputStream(filepath);
				// Short-circuit: when the directory could not be entered, storeFile is never
				// called and the result stays false. A missing local file throws
				// FileNotFoundException from the stream above, which is wrapped like any
				// IOException.
				result = result && ftpClient.storeFile(fileName, fis);
			} else {
				// 如果登录失败,则结束运行
				result = false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("FTP客户端出错！", e);
		} finally {
			// The stream is closed before disconnecting, and close errors are ignored.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ignored) {
				}
			}
			try {
				// Throwing here replaces any exception already in flight and also discards the
				// pending return value.
				ftpClient.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				throw new RuntimeException("关闭FTP连接发生异常！", e);
			}
		}
		
		return result;
	}
}
