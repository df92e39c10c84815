/*
 * Player tests walk from the course list down to a video by tapping texts in order: course,
 * subject, module, video. They then move app time with host.run or host.play. They check what the
 * server records as watched, what the module list and continue bar show, and where the player's
 * clock stands. Some tests cut the server and network off. One test changes VideoView's static
 * duration and restores it in finally, because every later test reads the same field.
 */
package com.draremex.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;

import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.Video.Activity.ModuleVideoActivity;
import com.draremex.app.Video.Activity.SubjectModuleAvtivity;
import com.draremex.app.android.DraremexAcademy.R;

import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import io.vov.vitamio.widget.VideoView;
import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTestBase {

	/**
	 * Opens the course, then the subject inside it; the 2 s run lets the subject's module list
	 * load.
	 */
	private SubjectModuleAvtivity openSubject() {
		AppHost.click(loginAsStudent(), "会计基础精讲班");
		host.run(500);
		AppHost.click(host.foreground(), "会计基础");
		SubjectModuleAvtivity subject = host.waitFor(SubjectModuleAvtivity.class, 5000);
		host.run(2000);
		return subject;
	}

	private ModuleVideoActivity openModule() {
		AppHost.click(openSubject(), "第一章 总论");
		ModuleVideoActivity module = host.waitFor(ModuleVideoActivity.class, 5000);
		host.run(2000);
		return module;
	}

	private PlayerActivity play(String video) {
		AppHost.click(openModule(), video);
		PlayerActivity player = host.waitFor(PlayerActivity.class, 5000);
		host.run(500);
		return player;
	}

	/** Where the player stands in the video, in seconds. */
	private static int seconds(PlayerActivity player) {
		// Whole seconds, rounded down: a position of 10900 ms gives 10.
		return (int) (((VideoView) player.findViewById(R.id.videoView)).getCurrentPosition() / 1000);
	}

	@Test
	public void watchedTimeReachesTheServerAndTheList() {
		play("1.1 会计的概念");
		host.play(4000);
		host.back();
		ModuleVideoActivity module = host.waitFor(ModuleVideoActivity.class, 3000);
		host.run(2000);
		// Four seconds of play should reach the server as at least 3 seconds once the player is
		// left.
		assertTrue(server.watchedSeconds(1, 10001) >= 3);
		// The list shows under one minute watched and a continue bar naming the video, written
		// there without the space after 1.1.
		assertTrue(AppHost.texts(module).contains("已看不足1分钟"));
		assertTrue(AppHost.texts(module).contains("继续观看：1.1会计的概念"));
	}

	@Test
	public void timeWatchedOfflineIsKeptAndSentAtTheNextStart() throws Exception {
		PlayerActivity player = play("1.1 会计的概念");
		server.stop();
		AppHost.network(null);
		host.play(4000);
		host.back();
		host.waitFor(ModuleVideoActivity.class, 3000);
		host.play(500);
		// With the server stopped and no network, nothing reached the server and one record waits
		// in the local store.
		assertEquals(0, server.watchedSeconds(1, 10001));
		assertEquals(1, DraremexLocalDataManager.getInstance(player, 1).getLocalWatchRecordsSize());
		// Back on the network, a video watched now is sent on its own and the kept record stays.
		server.start();
		AppHost.network(ConnectivityManager.TYPE_WIFI);
		AppHost.click(host.foreground(), "1.2 会计的职能");
		host.waitFor(PlayerActivity.class, 5000);
		host.play(3000);
		host.back();
		host.waitFor(ModuleVideoActivity.class, 3000);
		host.play(1000);
		assertTrue(server.watchedSeconds(1, 10002) >= 2);
		// The kept record is still the only one, so the new video was neither merged with it nor
		// queued behind it.
		assertEquals(1, DraremexLocalDataManager.getInstance(player, 1).getLocalWatchRecordsSize());
		// So it is when the app goes to the background while the video plays.
		int watched = server.watchedSeconds(1, 10002);
		AppHost.click(host.foreground(), "1.2 会计的职能");
		host.waitFor(PlayerActivity.class, 5000);
		host.play(3000);
		// Home sends the app to the background while the video plays.
		host.home();
		host.play(1000);
		assertTrue(server.watchedSeconds(1, 10002) > watched);
		assertEquals(1, DraremexLocalDataManager.getInstance(player, 1).getLocalWatchRecordsSize());
		// The next start sends what was kept.
		startAgain();
		host.play(1000);
		assertTrue(server.watchedSeconds(1, 10001) >= 3);
		// startAgain sends the record of video 10001 kept offline and empties the local store.
		assertEquals(0, DraremexLocalDataManager.getInstance(player, 1).getLocalWatchRecordsSize());
	}

	@Test
	public void allowingMobileDataPlaysTheTappedVideo() {
		ModuleVideoActivity module = openModule();
		// On mobile data, tapping a video first asks; 允许 (Allow) lets it play.
		AppHost.network(ConnectivityManager.TYPE_MOBILE);
		AppHost.click(module, "1.2 会计的职能");
		host.run(500);
		AppHost.click(module, "允许");
		PlayerActivity player = host.waitFor(PlayerActivity.class, 5000);
		host.run(500);
		assertTrue(AppHost.texts(player).contains("1.2 会计的职能"));
	}

	@Test
	public void playPauseAndSpeedMoveThePlayersClock() {
		PlayerActivity player = play("1.1 会计的概念");
		host.run(10000);
		int playing = seconds(player);
		// Ten seconds of app time at normal speed; the range 9 to 11 allows a second of start-up
		// or rounding.
		assertTrue(playing >= 9 && playing <= 11);
		player.findViewById(R.id.button_play).performClick();
		host.run(10000);
		int paused = seconds(player);
		// Paused for ten seconds, the clock moves at most one second.
		assertTrue(Math.abs(paused - playing) <= 1);
		player.findViewById(R.id.button_play).performClick();
		player.findViewById(R.id.button_speed).performClick();
		player.findViewById(R.id.button_speed_2_0).performClick();
		host.run(10000);
		int fast = seconds(player) - paused;
		// At 2.0 speed, ten seconds move the clock by about 20; the range 18 to 22 keeps the same
		// margin.
		assertTrue(fast >= 18 && fast <= 22);
		// Letting go of the progress bar or the volume bar leaves the video playing.
		for (int bar : new int[] { R.id.seekBar_video, R.id.seekbar_volume }) {
			SeekBar seekBar = (SeekBar) player.findViewById(bar);
			// Only stop-tracking is called, as when a finger lifts off the bar without a drag.
			shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		}
		int released = seconds(player);
		host.run(5000);
		// Still at 2.0 speed, five seconds give about 10 video seconds; at least 8 shows the video
		// kept playing.
		assertTrue(seconds(player) - released >= 8);
	}

	@Test
	public void continueBarResumesTheLastVideoWhereItStopped() {
		play("1.1 会计的概念");
		host.play(3000);
		// After 3 s and then 20 s more, the position is past 20 s when the player is left.
		host.run(20000);
		host.back();
		host.run(1000);
		// Two backs: from the player to the module list, then to the subject screen where the
		// continue bar is.
		host.back();
		SubjectModuleAvtivity subject = host.waitFor(SubjectModuleAvtivity.class, 3000);
		host.run(2000);
		AppHost.click(subject, "继续观看：1.1会计的概念");
		PlayerActivity player = host.waitFor(PlayerActivity.class, 5000);
		host.run(1000);
		assertTrue(AppHost.texts(player).contains("1.1 会计的概念"));
		assertTrue(seconds(player) >= 20);
	}

	@Test
	public void catalogBesideThePlayerSwitchesToTheChosenVideo() {
		PlayerActivity player = play("1.1 会计的概念");
		host.run(5000);
		player.findViewById(R.id.button_show_catalog).performClick();
		host.run(500);
		assertTrue(player.findViewById(R.id.catalogView).isShown());
		AppHost.click(player, "1.2 会计的职能");
		host.run(1000);
		assertTrue(AppHost.texts(player).contains("1.2 会计的职能"));
		// The chosen video starts from its beginning, not from the 5 s the first video had
		// reached.
		assertTrue(seconds(player) < 5);
	}

	@Test
	public void endOfAVideoOffersTheNextOne() {
		// A 5 s video ends within the 6 s run, so the end-of-video dialog is showing by then.
		VideoView.duration = 5000;
		try {
			PlayerActivity player = play("1.1 会计的概念");
			host.run(6000);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(dialog.isShowing());
			// The positive button accepts the offered next video, 1.2.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			host.run(1000);
			assertTrue(AppHost.texts(player).contains("1.2 会计的职能"));
		} finally {
			VideoView.duration = 10 * 60 * 1000;
		}
	}
}
