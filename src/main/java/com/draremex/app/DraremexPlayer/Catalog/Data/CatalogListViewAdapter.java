/*
 * Supplies CatalogCellView rows to a list view from a replaceable list of CatalogData, marking at
 * most one row as selected. setDatas and setCatalogDatas both swap the list and refresh every row,
 * and setSelected does the same for the highlight. A nested download callback holds its cell
 * through a weak reference and refreshes that cell only while it still exists. A no-op download
 * listener is installed until a caller sets its own.
 */
package com.draremex.app.DraremexPlayer.Catalog.Data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.DraremexPlayer.Catalog.View.CatalogCellView;
import com.draremex.app.download.AbstractDownloadCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CatalogListViewAdapter extends BaseAdapter {
	private ArrayList<CatalogData> catalogDatas;
	private CatalogData catalogData;
	private Context context;
	private static final String TAG = "CatalogListViewAdapter";
	private static final String TAG1 = "BaseAdapter";
	//设置当前播放的位置
	private int selectedIndex = -1;
	/**
	 * Default no-op, so the getter returns a usable listener even if none was ever set.
	 */
	private OnVideoDownloadListener onVideoDownloadListener = new OnVideoDownloadListener() {
		@Override
		public void downloadBegin(int listIndex, int videoId) {
		}
	};

	public CatalogListViewAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(ArrayList<CatalogData> catalogDatas) {
		this.catalogDatas = catalogDatas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With no list yet, the adapter reports 0 rows and the list view never calls getView.
		return catalogDatas == null ? 0 : catalogDatas.size();
	}

	@Override
	public Object getItem(int index) {
		return catalogDatas == null ? null : catalogDatas.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		// The row id is simply the position, so it changes whenever the list is replaced or
		// reordered.
		return arg0;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		CatalogCellView catalogView;
		// A recycled view is cast straight to CatalogCellView, which holds only because this
		// adapter creates every row view.
		if (convertView != null) {
			catalogView = (CatalogCellView) convertView;
		} else {
			catalogView = new CatalogCellView(context);
		}
		CatalogData catalogData = catalogDatas.get(postion);
		// The tag is the numeric sum of id and vid, boxed as a Long, e.g. id 3 and vid 40 give 43.
		catalogView.setTag(catalogData.getId() + catalogData.getVid());
		// Runs on every bind, for both new and recycled cells, before setData fills in the row.
		catalogView.initStatus();
		// The flag is true only for the row whose position equals selectedIndex.
		catalogView.setData(catalogData, selectedIndex == postion);
		return catalogView;
	}

	public ArrayList<CatalogData> getCatalogDatas() {
		return catalogDatas;
	}

	public void setCatalogDatas(ArrayList<CatalogData> catalogDatas) {
		this.catalogDatas = catalogDatas;
		this.notifyDataSetChanged();
	}

	public void setSelected(int position) {
		// Every visible row is rebound so that the old highlight clears and the new one appears.
		this.selectedIndex = position;
		notifyDataSetChanged();
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public OnVideoDownloadListener getOnVideoDownloadListener() {
		return onVideoDownloadListener;
	}

	public void setOnVideoDownloadListener(OnVideoDownloadListener onVideoDownloadListener) {
		this.onVideoDownloadListener = onVideoDownloadListener;
	}

	/**
	 * Refreshes a list cell when download progress arrives, reading the cell back from the
	 * callback's user tag as a weak reference.
	 */
	class DownloadCallback extends AbstractDownloadCallback {

		public DownloadCallback(WeakReference<CatalogCellView> obj) {
			super(obj);
		}

		@Override
		public void onRefreshUI() {
			if (getUserTag() != null) {
				@SuppressWarnings("unchecked")
				WeakReference<CatalogCellView> tag = (WeakReference<CatalogCellView>) getUserTag();
				CatalogCellView videoItemView = tag.get();
				Logs.d(TAG,""+videoItemView);
				// The cell may have been collected; nothing is refreshed then.
				if (videoItemView != null) {
					videoItemView.refresh();
				}
			}
		}
	}

	public interface OnVideoDownloadListener {
		void downloadBegin(int listIndex, int videoId);
	}
}
