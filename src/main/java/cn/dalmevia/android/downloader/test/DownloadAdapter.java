/*
 * Shows the downloads held by DataChanger as rows of the item_download layout and sends each row's
 * button presses to DownloadManager. getView inflates or reuses a row, fills it through
 * setStartBtn and setData, attaches pause/resume and cancel handlers, and records the row under
 * its download id in downloadViewCaches. updateItemData uses that record to rewrite one row in
 * place; when no row is recorded it asks the list to rebind. The start button's tag, written by
 * setStartBtn, is the only link between binding and the click handler.
 */
package cn.dalmevia.android.downloader.test;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalmevia.android.downloader.DownloadManager;
import cn.dalmevia.android.downloader.R;
import cn.dalmevia.android.downloader.observer.DataChanger;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.utils.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class DownloadAdapter extends BaseAdapter {
	private Context context;

	private DownloadManager downloadManager;

	private DataChanger dataChanger;

	/**
	 * Maps each download id to the row view currently bound to it; read by updateItemData.
	 */
	private HashMap<String, View> downloadViewCaches = new LinkedHashMap<String, View>();

	public DownloadAdapter(Context context) {
		this.context = context;
		this.downloadManager = DownloadManager.getInstance(context);
		this.dataChanger = DataChanger.getInstance(context);
	}

	@Override
	public int getCount() {
		// The row count comes from DataChanger, so getView's positions index the same source.
		return dataChanger.getDownloadSize();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_download, null);
		}
		// Final so the click handlers below capture the entry bound at this time; they use only
		// its id.
		final DownloadData data = dataChanger.getDownloadDataByPosition(position);
		TextView tv_download_path = (TextView) ViewHolder.get(convertView, R.id.tv_download_path);
		TextView tv_save_path = (TextView) ViewHolder.get(convertView, R.id.tv_save_path);
		final Button bt_start = (Button) ViewHolder.get(convertView, R.id.bt_start);
		// Must run before any click, since the handler decides its action from the tag written
		// here.
		setStartBtn(data, bt_start);
		Button bt_delete = (Button) ViewHolder.get(convertView, R.id.bt_delete);
		TextView tv_size = (TextView) ViewHolder.get(convertView, R.id.tv_size);
		TextView tv_percentage = (TextView) ViewHolder.get(convertView, R.id.tv_percentage);
		TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
		TextView tv_speed = (TextView) ViewHolder.get(convertView, R.id.tv_speed);
		ProgressBar pb_progress = (ProgressBar) ViewHolder.get(convertView, R.id.pb_progress);

		setData(data, tv_download_path, tv_save_path, tv_size, tv_speed, pb_progress, tv_time, tv_percentage);

		// A new listener on each bind replaces the one left from the row's previous entry.
		bt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = data.getId();
				String status = bt_start.getText().toString();
				Logs.d("views", id + ":" + status);
				// The tag is read at click time, so a status change applied by updateItemData
				// changes the action without a new listener; tags 1 and 2 fall through with no
				// call.
				final int tagSta = (Integer) bt_start.getTag();
				switch (tagSta) {
				case 0:
					downloadManager.pause(id);
					break;
				case 1:
					break;
				case 2:
					break;
				case 3:
					downloadManager.resume(id);
					break;

				default:
					break;
				}

			}
		});
		bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = data.getId();
				Logs.d("views", id + ":删除");
				downloadManager.cancel(id);
			}
		});
		// Registered after binding so that a later updateItemData for this id finds and rewrites
		// this view; a recycled view is first dropped from the id it showed before.
		downloadViewCaches.values().remove(convertView);
		downloadViewCaches.put(data.getId(), convertView);
		return convertView;
	}

	private void setData(DownloadData data, TextView tv_download_path, TextView tv_save_path, TextView tv_size,
			TextView tv_speed, ProgressBar pb_progress, TextView tv_time, TextView tv_percentage) {
		tv_download_path.setText("下载路径：" + data.getUrl());
		tv_save_path.setText("保存路径：" + data.getPath());
		// Progress and total size are both passed through formatFileSize before display.
		tv_size.setText(StringUtils.formatFileSize(data.getProgress()) + "/" + StringUtils.formatFileSize(data.getSize()));
		tv_percentage.setText(StringUtils.formatNull(data.getPercent()) + "/%");
		tv_time.setText(data.getTime());
		tv_speed.setText(StringUtils.formatNull(data.getSpeed()) + "K/S");
		// The bar is touched only when size and progress are both nonzero, otherwise it keeps the
		// max and progress it already had; for size 2048 and progress 512 it shows a quarter full.
		if (data.getSize() != 0 && data.getProgress() != 0) {
			pb_progress.setMax((int) data.getSize());
			pb_progress.setProgress((int) data.getProgress());
		}
	}

	/**
	 * Sets the start button's label and stores in its tag the action code
	 * read by the click handler (0 = pause, 3 = resume, also for 开始).
	 */
	private void setStartBtn(DownloadData data, final Button bt_start) {
		// 初始化数据
		switch (data.getStatus()) {
		case downloading:
			bt_start.setText("暂停");
			bt_start.setTag(0);
			break;
		case pause:
			bt_start.setText("继续下载");
			bt_start.setTag(3);
			break;
		case waiting:
			bt_start.setText("排队中");
			bt_start.setTag(2);
			break;
		case done:
			bt_start.setText("重新下载");
			bt_start.setTag(1);
			break;
		// A failed download gets tag 3, so pressing retry goes through resume like a paused one.
		case download_faild:
			bt_start.setText("下载失败，重试");
			bt_start.setTag(3);
			break;
		default:
			bt_start.setText("开始");
			bt_start.setTag(3);
			break;
		}
	}

	/**
	 * Takes fresh data for one download and finds its row through the id cache.
	 */
	public void updateItemData(DownloadData data) {
		// 更新视图
		View convertView = downloadViewCaches.get(data.getId());
		// The row is rewritten in place; its click handlers stay, since they read only the id and
		// the current tag.
		if (convertView != null) {
			TextView tv_download_path = (TextView) ViewHolder.get(convertView, R.id.tv_download_path);
			TextView tv_save_path = (TextView) ViewHolder.get(convertView, R.id.tv_save_path);
			Button bt_start = (Button) ViewHolder.get(convertView, R.id.bt_start);
			setStartBtn(data, bt_start);
			Button bt_delete = (Button) ViewHolder.get(convertView, R.id.bt_delete);
			TextView tv_size = (TextView) ViewHolder.get(convertView, R.id.tv_size);
			TextView tv_percentage = (TextView) ViewHolder.get(convertView, R.id.tv_percentage);
			TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
			TextView tv_speed = (TextView) ViewHolder.get(convertView, R.id.tv_speed);
			ProgressBar pb_progress = (ProgressBar) ViewHolder.get(convertView, R.id.pb_progress);
			setData(data, tv_download_path, tv_save_path, tv_size, tv_speed, pb_progress, tv_time, tv_percentage);
		} else {
			// No row is recorded for this id, so the whole list rebinds and getView records one.
			notifyDataSetChanged();
		}
	}
}
