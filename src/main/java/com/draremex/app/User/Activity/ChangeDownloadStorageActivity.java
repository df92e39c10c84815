/*
 * Screen for choosing whether offline downloads go to phone storage or to the SD card, taken as
 * entries 0 and 1 of ExternalStorage.getAllStorageLocations. onCreate finds the views before
 * filling them, so initWidgets must run before initWidgetsData. initWidgetsData shows total and
 * free space for each present location and marks the current choice read from
 * LocalPreferencesDataCenter. Tapping the unselected option opens a confirmation dialog;
 * confirming flips isExternal, swaps the icons, stores the new flag and download path, and sets a
 * static refresh flag on OfflineDownloadActivity.
 */
package com.draremex.app.User.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Video.Activity.OfflineDownloadActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;
import com.draremex.app.util.ExternalStorage;
import com.draremex.app.util.FileUtils;

import java.io.File;
import java.util.List;

public class ChangeDownloadStorageActivity extends BaseActivity implements TitleBar.OnBackClickListener, View.OnClickListener {

	private TitleBar titleBar;
	private TextView tv_sdcard_storage_info;
	private ProgressBar pb_sdcard_storage_progress;
	private ImageButton cb_sdcard_default;
	private TextView tv_phone_storage_info;
	private ProgressBar pb_phone_storage_progress;
	private ImageButton cb_phone_default;
	/**
	 * Mirrors the stored SD-card choice; onClick uses it to ignore taps on the option already
	 * selected, and the dialog flips it on confirm.
	 */
	private boolean isExternal;
	/**
	 * Entry 0 is used as phone storage and entry 1 as the SD card; both indexes are read, and a
	 * null entry leaves its row unfilled.
	 */
	private List<File> allStorageLocations;
	private LinearLayout ll_warning;
	private RelativeLayout tl_sdcard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_download_storage_activity);
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	private void initWidgetsListener() {
		titleBar.setOnBackClickListener(this);
		cb_sdcard_default.setOnClickListener(this);
		cb_phone_default.setOnClickListener(this);
	}

	private void initWidgetsData() {
		allStorageLocations = ExternalStorage.getAllStorageLocations(this);

		File phoneFile = allStorageLocations.get(0);
		if (phoneFile != null) {
			long totalSize = FileUtils.getTotalSize(phoneFile.getAbsolutePath());
			long availableSize = FileUtils.getAvailableSize(phoneFile.getAbsolutePath());
			// Free space as a percentage of total: 8,000 free out of 32,000 gives 25.0, so the bar
			// shows 25 and measures what is left, not what is used.
			double percent = availableSize * 1.0 * 100.0 / (totalSize * 1.0);
			tv_phone_storage_info.setText(getString(R.string.storage_info, FileUtils.getTotalSpace(phoneFile.getAbsolutePath()), FileUtils.getAvailable(phoneFile.getAbsolutePath())));
			pb_phone_storage_progress.setProgress((int) percent);
		}

		File sdcardFile = allStorageLocations.get(1);
		if (sdcardFile != null) {
			// The warning row is shown only when ExternalStorage.hasKikit() returns true and an
			// SD-card entry exists.
			if (ExternalStorage.hasKikit()) {
				ll_warning.setVisibility(View.VISIBLE);
			}
			long totalSize = FileUtils.getTotalSize(sdcardFile.getAbsolutePath());
			long availableSize = FileUtils.getAvailableSize(sdcardFile.getAbsolutePath());
			double percent = availableSize * 1.0 * 100.0 / (totalSize * 1.0);
			pb_sdcard_storage_progress.setProgress((int) percent);
			tv_sdcard_storage_info.setText(getString(R.string.storage_info, FileUtils.getTotalSpace(sdcardFile.getAbsolutePath()), FileUtils.getAvailable(sdcardFile.getAbsolutePath())));
			// The SD-card row is made visible only here, when entry 1 is not null.
			tl_sdcard.setVisibility(View.VISIBLE);
		}
		isExternal = LocalPreferencesDataCenter.isExternalSdcard(this);
		if (isExternal) {
			cb_sdcard_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select);
			cb_phone_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select_bg);
		} else {
			cb_phone_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select);
			cb_sdcard_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select_bg);
		}

	}

	private void initWidgets() {
		titleBar = (TitleBar) findViewById(R.id.titleBar_module_video);
		titleBar.setTitle(R.string.change_download_path);

		tl_sdcard = (RelativeLayout) findViewById(R.id.tl_sdcard);
		tv_sdcard_storage_info = (TextView) findViewById(R.id.tv_sdcard_storage_info);
		pb_sdcard_storage_progress = (ProgressBar) findViewById(R.id.pb_sdcard_storage_progress);
		cb_sdcard_default = (ImageButton) findViewById(R.id.cb_sdcard_default);

		tv_phone_storage_info = (TextView) findViewById(R.id.tv_phone_storage_info);
		pb_phone_storage_progress = (ProgressBar) findViewById(R.id.pb_phone_storage_progress);
		cb_phone_default = (ImageButton) findViewById(R.id.cb_phone_default);

		ll_warning = (LinearLayout) findViewById(R.id.ll_warning);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onClick(View view) {
		// Each option reacts only when it is not already the current choice, so the dialog always
		// asks for a real switch.
		switch (view.getId()) {
			case R.id.cb_sdcard_default :
				if (!isExternal) {
					showChangeConfirmDialog(R.string.change_download_path_2_sdcard, true);
				}
				break;
			case R.id.cb_phone_default :
				if (isExternal) {
					showChangeConfirmDialog(R.string.change_download_path_2_phone, false);
				}

				break;
			default :
				break;
		}
	}

	/**
	 * The dialog cannot be dismissed by back or outside taps; cancel closes it with no change, and
	 * only the confirm button writes anything. toSdcard selects which target the confirm applies.
	 */
	public void showChangeConfirmDialog(int strId, final boolean toSdcard) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(strId).setCancelable(false).setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int id) {
				// Plain toggling is correct here because the dialog opens only when the target
				// differs from the current choice.
				isExternal = !isExternal;
				// Raises the static isRefreshStroageInfo flag on OfflineDownloadActivity to mark
				// that the storage choice has changed.
				OfflineDownloadActivity.isRefreshStroageInfo = true;
				if (toSdcard) {
					cb_phone_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select_bg);
					cb_sdcard_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select);

					// The SD-card download path is the root of entry 1, stored together with the
					// external flag.
					String sdcardPath = allStorageLocations.get(1).getAbsolutePath();
					LocalPreferencesDataCenter.setExternalSdcard(ChangeDownloadStorageActivity.this, true);
					LocalPreferencesDataCenter.setDownloadPath(ChangeDownloadStorageActivity.this, sdcardPath);
					log.debug("change download path to：" + sdcardPath);
				} else {
					cb_phone_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select);
					cb_sdcard_default.setImageResource(com.draremex.alarm.R.drawable.offline_icon_select_bg);

					LocalPreferencesDataCenter.setExternalSdcard(ChangeDownloadStorageActivity.this, false);
					// Switching back to the phone stores DownloadData.downloadPath, not the path
					// of entry 0.
					LocalPreferencesDataCenter.setDownloadPath(ChangeDownloadStorageActivity.this, DownloadData.downloadPath);
					log.debug("change download path to：" + DownloadData.downloadPath);
				}
			}
		}).setNegativeButton(R.string.cancel, null);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
