/*
 * Downloads one file over HTTP on its own thread, resuming from the saved byte offset and writing
 * into the file at data's path. Each pass of run opens the file, sends a ranged GET and streams
 * the body to disk. A 200 or 206 response is written out. Any other response code fetches a fresh
 * URL through getURL and tries again. Another thread stops the download only by changing data's
 * status through pause(), which checkPause sees between steps. After each pass the state is saved
 * through db and reported to listener, and onNext follows a finished download.
 */
package cn.dalmevia.android.downloader;

import cn.dalmevia.android.downloader.callback.OnDownloadListener;
import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.excetpion.PauseException;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.StringUtils;
import com.draremex.statistics.ErrorUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.apache.log4j.Logger;

public class DownloadThread extends Thread {
	protected static final Logger log = Logger.getLogger(DownloadThread.class);
	private static final String TAG = "DownloadThread";
	private DBController db;
	/**
	 * Ends the run loop. It is set on completion, after the last retry or in any catch block;
	 * pause() changes only the status, which checkPause then turns into a PauseException.
	 */
	private boolean isStop;
	/**
	 * Byte offset where the current pass started; progress is this value plus the bytes read in
	 * the pass.
	 */
	private long lastProgress;
	private OnDownloadListener listener;
	private DownloadInfo data;
	private DraremexWebDataManager draremexWebDataManager;
	/**
	 * Counts responses other than 200 and 206; with the check against 3, the fourth such response
	 * ends the task as ERROR.
	 */
	private int retryCount = 0;
	/**
	 * Static and shared by all threads; sent only with the error report for a bad response code.
	 */
	public static String customerId;
	private static final String NOT_ENCODE_VIDEO_URL = "http://media-q.example";
	/**
	 * 
	 * 初识化下载线程 Creates a new instance. <br>
	 * 
	 * @param data
	 *            下载数据模型
	 * @param listener
	 *            下载进度监听器
	 * @param db
	 *            下载数据库控制器
	 */
	public DownloadThread(DownloadInfo data, OnDownloadListener listener, DBController db,
			DraremexWebDataManager draremexWebDataManager) {
		this.data = data;
		this.db = db;
		this.listener = listener;
		this.draremexWebDataManager = draremexWebDataManager;
		// A task created with saved progress asks for its first range from that offset.
		lastProgress = data.getProgress();
	}

	/**
	 * 
	 * 执行下载任务 <br>
	 * 
	 */
	@Override
	public void run() {
		RandomAccessFile outputStream = null;
		while (!isStop) {
			try {
				checkPause();
				// Reloaded on each pass so a retry resumes after the bytes an earlier pass wrote.
				lastProgress = data.getProgress();
				// RandomAccessFile in "rw" mode creates a missing file but not missing
				// directories.
				new File(data.getPath()).getParentFile().mkdirs();
				outputStream = new RandomAccessFile(data.getPath(), "rw");
				log.debug("create download file" + StringUtils.getDownloadInfoString(data));
				// With progress 1000 and size 5000 this sends "bytes=1000-5000"; see
				// getHttpUrlConnection for an unknown size.
				HttpURLConnection connection = getHttpUrlConnection(true, data.getUrl(), lastProgress, data.getSize());
				connection.connect();
				int responseCode = connection.getResponseCode();
				log.debug("response code," + responseCode + StringUtils.getDownloadInfoString(data));

				// 开始下载数据
				// 开始下载前先判断是否要暂停
				checkPause();
				if ((responseCode == 200) || (responseCode == 206)) {
					// 200 answers a range request with the whole file, which is written from its
					// first byte.
					if (responseCode == 200) {
						lastProgress = 0;
						data.setProgress(0);
					}
					// 文件大小未知时从响应中获取
					if ((data.getSize() == -1) || (data.getSize() == 0) || (data.getSize() < 50)) {
						// 从连接信息中获取文件大小
						int fileSize = connection.getContentLength();

						log.debug("get download file size," + fileSize);
						// The length is stored only above 60, so the -1 that getContentLength
						// gives for an unknown length leaves the old size in place.
						if (fileSize > 60) {
							data.setSize(fileSize);
							db.newOrUpdate(data);
						}

					}
					// 检查一次暂停一次
					checkPause();
					File file = new File(data.getPath());

					// The file opened in "rw" mode above normally exists already; this branch only
					// covers its absence.
					if (!file.exists()) {
						File parentFile = file.getParentFile();
						log.debug("create download dir," + parentFile.getAbsolutePath());
						if (parentFile.exists() || parentFile.mkdirs()) {
							file.createNewFile();
							log.debug("create download file," + file.getAbsolutePath());
						}
					}

					checkPause();
					InputStream inputStream = connection.getInputStream();

					checkPause();
					byte[] buffer = new byte[1024 * 4];
					int len = -1;
					// 当前下载的总数
					int total = 0;
					// 这个只是为了记录时间
					long tmpCurrent = System.currentTimeMillis();
					data.setStatus(DownloadStatus.LOADING);
					// 跳到现在的下载位置
					outputStream.seek(data.getProgress());
					log.debug("seek to:" + data.getProgress());
					// Reads continue until end of stream; a read timeout or a dropped connection
					// throws IOException, which pauses the task with its progress kept.
					while ((len = inputStream.read(buffer)) != -1) {
						checkPause();
						// 记录当前时间
						long currentTime = System.currentTimeMillis();
						// 写入文件
						outputStream.write(buffer, 0, len);
						// 把实际下载的长度累加起来
						total += len;
						// 更新进度
						data.setProgress(lastProgress + total);
						// 每超过 1秒调用一次
						if ((currentTime - tmpCurrent) > 1000) {
							// 保存进度
							db.newOrUpdate(data);
							// With chunks arriving every 300 ms, the save and callback happen
							// about every fourth chunk, so a crash loses at most about a second of
							// recorded progress.
							listener.onProgress(data);
							tmpCurrent = currentTime;
						}
						checkPause();

					}
					data.setStatus(DownloadStatus.DONE);
					log.debug("download file done" + StringUtils.getDownloadInfoString(data));
					db.newOrUpdate(data);
					listener.onProgress(data);
					outputStream.close();
					inputStream.close();
					// Setting isStop lets the save after the try run and then leaves the loop, so
					// the final onNext fires.
					isStop = true;
					// 创建完成之后判断一下文件目录是否存在
					checkFileExists("download done");
				} else {
					// The error is reported before the retry decision, so every bad response is
					// sent, retried or not.
					ErrorUtils.uploadError(customerId, data.getVid() + "", "视频下载", responseCode + "", data.getUrl(), "0");
					log.debug("retry download file" + StringUtils.getDownloadInfoString(data) + "," + retryCount);

					if (retryCount < 3) {
						Logs.d(TAG, "getResponseCode:" + responseCode);
						// When getURL returns null the same URL is tried again on the next pass.
						String url = getURL();
						if (url != null) {
							data.setUrl(url);
							db.newOrUpdate(data);
							log.debug("retry download file get" + StringUtils.getDownloadInfoString(data) + "," + retryCount + "," + url);
						}
						// The finally block closes the file, and the next pass reopens it and
						// connects again.
						isStop = false;
						retryCount++;
					} else {
						// Returning skips the save and onProgress call after the try block, so the
						// failure is written and handed on here.
						isStop = true;
						outputStream.close();
						data.setStatus(DownloadStatus.ERROR);
						db.newOrUpdate(data);
						listener.onProgress(data);
						listener.onNext(data);
						return;
					}
				}
			} catch (PauseException pe) {
				// A DELETE status also lands here and is kept, so the save below removes the row.
				if (data.getStatus() != DownloadStatus.DELETE) {
					data.setStatus(DownloadStatus.PAUSE);
				}
				isStop = true;
				log.debug("set pause in PauseException");
				// This is the only path that logs as a pause instead of an error; the exception is
				// still stored on data.
				setException(pe);
			} catch (MalformedURLException mue) {
				data.setStatus(DownloadStatus.PAUSE);
				log.debug("set pause in MalformedURLException");
				isStop = true;
				mue.printStackTrace();
				setErrorException(mue);
			} catch (ProtocolException pe) {
				data.setStatus(DownloadStatus.PAUSE);
				log.debug("set pause in MalformedURLException");
				isStop = true;
				pe.printStackTrace();
				setErrorException(pe);
			} catch (IOException ioe) {
				data.setStatus(DownloadStatus.PAUSE);
				isStop = true;
				log.debug("set pause in IOException");
				ioe.printStackTrace();
				setErrorException(ioe);
			} catch (Exception e) {
				data.setStatus(DownloadStatus.PAUSE);
				isStop = true;
				log.debug("set pause in Exception");
				e.printStackTrace();
				setErrorException(e);
			} finally {
				if (outputStream != null) {
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// Runs after every pass except the final-retry return, saving the PAUSE, DELETE, DONE
			// or retry state.
			db.newOrUpdate(data);
			listener.onProgress(data);
			// The thread is built without a Runnable target, so Thread.run does nothing here.
			super.run();
		}
		// onNext fires only after a finished download: every caught exception sets PAUSE or keeps
		// DELETE, exhausted retries return before here, and pause() never overwrites DONE.
		if (data.getStatus() == DownloadStatus.DONE) {

			listener.onNext(data);
		}
	}

	private void checkFileExists(String stage) {
		File file = new File(data.getPath());

		if (file.exists()) {
			log.debug(file.getAbsolutePath() + " exists in " + stage);
		} else {
			log.debug(file.getAbsolutePath() + " not exists in " + stage);
		}

	}

	/**
	 * 
	 * 获取下载状态 <br>
	 * 
	 * @return true:暂停状态 false:下载状态
	 */
	private boolean isPause() {
		return (data.getStatus() == DownloadStatus.PAUSE);
	}

	/**
	 * 
	 * 透传异常 <br>
	 * 
	 * @param e
	 */

	private void setErrorException(Exception e) {

		data.setException(e);
		log.debug("error exception" + StringUtils.getDownloadInfoString(data) + "," + StringUtils.exception2String(e));
		// 创建完成之后判断一下文件目录是否存在
		checkFileExists("setErrorException");
	}

	private void setException(Exception e) {
		data.setException(e);
		log.debug("pause exception" + StringUtils.getDownloadInfoString(data) + "," + StringUtils.exception2String(e));
		// 创建完成之后判断一下文件目录是否存在
		checkFileExists("setException");
	}

	/**
	 * 
	 * 检查当前是否需要暂停,或是删除，保证每次操作都是最新的 <br>
	 * 
	 * @throws PauseException 透传暂停异常
	 */
	private void checkPause() throws PauseException {
		// Reads the status that pause() sets from another thread; the exception unwinds to the
		// PauseException handler in run.
		if ((data.getStatus() == DownloadStatus.DELETE) || isPause()) {
			throw new PauseException();
		}
	}

	/**
	 * 
	 * 获取当前的URL连接信息 <br>
	 * 
	 * @param isFileRange 是否允许断点下载
	 * @param url 下载的 url 路径
	 * @param startPos 下载起始位置
	 * @param endPos 下载结束位置
	 * @return 连接
	 * @throws MalformedURLException
	 * @throws IOException
	 * @throws ProtocolException
	 */
	private HttpURLConnection getHttpUrlConnection(boolean isFileRange, String url, long startPos, long endPos) throws MalformedURLException, IOException,
			ProtocolException {
		// GET with a 10 second connect timeout and a 3000 second read timeout, with caching off.
		URL httpUrl = new URL(url);
		HttpURLConnection connection = (HttpURLConnection) httpUrl.openConnection();
		connection.setRequestMethod("GET");
		connection.setDoInput(true);
		connection.setUseCaches(false);
		connection.setConnectTimeout(10 * 1000);
		connection.setReadTimeout((300 * 10) * 1000);
		// 分文件下载
		if (isFileRange) {
			// A size of 0 or -1 sends an open range such as "bytes=1000-", which asks for the rest
			// of the file.
			if (endPos > 0) {
				connection.addRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			} else {
				connection.addRequestProperty("Range", "bytes=" + startPos + "-");
			}
		}

		return connection;
	}

	/**
	 * 获取视频下载地址
	 */
	public String getURL() {
		// Looks the video up by vid; null when the record or its URL is missing.
		VideoData mVideoData = draremexWebDataManager.getVideoById(data.getVid());
		if (mVideoData != null && mVideoData.getVideoUrl() != null) {
			return processVideoURL(mVideoData.getVideoUrl());
		}
		return null;
	}

	private String processVideoURL(String url) {
		if (url.lastIndexOf("_phone.m3u8") != -1) {
			// 修改m3u8 到 mp4 hls: 这边都要切换返回.mp4的地址
			int index = url.lastIndexOf("_phone/");
			String mp4URL = url.substring(0, index);
			url = mp4URL + ".mp4";
		}
		return url;
	}

	/**
	 * 
	 * 暂停当前的任务 <br>
	 * 
	 */
	public void pause() {
		// A finished, deleted or failed download keeps its status, so a late pause cannot turn it
		// back.
		if (data.getStatus() != DownloadStatus.DONE && data.getStatus() != DownloadStatus.DELETE
				&& data.getStatus() != DownloadStatus.ERROR) {
			// The running thread sees this at its next checkPause, at the latest after the current
			// read returns.
			data.setStatus(DownloadStatus.PAUSE);
			log.debug("set pause in pause");
		}

	}
}
