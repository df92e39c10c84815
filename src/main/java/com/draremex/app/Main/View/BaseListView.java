/*
 * Shows a LoadingView header on a list while data loads are pending, acting as a
 * LoadingView.LoadDataController. Each onDataLoadBegin is matched by one onDataLoadSuccess or
 * onDataLoadError. For example, begin, begin, success leaves loadCount at 1 and the header stays;
 * a following error drops it to 0 and removes the header.
 */
package com.draremex.app.Main.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.draremex.alarm.R;

public class BaseListView extends ListView implements LoadingView.LoadDataController {

	private int loadCount;
	private LoadingView loadingView;

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BaseListView(Context context) {
		super(context);
		init();
	}

	private void init() {
		setSelector(R.drawable.list_item_bg);
		setCacheColorHint(getResources().getColor(android.R.color.transparent));
		loadCount = 0;
	}

	@Override
	public void onDataLoadBegin() {
		// The counter change and the header add or removal happen together under the view's lock.
		synchronized (this) {
			loadCount++;
			if (loadingView == null) {
				loadingView = new LoadingView(getContext());
				// Older ListView accepts header views only before an adapter is set. So the
				// adapter is taken off, the header added, and the unwrapped adapter set again.
				if (Build.VERSION.SDK_INT < 19) {
					ListAdapter adapter = this.getAdapter();
					// After a header has been added once, getAdapter returns its wrapper.
					if (adapter instanceof HeaderViewListAdapter) {
						adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
					}
					this.setAdapter((ListAdapter) null);
					addHeaderView(loadingView, null, false);
					this.setAdapter(adapter);
				} else {
					addHeaderView(loadingView, null, false);
				}
				loadingView.startLoading();
				if (getChildCount() > 0) {
					if (Build.VERSION.SDK_INT >= 8) {
						setSelectionAfterHeaderView();
					}
				}
			}
		}
	}

	@Override
	public void onDataLoadSuccess() {
		synchronized (this) {
			loadCount--;
			if (loadCount == 0) {
				if (loadingView != null) {
					loadingView.stopLoading();
					removeHeaderView(loadingView);
				}
				loadingView = null;
			}
		}
	}

	@Override
	public void onDataLoadError() {
		synchronized (this) {
			loadCount--;
			if (loadCount == 0) {
				loadingView.stopLoading();
				removeHeaderView(loadingView);
				loadingView = null;
			}
		}
	}

}
