/*
 * Observer that re-dispatches change payloads through its own Handler so subclass hooks run on the
 * thread that built the watcher, not the notifying one. A DownloadData with status cancel becomes
 * onDataDeleted, any other DownloadData onDataChanged, a SpeedNotify onSpeedChanged and a null
 * payload onAllDataChanged; other payload types are dropped. Each hook defaults to empty, so
 * subclasses override only those they need.
 */
package cn.dalmevia.android.downloader.observer;

import android.os.Handler;
import android.os.Message;

import cn.dalmevia.android.downloader.domain.SpeedNotify;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadStatus;

import java.util.Observable;
import java.util.Observer;

/**
 * 下载模块  数据变化的监听器
 * 
 */
public abstract class DataWatcher  implements Observer{
	
	/**
	 * Built without an explicit Looper, it binds to the constructing thread's Looper; a watcher
	 * created on the main thread runs its hooks there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				onDataDeleted((DownloadData)msg.obj);
				break;
			case 400:
				onAllDataChanged();
				break;
			case 200:
				onDataChanged((DownloadData)msg.obj);
				break;
			case 300:
				onSpeedChanged((SpeedNotify)msg.obj);
				break;
			}
		}
	};

	@Override
	public void update(Observable observable, Object data) {

		if (data != null) {
			if (data instanceof DownloadData) {
				DownloadData entry = (DownloadData) data;
				// The status is read when update is called, before the hook runs later on the
				// handler's thread.
				if (entry.getStatus() == DownloadStatus.cancel) {
					Message message = handler.obtainMessage(100,entry);
					handler.sendMessage(message);
				} else {
					Message message = handler.obtainMessage(200,entry);
					handler.sendMessage(message);
				}
			} else if (data instanceof SpeedNotify) {
				SpeedNotify speedNotify = (SpeedNotify) data;
				Message message = handler.obtainMessage(300,speedNotify);
				handler.sendMessage(message);
			}
		} else {
			// 无具体数据时，全部UI刷新
			Message message = handler.obtainMessage(400);
			handler.sendMessage(message);
		}
	}

	/**
	 * 数据移除了
	 * @param entry
	 */
	public void onDataDeleted(DownloadData entry) {
		
	}

	/**
	 * 数据发生变化了
	 * @param entry
	 */
	public void onDataChanged(DownloadData entry) {
		
	}

	/**
	 * 速度发生改变了
	 * @param speedNotify
	 */
	public void onSpeedChanged(SpeedNotify speedNotify) {
		
	}

	/**
	 * 全部数据发生变化了
	 */
	public void onAllDataChanged() {
		
	}

}
