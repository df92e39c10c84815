/*
 * Tests video downloads against the server: pause and resume, failure, deletion, offline playback
 * and watched-time sync, the stream address of a downloaded file, and the checks on storage space
 * and mobile data. Each test opens module 第一章 总论 of 会计基础 through the UI, which stores the activity
 * in module. That activity then serves as the Context for the downloader's database and manager.
 * Download progress is advanced with host.play, while host.run drives UI work.
 */
package com.draremex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;

import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.MD5;
import com.draremex.app.Data.utils.VideoUtils;
import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.User.Activity.ChangeDownloadStorageActivity;
import com.draremex.app.Video.Activity.ModuleVideoActivity;
import com.draremex.app.Video.Activity.OfflineDownloadActivity;
import com.draremex.app.android.DraremexAcademy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.service.DownloadService;
import stubserver.AcademyServer;
import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class DownloadTest extends AppTestBase {

	/**
	 * Set by openModule. info and the manager lookups use it as their Context, so they work only
	 * after openModule.
	 */
	private ModuleVideoActivity module;

	private ModuleVideoActivity openModule() {
		AppHost.click(loginAsStudent(), "会计基础精讲班");
		host.run(500);
		AppHost.click(host.foreground(), "会计基础");
		host.run(2000);
		AppHost.click(host.foreground(), "第一章 总论");
		module = host.waitFor(ModuleVideoActivity.class, 3000);
		host.run(2000);
		return module;
	}

	/** Taps the row's download control: its icon, or its progress ring while it downloads. */
	private void tapDownload(String video) {
		View row = AppHost.row(host.foreground(), video);
		View icon = row.findViewById(R.id.iv_donwload_control);
		View ring = row.findViewById(R.id.ll_progress);
		// Exactly one of icon and ring shows at a time. This guards that the tap hits the control
		// that is actually visible.
		assertTrue(icon.isShown() != ring.isShown());
		(icon.isShown() ? icon : ring).performClick();
		host.run(200);
	}

	private DownloadInfo info(long id) {
		// Returns null once the record is deleted or was never made, and several tests rely on
		// that.
		return DBController.getInstance(module).queryDownloadInfo(id);
	}

	/**
	 * Asks the server class for the bytes it serves for this video id and size, so the comparison
	 * needs no copy of the file in the test.
	 */
	private byte[] expected(long videoId) {
		com.google.gson.JsonObject video = new com.google.gson.JsonObject();
		video.addProperty("videoId", videoId);
		video.addProperty("size", 400000);
		return AcademyServer.videoBytes(video);
	}

	private void waitDone(long id) {
		// Plays at most 100 steps of 100 ms, about ten seconds, and stops early at DONE. It does
		// not fail on its own; callers assert the status afterwards.
		for (int i = 0; i < 100 && (info(id) == null || info(id).getStatus() != DownloadStatus.DONE); i++) {
			host.play(100);
		}
	}

	/** Downloads 1.1 on a slow line and pauses it part way. */
	private void downloadPartWay() {
		// A pause per chunk keeps the 400000-byte file downloading long enough for the second tap
		// to land part way.
		server.downloadPauseMillis = 100;
		tapDownload("1.1 会计的概念");
		host.play(1000);
		// The same control, now the progress ring, pauses the running download.
		tapDownload("1.1 会计的概念");
		host.play(1000);
		DownloadInfo paused = DownloadService.getDownloadManager(module).getDownloadInfoBy(10001);
		assertEquals(DownloadStatus.PAUSE, paused.getStatus());
		long partial = new File(paused.getPath()).length();
		// Strictly between zero and the full size, which proves the pause came mid-file.
		assertTrue(partial > 0 && partial < 400000);
		// Reset, so the resume runs at full speed.
		server.downloadPauseMillis = 0;
	}

	/** Resumes 1.1 to its end. */
	private void resumeToTheServersFile() throws Exception {
		tapDownload("1.1 会计的概念");
		waitDone(10001);
		DownloadInfo done = info(10001);
		assertEquals(DownloadStatus.DONE, done.getStatus());
		// The app keeps downloads encoded; decoded, the file is the server's byte for byte.
		File copy = new File(done.getPath() + ".check");
		Files.copy(new File(done.getPath()).toPath(), copy.toPath());
		VideoUtils.decodeVideo(copy.getPath());
		assertTrue(Arrays.equals(expected(5001), Files.readAllBytes(copy.toPath())));
	}

	@Test
	public void downloadPausesResumesAndEndsEqualToTheServersFile() throws Exception {
		openModule();
		downloadPartWay();
		resumeToTheServersFile();
	}

	/** In edit mode, selects every row of the page shown and deletes them. */
	private void deleteAllOnThePage(OfflineDownloadActivity offline) {
		// The right button switches the list into edit mode.
		offline.onRightButtonClick();
		host.run(500);
		AppHost.click(offline, "全选");
		offline.findViewById(R.id.tv_cancel_delete).performClick();
		host.run(500);
		assertTrue(AppHost.describe(offline).contains("确定删除所选内容吗？"));
		// Confirms the deletion dialog that the delete button raised.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void finishedDownloadIsListedPlaysOfflineAndIsDeletedWithItsFile() {
		openModule();
		tapDownload("1.1 会计的概念");
		waitDone(10001);
		String path = info(10001).getPath();
		module.onRightButtonClick();
		OfflineDownloadActivity offline = host.waitFor(OfflineDownloadActivity.class, 3000);
		AppHost.click(offline, "已缓存");
		host.run(1000);
		assertTrue(AppHost.texts(offline).contains("1.1 会计的概念"));

		// The network is off and the server is down, so playback can only come from the downloaded
		// file.
		AppHost.network(null);
		server.stop();
		AppHost.click(offline, "1.1 会计的概念");
		host.run(1000);
		AlertDialog sync = ShadowAlertDialog.getLatestAlertDialog();
		// A sync prompt may or may not appear here. When it does, the negative button declines it.
		if (sync != null && sync.isShowing()) {
			sync.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		}
		PlayerActivity player = host.waitFor(PlayerActivity.class, 3000);
		host.run(3000);
		assertTrue(AppHost.texts(player).contains("1.1 会计的概念"));
		host.back();
		host.waitFor(OfflineDownloadActivity.class, 3000);

		// With nothing downloading, turning to the caching page leaves edit mode.
		offline.onRightButtonClick();
		host.run(500);
		AppHost.click(offline, "正在缓存");
		host.run(500);
		// ll_container is hidden once edit mode has been left.
		assertFalse(offline.findViewById(R.id.ll_container).isShown());
		AppHost.click(offline, "已缓存");
		host.run(500);
		deleteAllOnThePage(offline);
		host.run(1000);
		assertNull(info(10001));
		// Deleting the row removes both the database record and the file on disk.
		assertFalse(new File(path).exists());
	}

	@Test
	public void timeWatchedOfflineAndSyncedFromTheOfflineManagerCountsOnce() throws Exception {
		openModule();
		tapDownload("1.1 会计的概念");
		waitDone(10001);
		module.onRightButtonClick();
		OfflineDownloadActivity offline = host.waitFor(OfflineDownloadActivity.class, 3000);
		AppHost.click(offline, "已缓存");
		host.run(1000);
		AppHost.network(null);
		server.stop();
		AppHost.click(offline, "1.1 会计的概念");
		host.run(1000);
		// Unlike the earlier test, this one requires the sync prompt to be showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.waitFor(PlayerActivity.class, 3000);
		// About four seconds of play, so at least three seconds are expected to be recorded.
		host.play(4000);
		host.back();
		host.waitFor(OfflineDownloadActivity.class, 3000);
		host.play(500);
		// Back online, tapping the video sends the kept record before it plays again.
		server.start();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		AppHost.click(offline, "1.1 会计的概念");
		host.waitFor(PlayerActivity.class, 5000);
		// Reads the server's watched time for user 1 and video 10001.
		int synced = server.watchedSeconds(1, 10001);
		assertTrue(synced >= 3);
		// The next start sends the kept record again; the server counts it once.
		startAgain();
		host.play(1000);
		// An unchanged total after the record is sent again shows the duplicate was not added.
		assertEquals(synced, server.watchedSeconds(1, 10001));
	}

	@Test
	public void failedDownloadMakesWayAndAResumeAnsweredWithTheWholeFileEndsEqual() throws Exception {
		// Downloads of video 5002, the second row, fail on the server.
		server.failingVideos.add(5002L);
		openModule();
		tapDownload("1.2 会计的职能");
		host.play(1000);
		// After one second the failed download is in ERROR. downloadPartWay then shows that 1.1
		// can still start and pause.
		assertEquals(DownloadStatus.ERROR, DownloadService.getDownloadManager(module).getDownloadInfoBy(10002).getStatus());
		// The next download starts.
		downloadPartWay();
		// A server that ignores the range sends the whole file, which is written from its start.
		server.ignoreRange = true;
		resumeToTheServersFile();
	}

	@Test
	public void deletingARunningAndAWaitingDownloadStopsBoth() {
		// A slow line, so the first download still runs when both are deleted.
		server.downloadPauseMillis = 500;
		openModule();
		tapDownload("1.1 会计的概念");
		host.play(700);
		tapDownload("1.2 会计的职能");
		host.play(700);
		module.onRightButtonClick();
		OfflineDownloadActivity offline = host.waitFor(OfflineDownloadActivity.class, 3000);
		host.run(1000);
		deleteAllOnThePage(offline);
		// Time for the deletion to stop the running download.
		host.play(2000);
		DBController db = DBController.getInstance(module);
		assertNull(db.query("1001", "5001"));
		assertNull(db.query("1001", "5002"));
		// A count of zero shows that neither download remains in the manager, running or queued.
		assertEquals(0, DownloadService.getDownloadManager(module).getDownloadingSize());
	}

	@Test
	public void phoneStreamAddressGivesTheEncodedFileBesideItsFolder() {
		// Worked example: the phone stream's folder and playlist name are dropped, and the file
		// name becomes the MD5 of the video id 5001, then mp4, then the folder number 32067.
		assertEquals("http://enc-video.example/kmu_mp4/201412/356/" + MD5.string2MD5("5001mp432067") + ".mp4",
				VideoUtils.processVideoURL("http://media.academy.example/kmu_mp4/201412/356/32067_phone/32067_phone.m3u8", 5001));
	}

	@Test
	public void storageRowOpensTheStorageChoiceWithThePhoneSelected() {
		openModule();
		module.onRightButtonClick();
		OfflineDownloadActivity offline = host.waitFor(OfflineDownloadActivity.class, 3000);
		offline.findViewById(R.id.tv_change_download_storage).performClick();
		ChangeDownloadStorageActivity storage = host.waitFor(ChangeDownloadStorageActivity.class, 3000);
		assertTrue(AppHost.texts(storage).contains("切换下载存储"));
		assertTrue(AppHost.texts(storage).contains("手机存储"));
		assertTrue(AppHost.texts(storage).contains("共3.81GB，可用1.91GB"));
		// No SD card is offered, so its checkbox stays hidden and the preference reads false.
		assertFalse(AppHost.texts(storage).contains("SD卡"));
		assertFalse(storage.findViewById(R.id.cb_sdcard_default).isShown());
		assertFalse(LocalPreferencesDataCenter.isExternalSdcard(storage));
	}

	@Test
	public void downloadOnMobileDataNeedsTheUsersLeaveAndRoomOnThePhone() {
		openModule();
		// With too little free space the download is refused.
		File card = Environment.getExternalStorageDirectory();
		// Registers the external storage with only ten free and available blocks, too little for
		// the video.
		ShadowStatFs.registerStats(card, 1000000, 10, 10);
		tapDownload("1.1 会计的概念");
		assertTrue(AppHost.describe(module).contains("存储空间不足，无法下载"));
		// A refused download leaves no record in the manager.
		assertNull(DownloadService.getDownloadManager(module).getDownloadInfoBy(10001));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Enough free blocks again before the mobile-data check.
		ShadowStatFs.registerStats(card, 1000000, 500000, 500000);
		host.play(700);
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		host.play(700);
		tapDownload("1.1 会计的概念");
		host.run(500);
		assertEquals("设置里已设置为2G/3G/4G下不允许下载视频", toast());
		// The mobile-data refusal also creates no record.
		assertNull(info(10001));
	}
}
