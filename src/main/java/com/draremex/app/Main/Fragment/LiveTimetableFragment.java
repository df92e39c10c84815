/*
 * Shows a category's live sessions as one pager page per session, grouped under one tab per
 * calendar day. Once the view exists, LoadCategoriesTask reads the category list in the
 * background, fills the action bar and starts LoadLiveDataTask, which fetches and stores the
 * selected category's lives and passes them to setLiveDatas. setLiveDatas builds parallel per-day
 * title and count lists that onTabSelected, getDayPageIndex and getLiveIndexInfo use to map
 * between day tabs and session pages. Picking a category in the action bar or in
 * SelectCategoryActivity restarts the live load. A ReloadThread refreshes the first pages nine
 * minutes before the first listed session starts.
 */
package com.draremex.app.Main.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.Live.CategoryLives;
import com.draremex.app.Data.Live.LiveData;
import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Live.Data.LiveTimetablePagerAdapter;
import com.draremex.app.Live.Fragment.DayTimeTableFragment;
import com.draremex.app.Live.Service.LiveNotificationService;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.UserIdNotSetException;
import com.draremex.app.Main.View.ActionBarView;
import com.draremex.app.Main.View.LoadingView;
import com.draremex.app.Video.Activity.SelectCategoryActivity;
import com.draremex.app.android.DraremexAcademy.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Serves as its own page, tab, click and category listener, so swipes, tab taps and category picks
 * all read and write the same selectedCategoryIndex and page state.
 */
public class LiveTimetableFragment extends BaseFragment implements ViewPager.OnPageChangeListener, PagerSlidingTabStrip.OnTabChangeListener, View.OnClickListener, SelectCategoryActivity.OnCategorySelectListener {

    /**
     * Request code that onActivityResult matches to recognise a result from
     * SelectCategoryActivity.
     */
    public static int REQUEST_FOR_SELECT_CATEGORY = 1;

    private ViewPager viewPager;

    private String tag = "LiveTimetableFragment";

    private LiveTimetablePagerAdapter liveTimetablePagerAdapter;
    private PagerSlidingTabStrip pagerSlidingTabStrip;
    private TextView textViewIndexInfo;
    private LinearLayout linearLayoutTimetable;
    private LoadLiveDataTask loadLiveDataTask;

    private RelativeLayout ll_exam_load_error_hint;
    private RelativeLayout rl_not_hava_live;
    private TextView tv_empty_hint_text;

    private ActionBarView actionBarView;

    /**
     * Filled by LoadCategoriesTask; getData and showLiveData index into it, so neither may run
     * before that task has succeeded.
     */
    private ArrayList<CategoryData> categoryDatas;

    /**
     * Index into categoryDatas and categoryStrings, not a server id; the id is read from
     * categoryDatas when a load starts.
     */
    private int selectedCategoryIndex = 0;

    // 科目切换的相关数据
    private ArrayList<String> categoryStrings;

    /**
     * Parallel to dayLiveTitleArrayList: entry i is the number of consecutive sessions that fall
     * on day tab i, so the counts add up to the page count.
     */
    private ArrayList<Integer> dayLiveCountArrayList;
    private ArrayList<String> dayLiveTitleArrayList;

    /**
     * Set in onAttach and cleared in onDetach; ReloadRunable treats null as "no longer attached".
     */
    private Activity mActivity;

    private LoadingView loadingView;

    private View view;
    private ArrayList<LiveData> liveDatas;

    /**
     * Pager page index, one page per session, not a day index.
     */
    private int showDayLiveTableIndex = 0; // 当前显示的直播页


    public ArrayList<LiveData> getLiveDatas() {
        return liveDatas;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the "no live" layout for a null or empty list. Otherwise it rebuilds the day lists,
     * fills the pager, jumps to page 0 and schedules the reload.
     */
    private void setLiveDatas(ArrayList<LiveData> liveDatas) {

        this.liveDatas = liveDatas;

        if (liveDatas == null || liveDatas.size() == 0) {
            linearLayoutTimetable.setVisibility(View.GONE);
            rl_not_hava_live.setVisibility(View.VISIBLE);
            return;
        } else {
            linearLayoutTimetable.setVisibility(View.VISIBLE);
            rl_not_hava_live.setVisibility(View.GONE);
        }

        // 计算 每一天直播的数量

        dayLiveCountArrayList = new ArrayList<Integer>();
        dayLiveTitleArrayList = new ArrayList<String>();

        // Groups only consecutive sessions, so the list is expected in start-time order. For
        // sessions on 5 March, 5 March and 6 March the titles are "3月5日", "3月6日" and the counts
        // are [2, 1].
        int nowDay = -1;
        for (int i = 0; i < liveDatas.size(); i++) {
            LiveData liveData = liveDatas.get(i);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(liveData.getStartTime());

            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);

            if (nowDay != day) {
                nowDay = day;
                // Calendar.MONTH is zero-based, hence the +1 for display.
                dayLiveTitleArrayList.add((month + 1) + "月" + day + "日");
                dayLiveCountArrayList.add(0);
            }

            // Increments the count of the day just opened or continued.
            Integer count = dayLiveCountArrayList.get(dayLiveCountArrayList.size() - 1);
            count++;
            dayLiveCountArrayList.set(dayLiveCountArrayList.size() - 1, count);

        }

        for (int i = 0; i < liveDatas.size(); i++) {
            // Cached page fragments for position i receive session i directly, so pages already
            // built show the new data.
            DayTimeTableFragment dayTimeTableFragment = liveTimetablePagerAdapter.getCacheDayTimeTableFragment(i);
            if (dayTimeTableFragment != null) {
                dayTimeTableFragment.setLiveData(liveDatas.get(i));
            }
        }

        liveTimetablePagerAdapter.setDatas(liveDatas);

        viewPager.setCurrentItem(0, true);

        pagerSlidingTabStrip.setTabs(dayLiveTitleArrayList, 0);
        textViewIndexInfo.setText(getLiveIndexInfo(0));

        if (liveDatas.size() > 0) {
            // Fires nine minutes (540000 ms) before the first session starts. The thread keeps the
            // category index so a later category switch makes its reload a no-op.
            new ReloadThread(selectedCategoryIndex, liveDatas.get(0).getStartTime() - 9 * 60 * 1000).start();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Created in onCreateView on the main thread, so ReloadThread posts its work back to the UI
     * thread through it.
     */
    private Handler handler;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        rl_not_hava_live.setVisibility(View.GONE);
        // executeOnExecutor with THREAD_POOL_EXECUTOR exists only from API 11; it lets this task
        // run alongside other AsyncTasks instead of waiting on the default serial executor.
        if (android.os.Build.VERSION.SDK_INT < 11) {
            new LoadCategoriesTask().execute();
        } else {
            new LoadCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated without a parent; every view field below is looked up from it
        // and must be set before any task touches them.
        handler = new Handler();
        view = View.inflate(getActivity(), R.layout.live_timetable_main, null);
        view.findViewById(R.id.bt_empty_click_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the live load only when the network is up; otherwise it only shows a
                // toast.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastAlone.showToast(getActivity(), R.string.netwok_unavailable, Toast.LENGTH_SHORT);
                } else {
                    getData();
                }
            }
        });
        // 添加Tab
        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        pagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.module_pager_strip_height));
        pagerSlidingTabStrip.setUnderlineHeight(2);
        pagerSlidingTabStrip.setUnderlineColor(getResources().getColor(com.astuetz.viewpager.extensions.R.color.tab_divider_color));
        pagerSlidingTabStrip.setTextColor(getResources().getColor(com.astuetz.viewpager.extensions.R.color.tab_divider_color));
        pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(com.astuetz.viewpager.extensions.R.color.tab_divider_color));
        pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);

        // ViewPager
        viewPager = (ViewPager) view.findViewById(R.id.live_timetable_viewpager);
        // Page swipes and tab taps call back into onPageSelected and onTabSelected, which keep the
        // tab strip and the index text in step with the pager.
        viewPager.setOnPageChangeListener(this);
        pagerSlidingTabStrip.setOnTabChangeListener(this);

        textViewIndexInfo = (TextView) view.findViewById(R.id.textView_indexInfo);
        ll_exam_load_error_hint = (RelativeLayout) view.findViewById(R.id.ll_exam_load_error_hint);
        tv_empty_hint_text = (TextView) view.findViewById(R.id.tv_empty_hint_text);
        tv_empty_hint_text.setText(R.string.load_data_error);
        // Uses the child fragment manager so the per-session pages belong to this fragment rather
        // than to the activity.
        liveTimetablePagerAdapter = new LiveTimetablePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(liveTimetablePagerAdapter);

        actionBarView = (ActionBarView) view.findViewById(R.id.actionBarView_live);

        loadingView = (LoadingView) view.findViewById(R.id.loadingView_loading_live);
        linearLayoutTimetable = (LinearLayout) view.findViewById(R.id.linearlayout_timetable);

        rl_not_hava_live = (RelativeLayout) view.findViewById(R.id.rl_not_hava_live);

        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancelled selection, leaves the current category and data
        // unchanged.
        if (requestCode == REQUEST_FOR_SELECT_CATEGORY && resultCode == Activity.RESULT_OK) {
            // 更新选中的CategoryIndex
            selectedCategoryIndex = data.getIntExtra(SelectCategoryActivity.KEY_SELECTED_INDEX, 0);
            getData();
        }
    }

    /**
     * Reloads lives for the current category after hiding the error hint. It is used by the
     * refresh button and after a category is chosen.
     */
    private void getData() {
        ll_exam_load_error_hint.setVisibility(View.GONE);
        // A single-element id array; LoadLiveDataTask copies it into the list sent to the server.
        Integer[] categoryIds = new Integer[]{categoryDatas.get(selectedCategoryIndex).getId()};
        // The earlier category's load, if still running, must not show its lives last.
        if (loadLiveDataTask != null) {
            loadLiveDataTask.cancel(true);
        }
        loadLiveDataTask = new LoadLiveDataTask();
        if (android.os.Build.VERSION.SDK_INT < 11) {
            loadLiveDataTask.execute(categoryIds);
        } else {
            loadLiveDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryIds);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Stored so reloadData can tell whether one of the first two pages is showing.
        showDayLiveTableIndex = position;

        // For day counts [2, 1], page 2 maps to day tab 1.
        int dayIndex = getDayPageIndex(position);
        pagerSlidingTabStrip.setTabed(dayIndex);

        textViewIndexInfo.setText(getLiveIndexInfo(position));

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(int selectPage) {

        // Sums the counts of earlier days to find the first page of the chosen day; with counts
        // [2, 1], tab 1 gives page 2.
        int liveIndex = 0;
        for (int i = 0; i < selectPage; i++) {
            liveIndex += dayLiveCountArrayList.get(i);
        }

        viewPager.setCurrentItem(liveIndex);

    }

    /**
     * Walks the running total of day counts and returns the first day whose total exceeds
     * liveIndex. Page 1 with counts [2, 1] gives total 2 > 1, so day 0. An index past the last
     * page returns 0.
     */
    private int getDayPageIndex(int liveIndex) {
        int nowLiveCount = 0;
        for (int i = 0; i < dayLiveCountArrayList.size(); i++) {
            nowLiveCount += dayLiveCountArrayList.get(i);
            if (liveIndex < nowLiveCount) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Builds "position within day / sessions that day". Page 1 with counts [2, 1] gives "2/2", and
     * page 2 gives "1/1".
     */
    private String getLiveIndexInfo(int liveIndex) {
        int index = getDayPageIndex(liveIndex);
        int dayLiveCount = dayLiveCountArrayList.get(index);

        int pastDayLiveIndex = 0;
        for (int i = 0; i < index; i++) {
            pastDayLiveIndex += dayLiveCountArrayList.get(i);
        }
        int nowDayLiveIndex = liveIndex - pastDayLiveIndex;
        return (nowDayLiveIndex + 1) + "/" + dayLiveCount;
    }

    /**
     * Same load as getData but without hiding the error hint. Every caller passes
     * selectedCategoryIndex, and the id is read from that field.
     */
    private void showLiveData(int categoryIndex) {

        Integer[] categoryIds = new Integer[]{categoryDatas.get(selectedCategoryIndex).getId()};
        // The earlier category's load, if still running, must not show its lives last.
        if (loadLiveDataTask != null) {
            loadLiveDataTask.cancel(true);
        }
        loadLiveDataTask = new LoadLiveDataTask();
        if (android.os.Build.VERSION.SDK_INT < 11) {
            loadLiveDataTask.execute(categoryIds);
        } else {
            loadLiveDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryIds);
        }
        return;
    }

    protected class LoadLiveDataTask extends AsyncTask<Integer, Integer, ArrayList<CategoryLives>> {

        /**
         * Created fresh in onPreExecute, so its status reflects only this task's requests.
         */
        private DraremexWebDataManager draremexWebDataManager;
        private ArrayList<Integer> categoryIds;

        private int uid;

        @Override
        protected ArrayList<CategoryLives> doInBackground(Integer... params) {

            long timeBegin = System.currentTimeMillis();
            // A uid of -1 returns null, which onPostExecute handles like an empty result.
            uid = DataCenter.getUid(getActivity());
            if (uid == -1) {
                return null;
            }

            categoryIds = new ArrayList<>();
            for (int i = 0; i < params.length; i++) {
                categoryIds.add(params[i]);
            }

            // 向服务端获取课程数据
            ArrayList<CategoryLives> categoryLives = draremexWebDataManager.getCategoryLives(DataCenter.getUid(getActivity()), categoryIds, 0, -1);

            // 状态为 -2 时再请求一次
            if (draremexWebDataManager.getStatus() == StatusCode.JSON_ERROR) {
                // Retries only once; the status read later in onPostExecute comes from this second
                // call.
                categoryLives = draremexWebDataManager.getCategoryLives(DataCenter.getUid(getActivity()), categoryIds, 0, -1);
            }

            if (categoryLives != null && categoryLives.size() > 0) {
                // 保存直播数据
                for (CategoryLives categoryLive : categoryLives) {
                    // Each returned category's lives are stored locally for this uid before being
                    // shown.
                    draremexWebDataManager.saveCategoryLives(getActivity(), uid, categoryLive);
                }
            }

            long timeEnd = System.currentTimeMillis();
            // Pads the work to at least 500 ms; a fetch taking 120 ms sleeps another 380 ms, so
            // the loading view never just flickers.
            if (timeEnd - timeBegin < 500) {
                try {
                    Thread.sleep(500 - (timeEnd - timeBegin));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return categoryLives;
        }

        @Override
        protected void onPreExecute() {
            draremexWebDataManager = new DraremexWebDataManager();
            linearLayoutTimetable.setVisibility(View.GONE);
            rl_not_hava_live.setVisibility(View.GONE);
            ll_exam_load_error_hint.setVisibility(View.GONE);

            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
        }

        @Override
        protected void onPostExecute(ArrayList<CategoryLives> categoryLives) {

            if (categoryLives == null || categoryLives.size() <= 0) {

                loadingView.stopLoading();
                loadingView.setVisibility(View.GONE);
                linearLayoutTimetable.setVisibility(View.GONE);

                // A network error shows the retry hint with its refresh button; any other empty
                // result shows the "no live" layout.
                if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {
                    ll_exam_load_error_hint.setVisibility(View.VISIBLE);
                } else {
                    rl_not_hava_live.setVisibility(View.VISIBLE);
                }

                return;
            }

            loadingView.stopLoading();
            loadingView.setVisibility(View.GONE);
            linearLayoutTimetable.setVisibility(View.VISIBLE);

            // Only the first category's lives are shown, matching the single id sent in the
            // request.
            setLiveDatas(categoryLives.get(0).getLives());

            //设置直播通知
            LiveNotificationService.replanNotification(getActivity());

        }

    }

    /**
     * Sleeps on a background thread until timeShow, then posts a ReloadRunable to the UI handler.
     * An earlier thread is not cancelled when a new one starts.
     */
    public class ReloadThread extends Thread {

        private long timeShow;
        private int selectIndex = 0;

        public ReloadThread(int selectIndex, long timeShow) {
            this.selectIndex = selectIndex;
            this.timeShow = timeShow;
        }

        @Override
        public void run() {
            try {
                // For a first session at 10:00, timeShow is 9:51; at 9:40 the delay is 660000 ms.
                // A time already past skips the sleep and posts at once.
                long timeDelay = timeShow - System.currentTimeMillis();
                Log.d(tag, "time delay " + timeDelay);
                if (timeDelay > 0) {
                    sleep(timeDelay);
                }
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and still falls through to the post below.
                e.printStackTrace();
            }
            if (handler != null && this.isAlive()) {
                handler.post(new ReloadRunable(selectIndex));
            }
        }
    }

    /**
     * Runs on the UI thread and reloads only if the fragment is still attached and the category
     * has not changed since scheduling.
     */
    public class ReloadRunable implements Runnable {

        private int categoryIndex = 0;

        public ReloadRunable(int categoryIndex) {
            this.categoryIndex = categoryIndex;
        }

        @Override
        public void run() {
            Log.d(tag, "post reload runable");
            // mActivity becomes null in onDetach, so a reload posted after detaching returns here.
            if (LiveTimetableFragment.this == null || isDetached() || mActivity == null) {
                return;
            }
            Log.d(tag, "reload");
            if (categoryIndex == selectedCategoryIndex) {
                reloadData();
            }
        }
    }

    /**
     * AsyncTask for query categories
     */
    private class LoadCategoriesTask extends AsyncTask<Integer, Integer, ArrayList<CategoryData>> {

        @Override
        protected ArrayList<CategoryData> doInBackground(Integer... params) {
            ArrayList<CategoryData> categoryDatas = null;
            try {
                categoryDatas = DataCenter.getCategoryDatas(getActivity());
            } catch (UserIdNotSetException e) {
                e.printStackTrace();
            }
            return categoryDatas;
        }

        @Override
        protected void onPreExecute() {

        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ArrayList<CategoryData> categoryDatas) {

            if (categoryDatas == null || categoryDatas.size() <= 0) {

                return;
            }

            LiveTimetableFragment.this.categoryDatas = categoryDatas;

            categoryStrings = new ArrayList<String>();
            for (int i = 0; i < categoryDatas.size(); i++) {
                categoryStrings.add(categoryDatas.get(i).getName());
            }

            if (categoryStrings.size() > 0) {
                // Passes this fragment as the callback, so picks in the action bar arrive through
                // changeCategory and the other category methods below.
                actionBarView.setDatas(categoryStrings, selectedCategoryIndex, LiveTimetableFragment.this);
            }

            // Starts the first live load once the categories exist, using any index set earlier
            // through setDefauleCategoryIndex.
            showLiveData(selectedCategoryIndex);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Opens SelectCategoryActivity with the category names and current index. The chosen index
     * returns through onActivityResult, and the static listener also lets that activity call
     * onCategorySelect.
     */
    @Override
    public void onClick(View v) {
        // 跳转到科目选择页面
        Intent intent = new Intent(mActivity, SelectCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SelectCategoryActivity.KEY_CATEGORIES, categoryStrings);
        bundle.putInt(SelectCategoryActivity.KEY_SELECTED_INDEX, selectedCategoryIndex);
        intent.putExtras(bundle);

        SelectCategoryActivity.onCategorySelectListener = this;
        startActivityForResult(intent, REQUEST_FOR_SELECT_CATEGORY);
        // Passing 0 for both animations makes the switch to the selection screen instant.
        mActivity.overridePendingTransition(0, 0);

    }

    /**
     * Only records the index and updates the action bar; loading is left to the caller
     * (changeCategory or onActivityResult).
     */
    @Override
    public void onCategorySelect(int selectCategoryIndex) {
        // 更新选中的CategoryIndex
        selectedCategoryIndex = selectCategoryIndex;
        actionBarView.setSelected(selectedCategoryIndex);
    }

    @Override
    public void changeCategory(int categoryIndex) {
        // Choosing the category already shown does nothing, so no redundant reload starts.
        if (categoryIndex != selectedCategoryIndex) {
            onCategorySelect(categoryIndex);
            showLiveData(selectedCategoryIndex);
        }
    }

    @Override
    public int getCategoryIndex() {
        return selectedCategoryIndex;
    }

    @Override
    public void setDefauleCategoryIndex(int categoryIndex) {
        selectedCategoryIndex = categoryIndex;
    }

    /**
     * Refreshes the cached fragments for pages 0 and 1 only while one of those two pages is
     * showing; on later pages nothing happens. Errors are printed and swallowed, and the result is
     * always true.
     */
    @Override
    public boolean reloadData() {
        if (showDayLiveTableIndex <= 1) {
            try {
                if (liveDatas != null && liveDatas.size() > 0) {
                    if (liveTimetablePagerAdapter.getCacheDayTimeTableFragment(0) != null) {
                        liveTimetablePagerAdapter.getCacheDayTimeTableFragment(0).refrashTimetable();
                    }
                    if (liveTimetablePagerAdapter.getCacheDayTimeTableFragment(1) != null) {
                        liveTimetablePagerAdapter.getCacheDayTimeTableFragment(1).refrashTimetable();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

}
