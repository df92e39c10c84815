/*
 * Runs the offline download screen: a two-page ViewPager holding a downloading fragment and a
 * downloaded fragment, a title bar with two radio toggles, a multi-select delete mode and a
 * storage panel. Title bar toggles move the pager through showLeft/showRight, and swiping back
 * through onPageSelected re-checks the title bar toggle. The right title button enters edit mode,
 * which tells every fragment to start selecting and shows the bottom bar. Fragments report
 * selection counts to onSelectCountChanged, and the delete button confirms through a dialog before
 * the visible fragment deletes. The storage panel rereads the preference and storage locations
 * whenever showStorageInfo runs, at setup, after deletes and on a resume that follows a refresh
 * request.
 */
package com.draremex.app.Video.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevia.android.downloader.DownloadManager;
import cn.dalmevia.android.downloader.service.DownloadService;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.View.LoadingView;
import com.draremex.app.User.Activity.ChangeDownloadStorageActivity;
import com.draremex.app.Video.Fragment.BaseFragment;
import com.draremex.app.Video.Fragment.DownloadedFragment;
import com.draremex.app.Video.Fragment.DownloadingFragment;
import com.draremex.app.Video.View.VideoListView;
import com.draremex.app.Video.callback.OnSelectCountChangeListener;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;
import com.draremex.app.util.ExternalStorage;
import com.draremex.app.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 这个Activity主要是为了展现这块内容：
 * <p>
 * 已有的下载及正在下载的内容列表化，删除等功能
 */
public class OfflineDownloadActivity extends BaseActivity implements TitleBar.OnBackClickListener,
        TitleBar.OnRightButtonClickListener, RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, OnSelectCountChangeListener, TitleBar.OnTitleBarCheckChangeListener {
    // ####################################
    // View
    // ####################################
    private TitleBar titleBar;
    private LoadingView loadingView_loading_subject_module;
    private RadioGroup rg_container;
    private RadioButton rb_left, rb_right;
    //显示内容（使用ViewPager）
    private ViewPager vp_container;
    // 底部删除按钮
    private LinearLayout ll_container;
    /**
     * Shows how many items are selected on the visible page, and is hidden when that count is
     * zero.
     */
    private TextView tv_delete_count;
    // tv_delete
    private RelativeLayout tv_cancel_delete;
    private TextView tv_select_all;
    //设置下载管理按钮
    private LinearLayout tv_change_download_storage;
    //存储器相关
    private ImageView iv_storage_info;
    //选中的数量
    private int downloadingSelectCount;
    /**
     * Counts are kept per page, downloadingSelectCount for page 0 and this one for page 1.
     * onSelectCountChanged writes them and onPageSelected shows the stored count again after a
     * swipe.
     */
    private int downloadedSelectCount;
    private TextView tv_download_space;
    private VideoListView lv_container;

    // #####################################
    // data
    // #####################################
    private DownloadViwePagerAdapter downloadViwePagerAdapter;
    /**
     * The order of this list matches the pager pages, with index 0 the downloading fragment and
     * index 1 the downloaded one. The adapter, edit mode and delete all index into it.
     */
    private ArrayList<BaseFragment> fragmentList;
    /**
     * Holds the pager index read at the last bottom-bar click.
     */
    private int currentItem;
    private long lastExecuteTime;
    private DownloadManager downloadManager;
    /**
     * Filled again by each showStorageInfo call. Index 0 is read as phone storage and index 1 as
     * the external card.
     */
    private List<File> allStorageLocations;
    //供外部修改数据，这里刷新存储器数据用
    public static boolean isEnter;
    /**
     * When another screen sets this to true, the next onResume rereads the storage info and clears
     * the flag, so one request causes one refresh.
     */
    public static boolean isRefreshStroageInfo;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initDatas fetches downloadManager, which onRightButtonClick needs,
        // and initWidgets finds the views that initWidgetsData and initWidgetsListener use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.offline_download_main);
        initDatas();
        initWidgets();
        initWidgetsData();
        initWidgetsListener();
    }

    @Override
    protected void initDatas() {
        super.initDatas();
        // Queried for the downloading and downloaded entry counts before edit mode may start.
        downloadManager = DownloadService.getDownloadManager(OfflineDownloadActivity.this);
    }

    /**
     * Opens the storage chooser screen. The static refresh flag checked in onResume lets that
     * screen ask for this panel to be redrawn on return.
     */
    public void changeDownloadStorage(View view) {
        Intent intent = new Intent(OfflineDownloadActivity.this, ChangeDownloadStorageActivity.class);
        startActivity(intent);
    }

    public void initWidgets() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_module_video);
        //设置TitleBar
        titleBar.showRadioGroupTitle();
        // Toggle clicks in the title bar arrive at onLeftClick and onRightClick, which drive the
        // pager.
        titleBar.setOnTitleBarCheckChangeListener(this);
        titleBar.showRightButton();
        titleBar.setLeftTitle(R.string.download_caching);
        titleBar.setRightTitle(R.string.downloaded);
        loadingView_loading_subject_module = (LoadingView) findViewById(R.id.loadingView_loading_subject_module);
        rg_container = (RadioGroup) findViewById(R.id.rg_container);
        rb_left = (RadioButton) findViewById(R.id.rb_left);
        rb_right = (RadioButton) findViewById(R.id.rb_right);
        vp_container = (ViewPager) findViewById(R.id.vp_container);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        iv_storage_info = (ImageView) findViewById(R.id.iv_storage_info);
        tv_change_download_storage = (LinearLayout) findViewById(R.id.tv_change_download_storage);
        tv_delete_count = (TextView) findViewById(R.id.tv_delete_count);
        tv_download_space = (TextView) findViewById(R.id.tv_download_space);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
        tv_cancel_delete = (RelativeLayout) findViewById(R.id.tv_cancel_delete);
        // The loading view starts stopped, and showLoading turns it on.
        loadingView_loading_subject_module.stopLoading();
    }

    @Override
    protected void onResume() {
        isEnter = true;
        if (isRefreshStroageInfo) {
            showStorageInfo();
            // Clearing the flag after the refresh stops later resumes from reading storage again
            // for no reason.
            isRefreshStroageInfo = false;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void showLoading() {
        // The null check lets this run before initWidgets has found the view.
        if (loadingView_loading_subject_module != null) {
            loadingView_loading_subject_module.setVisibility(View.VISIBLE);
            loadingView_loading_subject_module.startLoading();
        }
    }

    public void stopLoading() {
        // This only acts when the view is visible, so a second call does nothing.
        if (loadingView_loading_subject_module != null
                && loadingView_loading_subject_module.getVisibility() == View.VISIBLE) {
            loadingView_loading_subject_module.setVisibility(View.GONE);
            loadingView_loading_subject_module.stopLoading();
        }
    }

    public void initWidgetsData() {
        titleBar.setTitle(getString(R.string.offline_manager));
        // The right button starts as the delete icon, and exitEditModel and enterEditModel swap it
        // later.
        titleBar.setRightButtonResource(com.draremex.alarm.R.drawable.home_icon_delete_white);
        fragmentList = new ArrayList<>();
        DownloadingFragment downloadingFragment = new DownloadingFragment();
        DownloadedFragment downloadedFragment = new DownloadedFragment();
        fragmentList.add(downloadingFragment);
        fragmentList.add(downloadedFragment);
        // The adapter reads fragmentList directly, so both fragments must be in the list before
        // setAdapter.
        downloadViwePagerAdapter = new DownloadViwePagerAdapter(getSupportFragmentManager());
        vp_container.setAdapter(downloadViwePagerAdapter);
        //视频保存存储器
        showStorageInfo();
    }

    private void showStorageInfo() {
        // The preference decides which location's free space is shown. Locations are queried again
        // on each call, so a card added or removed since the last call is picked up.
        boolean isUseExternalSdcard = LocalPreferencesDataCenter.isExternalSdcard(OfflineDownloadActivity.this);
        allStorageLocations = ExternalStorage.getAllStorageLocations(this);
        if (isUseExternalSdcard) {
            showExternalSdcardUI();
        } else {
            showInternalSdcardUI();
        }
        showChangeDownloadStorage();
    }

    private void showChangeDownloadStorage() {
        // The change link needs a choice to offer. Phone plus card gives 2 locations and shows it,
        // while phone alone gives 1 and hides it.
        if (allStorageLocations.size() >= 2) {
            tv_change_download_storage.setVisibility(View.VISIBLE);
        } else {
            tv_change_download_storage.setVisibility(View.GONE);
        }
    }

    private void showExternalSdcardUI() {
        iv_storage_info.setImageResource(com.draremex.alarm.R.drawable.download_sdcard);
        // The external card is taken as index 1. With a single location the space text is left
        // unchanged rather than reading past the list.
        if (allStorageLocations.size() > 1) {
            String avaiable = FileUtils.getAvailable(allStorageLocations.get(1).getAbsolutePath());
            tv_download_space.setText(getString(R.string.sdcard_available_space, avaiable));
        }

    }

    private void showInternalSdcardUI() {
        iv_storage_info.setImageResource(com.draremex.alarm.R.drawable.download_phone);
        // Phone storage is index 0. With an empty list the text is left unchanged.
        if (allStorageLocations.size() > 0) {
            String available = FileUtils.getAvailable(allStorageLocations.get(0).getAbsolutePath());
            tv_download_space.setText(getString(R.string.phone_available_space, available));
        }
    }

    private void initWidgetsListener() {
        titleBar.setOnBackClickListener(this);
        titleBar.setOnRightButtonClickListener(this);
        vp_container.setOnPageChangeListener(this);
        tv_select_all.setOnClickListener(this);
        tv_cancel_delete.setOnClickListener(this);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onRightButtonClick() {
        // The right button is a toggle. With the bottom bar hidden it may enter edit mode, and
        // with it shown it leaves edit mode.
        if (ll_container.getVisibility() != View.VISIBLE) {
            int checkedRadioButtonId = titleBar.getCheckedRadioButtonId();
            // These ids belong to the title bar's own radio group, not to rb_left and rb_right of
            // this layout. Edit mode starts only if the download manager reports at least one
            // entry for the checked tab, so an empty tab ignores the button.
            if (checkedRadioButtonId == com.example.umeng_feeback_new.R.id.rb_left_title_bar) {
                if (downloadManager.getDownloadingEntrySize() > 0) {
                    enterModel();
                }
            } else if (checkedRadioButtonId == com.example.umeng_feeback_new.R.id.rb_right_title_bar) {
                if (downloadManager.getDownloadedSize() > 0) {
                    enterModel();
                }
            }
        } else {//关闭multi 模式
            exitEditModel();
            titleBar.showReturnButton();
        }
    }

    /**
     * Hides the return button while selecting, and exitEditModel shows it again.
     */
    private void enterModel() {
        enterEditModel();
        titleBar.hideReturnButton();
    }

    /**
     * Only the visible page's fragment deletes its selection, then edit mode ends on both pages.
     */
    private void deleteData() {
        int currIndex = vp_container.getCurrentItem();
        fragmentList.get(currIndex).onDelete();
        exitEditModel();
    }

    /**
     * Every fragment cancels, including the page not shown, so both pages leave selection
     * together. The icon goes back to the delete selector and the bottom bar hides.
     */
    private void exitEditModel() {
        for (int i = 0; i < fragmentList.size(); i++)
            fragmentList.get(i).onCancelDelete();
        titleBar.setRightButtonResource(com.draremex.alarm.R.drawable.selector_download_delete_title);
        ll_container.setVisibility(View.GONE);
        titleBar.showReturnButton();
    }

    /**
     * Both fragments enter edit mode at once, so swiping while selecting stays in edit mode unless
     * onPageSelected finds no tasks.
     */
    private void enterEditModel() {
        for (int i = 0; i < fragmentList.size(); i++)
            fragmentList.get(i).onEdit();
        titleBar.setRightButtonResource(com.draremex.alarm.R.drawable.selector_download_close_title);
        ll_container.setVisibility(View.VISIBLE);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps rb_left to page 0 and rb_right to page 1. Other ids are ignored.
        if (checkedId == R.id.rb_left) {
            showLeft();
        } else if (checkedId == R.id.rb_right) {
            showRight();
        }
    }

    private void showRight() {
        // The size guard avoids an index error if the list has fewer than two pages. Only the
        // downloaded page gets onShow each time it is shown, and showLeft sends no such call.
        if (fragmentList.size() > 1) {
            vp_container.setCurrentItem(1);
            BaseFragment fragment = fragmentList.get(1);
            if (fragment != null) {
                fragment.onShow();
            }
        }
    }

    private void showLeft() {
        vp_container.setCurrentItem(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int index) {
        // Keeps the title bar toggle in step with a swipe and shows the stored count for the new
        // page. For example, with downloadedSelectCount at 3, swiping to page 1 shows "3". If the
        // dbController check finds no tasks for that page, edit mode is closed.
        switch (index) {
            case 0:
                titleBar.check(com.example.umeng_feeback_new.R.id.rb_left_title_bar);
                setCountNum(downloadingSelectCount);
                if (!dbController.haveDownloadingTask()) {
                    exitEditModel();
                }
                break;
            case 1:
                titleBar.check(com.example.umeng_feeback_new.R.id.rb_right_title_bar);
                setCountNum(downloadedSelectCount);
                if (!dbController.haveDownloadedTask()) {
                    exitEditModel();
                }
                break;
        }

    }

    private void setCountNum(int count) {
        // A count of zero or less hides the badge instead of showing "0".
        if (count > 0) {
            tv_delete_count.setText(count + "");
            tv_delete_count.setVisibility(View.VISIBLE);
        } else {
            tv_delete_count.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_all:
                // The page is read at click time, so select-all applies to whichever page is
                // visible.
                currentItem = vp_container.getCurrentItem();
                fragmentList.get(currentItem).onSelectAll();
                break;
            case R.id.tv_cancel_delete:
                currentItem = vp_container.getCurrentItem();
                int selectCount = fragmentList.get(currentItem).getSelectCount();
                // Delete does nothing when the visible fragment reports zero selected, so the
                // dialog only appears with something to delete.
                if (selectCount > 0) {
                    showDeleteDialog();
                }
                break;
        }
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled by back or by tapping outside, so only confirm or cancel
        // closes it. Cancel passes no listener and just dismisses, leaving edit mode on.
        builder.setMessage(R.string.delete_alert).setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteData();
                    }
                }).setNegativeButton(R.string.cancel, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onSelectCountChanged(int pageIndex, int count) {
        // Fragments report with their page index. 0 means downloading and any other value is
        // stored as downloaded.
        if (pageIndex == 0) {
            downloadingSelectCount = count;
        } else {
            downloadedSelectCount = count;
        }
        // The badge is updated straight away, whichever page is showing.
        if (count > 0) {
            tv_delete_count.setText(count + "");
            tv_delete_count.setVisibility(View.VISIBLE);
        } else {
            tv_delete_count.setVisibility(View.GONE);
        }
        Logs.d("callback", pageIndex + ":" + count);
    }

    @Override
    public void onLeftClick() {
        showLeft();
    }

    @Override
    public void onRightClick() {
        showRight();
    }

    // #####################################
    // Adapter
    // #####################################

    public class DownloadViwePagerAdapter extends FragmentPagerAdapter {
        public DownloadViwePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragments already built in fragmentList instead of creating new ones. The
         * count follows the list size, which is two after initWidgetsData.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

    /**
     * Called after deletion so the free space shown reflects the removed files.
     */
    public void onDeleted() {
        showStorageInfo();
    }

}
