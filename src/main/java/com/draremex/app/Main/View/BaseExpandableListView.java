/*
 * Shows a LoadingView header on an expandable list while data loads are pending, acting as a
 * LoadingView.LoadDataController. Each onDataLoadBegin is paired with one onDataLoadSuccess or
 * onDataLoadError. loadCount counts the open loads, so the header is added on the first begin and
 * removed when the count returns to zero.
 */
package com.draremex.app.Main.View;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.draremex.app.android.DraremexAcademy.R;

public class BaseExpandableListView extends ExpandableListView implements
		LoadingView.LoadDataController {

	private int loadCount;
	private LoadingView loadingView;

	public BaseExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadCount = 0;
		init();
	}

	public BaseExpandableListView(Context context) {
		super(context);
		loadCount = 0;
		init();
	}

	private void init() {
		// The alpha byte is zero, so the cache colour hint is transparent. The group indicator is
		// also replaced with a transparent drawable.
		setCacheColorHint(0xffffff);
		setGroupIndicator(getResources().getDrawable(R.drawable.drawable_transparent));
	}

	@Override
	public void onDataLoadBegin() {
		synchronized (this) {
			loadCount++;
			if (loadingView == null) {
				loadingView = new LoadingView(getContext());
				// Below API 19 the adapter is detached, the header added and the adapter set back,
				// because older ListView accepts headers only before setAdapter.
				if (Build.VERSION.SDK_INT < 19) {
					ExpandableListAdapter adapter = this.getExpandableListAdapter();
					this.setAdapter((ExpandableListAdapter) null);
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
				loadingView.stopLoading();
				removeHeaderView(loadingView);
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
