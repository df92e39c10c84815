/*
 * Keeps its own list of download entries and rebuilds rows of the item_download layout from it,
 * fed by setData calls that are applied on the handler's thread. refreshData drops an entry whose
 * status is cancel, appends an entry with no cached row (moving an older one with the same id to
 * the end), and rewrites an already cached row in place. initViews stores the child views of one
 * row in fields, so initDatas and setListener act on whichever row was passed to initViews last
 * and must follow it. Button clicks here only log.
 */
package cn.dalmevia.android.downloader.test;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.dalmevia.android.downloader.R;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DownloadAdapter1 extends BaseAdapter {
	private Context context;
	/**
	 * Child views of the last row passed to initViews; valid only until the next initViews call.
	 */
	private TextView tv_download_path;
	private TextView tv_save_path;
	private Button bt_start;
	private Button bt_delete;
	private TextView tv_size;
	private TextView tv_percentage;
	private TextView tv_time;
	private TextView tv_speed;
	private ProgressBar pb_progress;
	private DownloadData currentDownloadData;
	private DownloadData tempDownloadData;
	private List<DownloadData> datas = new ArrayList<DownloadData>();
	/**
	 * Maps each download id to the row view last bound to it; read by refreshData.
	 */
	private HashMap<String, View> downloadViewCaches = new LinkedHashMap<String, View>();
	private View view;

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * the adapter, and refreshData runs there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			refreshData((DownloadData) msg.obj);
		};
	};
	private int removePosition;
	private int size;

	public DownloadAdapter1(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position in datas.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = initViews(convertView);
		final DownloadData entry = datas.get(position);
		// A recycled view is first dropped from the id it showed before.
		downloadViewCaches.values().remove(view);
		downloadViewCaches.put(entry.getId(), view);
		initDatas(entry);
		// The start listener set here is replaced on the next line; only the delete listener from
		// setListener stays.
		setListener();
		bt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured at bind time, so the log shows whatever entry holds that
				// index when clicked.
				Logs.d("views", datas.get(position).getId() + ":" + position + ":" + datas.size());
			}
		});
		return view;
	}

	private void initDatas(DownloadData data) {
		tv_download_path.setText("下载路径：" + data.getUrl());
		tv_save_path.setText("保存路径：" + data.getPath());
		// Raw byte counts, unformatted; the bar's max and progress are always set here.
		tv_size.setText(data.getProgress() + "/" + data.getSize());
		pb_progress.setMax((int) data.getSize());
		pb_progress.setProgress((int) data.getProgress());
		// Holds the download id as a string, which setListener's handler reads back with toString.
		bt_start.setTag(data.getId());
		// 初始化数据
		switch (data.getStatus()) {
		case downloading:
			bt_start.setText("暂停");
			break;
		case pause:
			bt_start.setText("继续下载");
			break;
		case waiting:
			bt_start.setText("排队中");
			break;
		case done:
			bt_start.setText("重新下载");
			break;
		// Any status not listed above, such as download_faild, shows 开始.
		default:
			bt_start.setText("开始");
			break;
		}
	}

	private void setListener() {
		bt_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = bt_start.getTag().toString();
				Logs.d("views", tag);
			}
		});
		bt_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private View initViews(View convertView) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_download, null);
		}
		tv_download_path = (TextView) ViewHolder.get(convertView, R.id.tv_download_path);
		tv_save_path = (TextView) ViewHolder.get(convertView, R.id.tv_save_path);
		bt_start = (Button) ViewHolder.get(convertView, R.id.bt_start);
		bt_delete = (Button) ViewHolder.get(convertView, R.id.bt_delete);
		tv_size = (TextView) ViewHolder.get(convertView, R.id.tv_size);
		tv_percentage = (TextView) ViewHolder.get(convertView, R.id.tv_percentage);
		tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
		tv_speed = (TextView) ViewHolder.get(convertView, R.id.tv_speed);
		pb_progress = (ProgressBar) ViewHolder.get(convertView, R.id.pb_progress);
		return convertView;
	}

	/**
	 * Each message carries its own data, so every call is applied in turn on the handler's
	 * thread.
	 */
	public void setData(DownloadData data) {
		// Overwritten on each call, so it holds only the last value passed.
		currentDownloadData = data;
		handler.sendMessage(handler.obtainMessage(0, data));
	}

	private void refreshData(DownloadData data) {
		// 更新视图
		if (data.getStatus() == DownloadStatus.cancel) {
			removeData(data);
		} else {
			// Also stored in the view field, which refreshData reuses as scratch.
			view = downloadViewCaches.get(data.getId());
			if (view == null) {
				// No cached row: the entry is added or moved to the end, then the list rebinds and
				// getView records its row.
				addOrUpdate(data);
				notifyDataSetChanged();
			} else {
				// Reloads the child-view fields from the cached row before initDatas writes into
				// them.
				view = initViews(view);
				initDatas(data);
			}
		}
	}

	private void removeData(DownloadData data) {
		// -1 means the id is not in datas, and nothing is removed.
		removePosition = getRemovePosition(data);
		if (removePosition != -1) {
			datas.remove(removePosition);
			notifyDataSetChanged();
		}
	}

	private void addOrUpdate(DownloadData data) {
		size = datas.size();
		removePosition = getRemovePosition(data);
		if (removePosition == -1) {
			datas.add(data);
		} else {
			// An entry with the same id is replaced by the new object at the end; ids a, b, c
			// updated for a become b, c, a.
			datas.remove(removePosition);
			datas.add(data);
		}
	}

	private int getRemovePosition(DownloadData data) {
		size = datas.size();
		int removePosition = -1;
		for (int i = 0; i < size; i++) {
			tempDownloadData = datas.get(i);
			// Ids match ignoring case and the first match wins.
			if (data.getId().equalsIgnoreCase(tempDownloadData.getId())) {
				removePosition = i;
				break;
			}
		}
		return removePosition;
	}
}
