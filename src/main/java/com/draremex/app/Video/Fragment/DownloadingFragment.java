/*
 * Shows downloads still in progress and keeps the checked-row count for deletion, reporting it to
 * the host activity tagged as list 0. Removal finds the entry by id, deletes it from the in-memory
 * list and refreshes the adapter without reloading from the manager.
 */
package com.draremex.app.Video.Fragment;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Video.callback.OnSelectCountChangeListener;

import java.util.List;

public class DownloadingFragment extends BaseFragment  {
	private static final String TAG = "DownloadingFragment";
	
	private int selectCount;

	private boolean isLoadingData = false;
	
	private DownloadData downloadData;
	
	@Override
	protected void initDatas() {
		super.initDatas();
		isLoadingData = true;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void removeData(DownloadInfo data) {
		// Skipped when the list is empty or the adapter is not yet created; entries are matched by
		// id, not by object.
		if(datas != null && datas.size() > 0 && downloadAdapter != null){
			int size = datas.size();
			int removeIndex = -1;
			for(int i=0;i<size;i++){
				if(data.getId() == datas.get(i).getId()){
					removeIndex = i;
					break;
				}
			}
			// An id that is not found leaves the list as is, but the adapter is still refreshed.
			if(removeIndex != -1){
				datas.remove(removeIndex);
				Logs.d(TAG, "remove index data " + data.getId() + ":" + data.getStatus());
				log.debug("remove data:" + data.getId() + ":" + data.getName());
			}
			downloadAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected List<DownloadInfo> getDatas() {
		log.debug("getDatas");
		// Returns the manager's in-progress list as given.
		return downloadManager.getDownloadingInfo();
	}

	@Override
	public void onDelete() {
		super.onDelete();
		selectCount = 0;
		notifyHostActivity(selectCount);
	}

	@Override
	public void onSelectAll() {
		super.onSelectAll();
		// An empty list leaves both the count and the host untouched.
		if(datas != null && datas.size() > 0){
			selectCount = datas.size();
			notifyHostActivity(selectCount);
		}
	}

	@Override
	public void onCancelDelete() {
		super.onCancelDelete();
		selectCount = 0;
		notifyHostActivity(selectCount);
	}
	
	@Override
	public void onDonwloadChecked(boolean isChecked) {
		if(isChecked){
			// Each toggle moves the count by one, so the adapter must report every change exactly
			// once.
			selectCount ++;
		} else {
			selectCount --;
		}
		notifyHostActivity(selectCount);
	}
	
	public void notifyHostActivity(int count){
		if(getActivity() instanceof OnSelectCountChangeListener){
			((OnSelectCountChangeListener)getActivity()).onSelectCountChanged(0, count);
		}
	}
	

	@Override
	public int getSelectCount() {
		return selectCount;
	}
	
}
