/*
 * Shows a list of VideoData as VideoItemView rows and lets each row start, pause, resume or delete
 * that video's download. getView binds a row and gives its progress area and download control one
 * shared click listener. It also points any existing download's DownloadCallback at the row
 * through a SoftReference, so progress updates refresh that row. A click checks the database first
 * and opens the delete dialog if a record is found; otherwise it pauses or resumes the manager's
 * live record, and with no record at all createDownload builds and enqueues a new one.
 */
package com.draremex.app.Video.Data;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import cn.dalmevia.android.downloader.DownloadManager;
import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.service.DownloadService;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.utils.StringUtils;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Data.utils.VideoUtils;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Video.View.VideoItemView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.download.AbstractDownloadCallback;
import com.draremex.app.util.FileUtils;

import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class VideoListViewAdapter extends BaseAdapter {
    protected static final Logger log = Logger.getLogger(new Exception().getStackTrace()[2].getClassName());
    /**
     * Stays the video kind until the two-argument setDatas replaces it; each row receives it in
     * setData.
     */
    private GoodData.GOODS_KIND goodsKind = GoodData.GOODS_KIND.KIND_VIDEO;
    private ArrayList<VideoData> videoDatas;
    private Context context;
    private int parentId;
    private String parentName;
    private DownloadManager downloadManager;
    private static final String TAG = "VideoListViewAdapter";
    private DBController db;

    public VideoListViewAdapter(Context context, int parentId, String parentName) {
        super();
        this.context = context;
        this.parentId = parentId;
        this.parentName = parentName;
        // Both the database controller and the download manager are fetched once here and shared
        // by every row and callback.
        db = DBController.getInstance(context);
        downloadManager=DownloadService.getDownloadManager(context);

    }

    /**
     * Keeps the current goodsKind and stores the given list itself, then redraws all rows.
     */
    public void setDatas(ArrayList<VideoData> videoDatas) {
        this.videoDatas = videoDatas;
        notifyDataSetChanged();
    }

    public void setDatas(ArrayList<VideoData> videoDatas, GoodData.GOODS_KIND goodsKind) {
        this.videoDatas = videoDatas;
        this.goodsKind = goodsKind;
        notifyDataSetChanged();
    }

    /**
     * Returns null for a null or empty list or a position past the end, e.g. position 3 in a list
     * of 3.
     */
    public VideoData get(int position) {
        return videoDatas != null && videoDatas.size() > 0 && position < videoDatas.size() ? videoDatas.get(position) : null;
    }

    @Override
    public int getCount() {
        return videoDatas == null ? 0 : videoDatas.size();
    }

    /**
     * Always null, and getItemId always 0; row data is read through get or the list directly.
     */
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
        // Reads the list without a null check, so setDatas must have run before the list view asks
        // for rows.
        final VideoData videoData = videoDatas.get(position);
        VideoItemView videoItemView;
        if (convertView == null) {
            videoItemView = new VideoItemView(context);
        } else {
            // Recycled rows are cast straight back, which holds only while this adapter creates
            // every row view.
            videoItemView = (VideoItemView) convertView;
        }
        // Clears whatever download state a recycled row still shows before it is bound to a new
        // video.
        videoItemView.initStatus();
        videoItemView.setTag(StringUtils.getPath( videoData.getVideoUrl())+videoData.getId());
        videoItemView.setData(videoData, goodsKind);
        videoItemView
                .setShowFileSize(false);
        final VideoItemView view = videoItemView;
        View.OnClickListener onClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the item up again by the captured position when the click happens, not
                // when the row was bound.
                final VideoData videoData = videoDatas.get(position);
                // A database record sends the click to the delete dialog; the manager's in-memory
                // record is consulted only when the database has none.
                DownloadInfo downloadInfo = db.queryDownloadInfo(videoData.getId());
                if (downloadInfo == null) {
                    downloadInfo = downloadManager.getDownloadInfoBy(videoData.getId());
                    if(downloadInfo == null) {
                        createDownload(view,videoData);
                        return;
                    }

                    // Running states pause; paused or failed downloads resume; any other status
                    // makes the click do nothing.
                    switch (downloadInfo.getStatus()) {
                        case START:
                        case WAITING:
                        case LOADING:
                            downloadManager.pause(downloadInfo);
                            break;
                        case PAUSE:
                        case ERROR:
                            if(!NetworkUtils.isNetworkAvailable(context)) {
                                ToastAlone.showToast((Activity)context, R.string.user_center_no_network, Toast.LENGTH_SHORT);
                                return;
                            }
                            // The URL is rebuilt from the stored URL and vid before resuming, and
                            // the resume is skipped entirely when there is no network.
                            downloadInfo.setUrl(VideoUtils.refreshURL(downloadInfo.getUrl(),downloadInfo.getVid()));
                            downloadManager.resume(downloadInfo);
                            break;
                    }
                } else {
                    showDeleteDialog(downloadInfo,view);
                }
            }
        };
        videoItemView.ll_progress.setOnClickListener(onClickListener);
        videoItemView.iv_donwload_control.setOnClickListener(onClickListener);



        // An existing download gets a fresh callback aimed at this row, replacing the one for
        // whichever row showed it before, so progress lands on the view currently displaying this
        // video.
        DownloadInfo download = downloadManager.getDownload(videoData.getId(), downloadManager);
        if (download != null) {
            videoItemView.setDownloadData(download);
            // The soft reference keeps the callback from holding the row view in memory.
            download.setCallback(new DownloadCallback(new SoftReference<VideoItemView>(videoItemView)));
        }else{
            videoItemView.setDownloadData(null);
        }
        return videoItemView;
    }
    /**
     * Checks free space before network, and either failure returns before any DownloadInfo is
     * built.
     */
    private void createDownload(VideoItemView videoItemView,VideoData videoData){
		log.debug("createDownload "+videoData.getVideoName()+","+videoData.getVideoUrl());
		// 注意，本函数在UI线程中运行
		if (FileUtils.isFreeSpaceInsufficient()) {
			this.showConfirmDialog();
			log.debug("createDownload not space");
			return;
		}
		if(!NetworkUtils.isNetworkAvailable(context)) {
			ToastAlone.showToast((Activity)context, R.string.user_center_no_network, Toast.LENGTH_SHORT);
			log.debug("createDownload net work error");
			return;
		}
		DownloadInfo downloadInfo = FileUtils.getDownloadInfo(videoData,
				DataCenter.getUid(context), parentId, parentName);
		// The row is bound and the callback attached before add, so the manager's first progress
		// update already reaches this row.
		videoItemView.setDownloadData(downloadInfo);
		downloadInfo.setCallback(new DownloadCallback((new SoftReference<VideoItemView>(videoItemView))));
		log.debug("createDownload "+downloadInfo.getName()+","+downloadInfo.getUrl()+","+downloadInfo.getPath());
		downloadManager.add(downloadInfo);
	}
    /**
     * The dialog cannot be cancelled, so its single confirm button, which has no listener, is the
     * only way to dismiss it.
     */
    private void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(R.string.free_space_info).setCancelable(false)
				.setPositiveButton(
						R.string.confirm, null);
		AlertDialog alert = builder.create();
		alert.show();

	}

    private void showDeleteDialog(final DownloadInfo downloadInfo, final VideoItemView videoItemView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.delete_alert).setCancelable(false)
                .setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the confirm button deletes; cancel simply closes the
                                // dialog.
                                deleteDownloadInfo(downloadInfo, videoItemView);
                            }
                        }).setNegativeButton(R.string.cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }
    protected void deleteDownloadInfo(DownloadInfo downloadInfo,
                                      VideoItemView videoItemView) {
        // Re-points the callback and row data at this view before removing, so the removal events
        // refresh it.
        downloadInfo.setCallback((new DownloadCallback((new SoftReference<VideoItemView>(videoItemView)))));
        videoItemView.setDownloadData(downloadInfo);
        downloadManager.remove(downloadInfo);
    }

    /**
     * Turns download-manager events into row refreshes for the view held in its reference.
     */
    class DownloadCallback extends   AbstractDownloadCallback{
        public DownloadCallback(Reference<VideoItemView> tag) {
            super(tag);
        }


        @Override
        public void onRefreshUI(){
            // If the row has been collected, or no reference is set, the refresh is skipped.
            if (getUserTag() !=null) {
                SoftReference<VideoItemView> tag = (SoftReference<VideoItemView>) getUserTag();
                if (tag != null && tag.get() != null) {
                    VideoItemView videoItemView = tag.get();
                    videoItemView.refresh();
                }
            }
        }

        @Override
        public void onRemoved() {

            log.debug( "VideoListViewAdapter_____removed");
            // Redraws the whole list so every row rebinds against the manager after the removal,
            // and only then runs the base class handling.
            notifyDataSetChanged();
            super.onRemoved();
        }
    }

}
