/*
 * Binds a list of DownloadInfo records to VideoItemView rows and lets each row pause, resume or
 * delete its download. In header mode, consecutive items with the same parentId form a group: the
 * group's first row gets a header and its last row gets a footer. A click on a row's progress area
 * or control icon goes one of two ways. If the item is in DBController, the adapter offers a
 * delete dialog; otherwise it looks the item up in DownloadManager and pauses or resumes it. Each
 * bound record gets a DownloadCallback that holds a SoftReference to its row, so callbacks refresh
 * that row while it exists.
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

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Data.utils.VideoUtils;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Video.Fragment.DownloadedFragment;
import com.draremex.app.Video.View.VideoItemView;
import com.draremex.app.Video.callback.OnDownloadCheckChangeListener;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.download.AbstractDownloadCallback;

import java.lang.ref.SoftReference;
import java.util.List;

public class DownloadAdapter extends BaseAdapter {
    private List<DownloadInfo> datas;
    private DraremexLocalDataManager draremexLocalDataManager;
    private OnDownloadCheckChangeListener listener;
    private boolean isShowHeader;
    private boolean isShowIcon;
    private DownloadData item;
    private Context context;
    private DBController db;
    private DownloadManager downloadManager;
    private DownloadedFragment downloadedFragment;

    public DownloadAdapter(Context context, List<DownloadInfo> datas, OnDownloadCheckChangeListener listener, boolean isShowHeader, boolean isShowIcon) {
        this.context = context;
        this.datas = datas;
        this.listener = listener;
        this.isShowHeader = isShowHeader;
        this.isShowIcon = isShowIcon;
        this.db = DBController.getInstance(context);
        this.downloadManager = DownloadService.getDownloadManager(context);
        // The local data manager is scoped to the user id that DataCenter reports for this
        // context.
        draremexLocalDataManager = DraremexLocalDataManager.getInstance(context, DataCenter.getUid(context));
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadInfo data = datas.get(position);
        final VideoItemView videoItemView;
        // Recycled views are reused as they are, so every convertView handed back must be a
        // VideoItemView.
        if (convertView == null) {
            convertView = new VideoItemView(context);
        }
        videoItemView = (VideoItemView) convertView;
        // 调整header和footer
        DownloadInfo d = (DownloadInfo) getItem(position);
        if (isShowHeader == true) {
            videoItemView.showIcon(false);
            // A header starts each run of equal parentIds; for parentIds [5, 5, 7], rows 0 and 2
            // get headers and row 1 hides its header.
            if ((position == 0) || ((DownloadInfo) getItem((position - 1))).getParentId() != d.getParentId()) {
                videoItemView.showHeader(data);
            } else {
                videoItemView.hiddenHeader();
            }
            videoItemView.showheaderDliver();
            DownloadInfo temp = null;
            // Reading past the end of the list throws, and the exception is swallowed, which
            // leaves temp null for the last row.
            try {
                temp = datas.get(position + 1);
            } catch (Exception e) {
            }
            // The footer closes a group when the next item has another parentId or there is no
            // next item; for [5, 5, 7], rows 1 and 2 show footers.
            if (temp != null && d.getParentId() == temp.getParentId()) {
                videoItemView.showFooter(false);
            } else {
                videoItemView.showFooter(true);
            }
        } else {
            videoItemView.showIcon(true);
        }
        // The row is reset before new data is set, so state from a recycled row does not carry
        // over.
        videoItemView.initStatus();
        videoItemView.setInitData(data, isShowIcon);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time through the captured position, and the
                // stored record is then looked up by its id.
                DownloadInfo videoData = datas.get(position);
                DownloadInfo downloadInfo = db.queryDownloadInfo(videoData.getId());
                // Only items missing from DBController reach the pause and resume logic; any item
                // found there leads to the delete dialog instead.
                if (downloadInfo == null) {
                    downloadInfo = downloadManager.getDownloadInfoBy(videoData.getId());
                    if (downloadInfo == null) {
                        return;
                    }
                    // Active states (START, WAITING, LOADING) are paused, and PAUSE or ERROR are
                    // resumed; any other status leaves the click with no effect.
                    switch (downloadInfo.getStatus()) {
                        case START:
                        case WAITING:
                        case LOADING:
                            downloadManager.pause(downloadInfo);
                            break;
                        case PAUSE:
                        case ERROR:
                            // The cast to Activity means this path needs the adapter to be built
                            // with an Activity context.
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                ToastAlone.showToast((Activity) context, R.string.user_center_no_network, Toast.LENGTH_SHORT);
                                return;
                            }
                            // The callback is rebound to this row and the URL is rebuilt from the
                            // old URL and the vid before the download is resumed.
                            downloadInfo.setCallback(new DownloadCallback(new SoftReference<>(videoItemView)));
                            downloadInfo.setUrl(VideoUtils.refreshURL(downloadInfo.getUrl(), downloadInfo.getVid()));
                            downloadManager.resume(downloadInfo);
                            break;
                    }
                } else {
                    showDeleteDialog(downloadInfo, videoItemView);
                }
            }
        };
        // The progress area and the control icon share one listener, so both act the same way.
        videoItemView.ll_progress.setOnClickListener(onClickListener);
        videoItemView.iv_donwload_control.setOnClickListener(onClickListener);
        videoItemView.cb_donwload_control.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checked flag is flipped on the list item itself, and the listener receives
                // the new value.
                datas.get(position).setChecked(!datas.get(position).isChecked());
                if (listener != null) {
                    listener.onDonwloadChecked(datas.get(position).isChecked());
                }
            }
        });
        if (data != null) {
            videoItemView.setDownloadData(data);
            // Each bind replaces the record's callback, so a recycled row keeps getting refreshes
            // only from the record it last showed.
            data.setCallback(new DownloadCallback(new SoftReference<>(videoItemView)));
        } else {
            videoItemView.setDownloadData(null);
        }
        return videoItemView;
    }

    /**
     * The dialog cannot be dismissed by tapping outside it; only the confirm button deletes, and
     * cancel just closes it.
     */
    private void showDeleteDialog(final DownloadInfo data, final VideoItemView videoItemView) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage(R.string.delete_alert).setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteData(data, videoItemView);
                    }
                }).setNegativeButton(R.string.cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    protected void deleteData(DownloadInfo downloadInfo, VideoItemView videoItemView) {
        // The callback is attached before remove, so this adapter's onRemoved can respond to the
        // removal.
        downloadInfo.setCallback(new DownloadCallback(new SoftReference<>(videoItemView)));
        videoItemView.setDownloadData(downloadInfo);
        downloadManager.remove(downloadInfo);
        // The fragment is told about the delete right after remove is requested; if no fragment
        // was set, this step is skipped.
        if (downloadedFragment != null) {
            downloadedFragment.ondeleteNotify();
        }
    }

    /**
     * Holding the row through a SoftReference lets the row be reclaimed while a download still
     * holds its callback.
     */
    class DownloadCallback extends AbstractDownloadCallback {
        public DownloadCallback(SoftReference<VideoItemView> tag) {
            super(tag);
        }

        @Override
        public void onRefreshUI() {
            if (getUserTag() != null) {
                @SuppressWarnings("unchecked")
                SoftReference<VideoItemView> tag = (SoftReference<VideoItemView>) getUserTag();
                // The row may already have been reclaimed, and in that case the refresh is
                // dropped.
                if (tag != null && tag.get() != null) {
                    VideoItemView videoItemView = tag.get();
                    videoItemView.refresh();
                }
            }
        }

        @Override
        public void onRemoved() {
            // 此处可更新UI
            notifyDataSetChanged();
            super.onRemoved();
        }
    }

    public void setDownloadedFragment(DownloadedFragment downloadedFragment) {
        this.downloadedFragment = downloadedFragment;
    }

}
