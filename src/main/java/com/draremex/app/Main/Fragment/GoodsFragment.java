/*
 * Shows a user's goods under a chosen category, with an action bar of categories above an
 * expandable list of goods and their subjects. onViewCreated starts LoadCategoriesTask, whose
 * result fixes a valid category index and starts LoadGoodsDataTask; getData and changeCategory
 * start that goods task again, cancelling the one held in loadGoodsDataTask. Goods come from the
 * web manager, or from a local cache on a network error, and network failures swap in an error
 * panel with a refresh button. Tapping a subject opens a video screen or a module list, and a
 * known user also triggers a background migration of old download records.
 */
package com.draremex.app.Main.Fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.db.NewDBController;
import cn.dalmevia.android.downloader.utils.Logs;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.StatusCode;
import com.draremex.alarm.R;
import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.Data.Video.CategoryGoodsData;
import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.SubjectData;
import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.DownloadStatus;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.Data.UserIdNotSetException;
import com.draremex.app.Main.Video.Data.GoodExpandListViewAdapter;
import com.draremex.app.Main.Video.View.GoodExpandListView;
import com.draremex.app.Main.View.ActionBarView;
import com.draremex.app.Video.Activity.ModuleVideoActivity;
import com.draremex.app.Video.Activity.SelectCategoryActivity;
import com.draremex.app.Video.Activity.SubjectModuleAvtivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GoodsFragment extends BaseFragment implements
        GoodExpandListView.OnSubjectClickListener, View.OnClickListener,
        SelectCategoryActivity.OnCategorySelectListener {

    protected static final String TAG = "GoodsFragment";

    private ActionBarView actionBarView;

    /**
     * Categories from the last non-empty LoadCategoriesTask result; null until then, so getData
     * and changeCategory, which index into it, need that task to have finished first.
     */
    private ArrayList<CategoryData> categoryDatas;

    /**
     * Category names in the same order as categoryDatas, handed to the action bar and to
     * SelectCategoryActivity.
     */
    private ArrayList<String> categoryStrings;

    /**
     * Goods of the last successful load; onClickGoodsSubjectListener indexes it by the group
     * position it is given.
     */
    private ArrayList<GoodData> goodDatas;

    /**
     * The goods load in flight, if any; each new load cancels it first, so an older load ends in
     * onCancelled instead of onPostExecute and cannot show a stale category.
     */
    private LoadGoodsDataTask loadGoodsDataTask = null;

    /**
     * Read in onCreateView; a value of -1 skips the download migration.
     */
    private int userId;

    /**
     * Position into categoryDatas, restored from preferences in onViewCreated and reset to 0 when
     * the fetched list is too short for it.
     */
    private int selectedCategoryIndex;

    private GoodExpandListView goodExpandListView;

    /**
     * Request code checked in onActivityResult for the result of SelectCategoryActivity.
     */
    private final int REQUEST_FOR_SELECT_CATEGORY = 1;

    /**
     * Root view, built once and kept across view recreation; later onCreateView calls detach and
     * return it.
     */
    private LinearLayout linearLayout;

    private DraremexWebDataManager draremexWebDataManager;

    /**
     * Set in onAttach and cleared in onDetach; LoadCategoriesTask reads it on a background thread,
     * where it may already be null.
     */
    private Activity activity;
    /**
     * Panel shown in place of the list when goods fail with a network error.
     */
    private View loadDataErrorView;

    private TextView hintTextView;

    private Button refreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log.debug("onCreateView");

        // A uid of -1 means no user is set, so migration only runs for a known user.
        userId = DataCenter.getUid(getActivity());
        if (userId != -1) {
            copyOldDBData2NewDB();
        }

        // Recreated on every onCreateView, even when the view tree is reused, so it carries the
        // uid read on this call.
        draremexWebDataManager = new DraremexWebDataManager(getActivity(),
                DataCenter.getUid(getActivity()));

        // The view tree is built only on the first call; later calls reuse it.
        if (linearLayout == null) {
            linearLayout = new LinearLayout(getActivity());
            linearLayout.setBackgroundColor(getResources().getColor(
                    R.color.color_light_color));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            goodExpandListView = new GoodExpandListView(getActivity());
            actionBarView = new ActionBarView(getActivity());
            linearLayout.addView(actionBarView);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            goodExpandListView.setOnSubjectClickListener(this);
            goodExpandListView.setPersistentDrawingCache(16777215);
            goodExpandListView.setDividerHeight(0);

            // 网络问题
            {
                // The error panel is added before the list and starts GONE; getData and the goods
                // task toggle the two so only one of them is visible.
                loadDataErrorView = View.inflate(getActivity(),
                        com.draremex.app.android.DraremexAcademy.R.layout.layout_load_data_error, null);
                hintTextView = (TextView) loadDataErrorView
                        .findViewById(com.draremex.app.android.DraremexAcademy.R.id.tv_empty_hint_text);
                hintTextView.setText(com.draremex.app.android.DraremexAcademy.R.string.load_data_error);
                refreshButton = (Button) loadDataErrorView
                        .findViewById(com.draremex.app.android.DraremexAcademy.R.id.bt_empty_click_refresh);

                refreshButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View paramView) {

                        // Without a network a retry would fail again, so a toast is shown instead
                        // of calling getData.
                        if (NetworkUtils.isNetworkAvailable(getActivity()) == false) {
                            ToastAlone.showToast(getActivity(),
                                    com.draremex.app.android.DraremexAcademy.R.string.netwok_unavailable,
                                    Toast.LENGTH_SHORT);
                        } else {
                            getData();
                        }
                    }
                });

                loadDataErrorView.setVisibility(View.GONE);
                linearLayout.addView(loadDataErrorView, layoutParams);
            }

            linearLayout.addView(goodExpandListView, layoutParams);
        } else {
            // A view can have only one parent, so on reuse the root is removed from its previous
            // container before being returned and attached again.
            ViewGroup viewGroup = (ViewGroup) linearLayout.getParent();
            if (viewGroup != null) {
                viewGroup.removeAllViews();
            }
        }
        return linearLayout;
    }

    /**
     * Runs on a new thread in two passes: if the database named by NewDBController exists on disk,
     * each record is written through DBController and that database file is deleted; then every
     * record DBController returns is converted by getDownloadInfo, saved as a DownloadInfo, and
     * the old-form records are deleted. getActivity() is called from this thread, so the fragment
     * must still be attached while it runs.
     */
    private void copyOldDBData2NewDB() {

        new Thread() {

            @Override
            public void run() {

                NewDBController newDBController = NewDBController.getInstance(getActivity());

                String dbName = newDBController.getDbName();

                log.debug("copyOldDBData2NewDB");

                File file = new File(getActivity().getDatabasePath(dbName).getAbsolutePath());

                if (file.exists()) {

                    Logs.d(TAG, "start upgrade download db");

                    List<DownloadData> olddatas = newDBController.queryAll();

                    DBController dbController = DBController.getInstance(getActivity());

                    for (DownloadData oldDownloadData : olddatas) {
                        Logs.d(TAG, "save data " + oldDownloadData.getDisplayName());
                        log.debug("copy data to sdcard name:"
                                + oldDownloadData.getDisplayName());

                        dbController.newOrUpdate(oldDownloadData);
                    }

                    // The file is deleted only after the copy loop finishes, so the first pass
                    // runs again on a later launch whenever the file is still there.
                    boolean result = getActivity().deleteDatabase(dbName);
                    if (result) {
                        Logs.d(TAG, "delete old download success " + dbName);
                    }

                }

                List<DownloadData> oldData = dbController.queryAll();
                if (oldData != null) {
                    for (int i = 0; i < oldData.size(); i++) {
                        DownloadInfo downloadInfo = getDownloadInfo(oldData
                                .get(i));
                        log.debug("copy old download to new name:"
                                + downloadInfo.getName());
                        dbController.newOrUpdate(downloadInfo);
                    }

                    // Cleared only after every record has been saved again as a DownloadInfo.
                    dbController.deleteAllDownloadData();
                }

            }
        }.start();

    }

    /**
     * Copies each field one to one, except the status, which goes through getDownloadStatus, and
     * the id, which is taken from getV_id; vid is copied separately.
     */
    protected DownloadInfo getDownloadInfo(DownloadData oldData) {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(oldData.getUrl());
        downloadInfo.setStatus(getDownloadStatus(oldData.getStatus()));
        downloadInfo.setPath(oldData.getPath());
        downloadInfo.setParentName(oldData.getParentName());
        downloadInfo.setName(oldData.getDisplayName());
        downloadInfo.setcTime(oldData.getcTime());
        downloadInfo.setId(oldData.getV_id());
        downloadInfo.setSize(oldData.getSize());
        downloadInfo.setProgress(oldData.getProgress());
        downloadInfo.setParentId(oldData.getParentId());
        downloadInfo.setVid(oldData.getVid());
        return downloadInfo;
    }

    /**
     * Maps downloading to LOADING, add to START, waiting and done to their namesakes, and pause,
     * cancel and any other value to PAUSE, so a cancelled download comes back paused. A null
     * status throws in the switch.
     */
    private com.draremex.app.Data.download.upgrade.DownloadStatus getDownloadStatus(
            DownloadStatus status) {
        com.draremex.app.Data.download.upgrade.DownloadStatus newDownloadStatus;
        switch (status) {
            case downloading:
                newDownloadStatus = com.draremex.app.Data.download.upgrade.DownloadStatus.LOADING;
                break;
            case pause:
                newDownloadStatus = com.draremex.app.Data.download.upgrade.DownloadStatus.PAUSE;
                break;
            case cancel:
                newDownloadStatus = com.draremex.app.Data.download.upgrade.DownloadStatus.PAUSE;
                break;
            case add:
                newDownloadStatus = com.draremex.app.Data.download.upgrade.DownloadStatus.START;
                break;
            case waiting:
                newDownloadStatus = com.draremex.app.Data.download.upgrade.DownloadStatus.WAITING;
                break;
            case done:
                newDownloadStatus = com.draremex.app.Data.download.upgrade.DownloadStatus.DONE;
                break;
            default:
                newDownloadStatus = com.draremex.app.Data.download.upgrade.DownloadStatus.PAUSE;
                break;
        }
        return newDownloadStatus;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection reloads; a back press returns RESULT_CANCELED and leaves the
        // current goods in place.
        if (requestCode == REQUEST_FOR_SELECT_CATEGORY && resultCode == Activity.RESULT_OK) {
            log.debug("onActivityResult");
            getData();
        }
    }

    /**
     * Shows the list and hides the error panel before loading, so a retry after a network error
     * starts from the normal layout.
     */
    private void getData() {
        goodExpandListView.setVisibility(View.VISIBLE);
        loadDataErrorView.setVisibility(View.GONE);
        if (loadGoodsDataTask != null) {
            loadGoodsDataTask.cancel(true);
        }

        // The goods API takes a list, but only one id is sent: the id of the selected category,
        // not its index, e.g. index 2 sends categoryDatas.get(2).getId().
        Integer[] categoryIds = new Integer[1];
        categoryIds[0] = categoryDatas.get(selectedCategoryIndex).getId();

        // From API 11 on, plain execute runs tasks one after another on a single background
        // thread, so the pool executor is named to let this load run alongside other tasks.
        if (Build.VERSION.SDK_INT < 11) {
            loadGoodsDataTask = new LoadGoodsDataTask();
            loadGoodsDataTask.execute(categoryIds);
        } else {
            loadGoodsDataTask = new LoadGoodsDataTask();
            loadGoodsDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryIds);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @TargetApi(11)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter is made here, so each new view starts with an empty adapter until the goods
        // task fills it.
        goodExpandListViewAdapter = new GoodExpandListViewAdapter(getActivity());
        goodExpandListView.setAdapter(goodExpandListViewAdapter);

        Integer[] categoryIds = new Integer[1];
        categoryIds[0] = userId;

        // The index saved by onCategorySelect outlives restarts; LoadCategoriesTask later checks
        // it against the fetched list.
        selectedCategoryIndex = LocalPreferencesDataCenter.getActionBarSelectedIndex(getActivity());

        if (Build.VERSION.SDK_INT < 11) {
            new LoadCategoriesTask().execute(categoryIds);
        } else {
            new LoadCategoriesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryIds);
        }
    }

    /**
     * Shown when a good has no subjects list, since there is nothing to open for it.
     */
    public void showShopErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setMessage(com.draremex.app.android.DraremexAcademy.R.string.shop_type_error)
                .setCancelable(true)
                .setCancelable(false)
                .setPositiveButton(com.draremex.app.android.DraremexAcademy.R.string.i_know, null)
                .create();
        alertDialog.show();
    }

    @Override
    public void onClickGoodsSubjectListener(int indexGood, int indexSubject) {

        // 判断当时是否为更新模式
        if (!MainActivity.isForceUpdate) {
            // indexGood and indexSubject index goodDatas and that good's subjects directly, with
            // no range check.
            GoodData goodData = goodDatas.get(indexGood);
            Integer integer = goodData.getType();
            int type;
            // A missing type is passed on as 0.
            if (integer == null) {
                type = 0;
            } else {
                type = integer;
            }

            ArrayList<SubjectData> subjectDatas = goodData.getSubjects();
            if (subjectDatas == null) {
                showShopErrorDialog();
                return;
            }

            SubjectData subjectData = subjectDatas.get(indexSubject);

            // 没有子module
            if (subjectData.getCatelogType() != null
                    && subjectData.getCatelogType() == 2) {

                // Catalog type 2 goes straight to the video screen, with the subject id used as
                // both subject and module id, catalog type -1 and goods kind 0.
                Intent intent = new Intent(getActivity(),
                        ModuleVideoActivity.class);
                Bundle bundle = new Bundle();

                bundle.putInt("KEY_SUBJECT_ID",
                        subjectData.getId());
                bundle.putInt("KEY_USER_ID", userId);

                bundle.putInt("KEY_MOUDLE_ID",
                        subjectData.getId());
                bundle.putString("KEY_MOUDLE_NAME",
                        subjectData.getSubjectName());
                bundle.putInt("KEY_CATALOG_TYPE", -1);
                bundle.putInt("KEY_GOODS_KIND", 0);

                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                // Any other subject needs at least one module; a null or 0 count shows a toast and
                // opens nothing.
                if ((subjectData != null && subjectData.getModuleCount() != null && subjectData
                        .getModuleCount() != 0)) {

                    // 跳转到Module列表中
                    Intent intent = new Intent(getActivity(),
                            SubjectModuleAvtivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt(SubjectModuleAvtivity.KEY_UID, userId);
                    bundle.putInt(SubjectModuleAvtivity.KEY_GOOD_SUBJECT_ID,
                            subjectData.getId());
                    bundle.putString(SubjectModuleAvtivity.KEY_SUBJECT_NAME,
                            subjectData.getSubjectName());
                    bundle.putInt("KEY_GOODS_TYPE", type);
                    bundle.putInt("KEY_GOODS_TYPE", type);

                    intent.putExtras(bundle);
                    // The view time is stored just before the module list opens, keyed by subject
                    // id.
                    LocalPreferencesDataCenter.saveGoodLastViewTime(
                            getActivity(), subjectData.getId(),
                            System.currentTimeMillis());

                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(),
                            com.draremex.app.android.DraremexAcademy.R.string.toast_subject_module_count_0,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches categories off the main thread and, on a non-empty result, fills the action bar and
     * starts the goods load for the selected category. A UserIdNotSetException yields null, which,
     * like an empty list, returns early and starts no goods load.
     */
    private class LoadCategoriesTask extends
            AsyncTask<Integer, Integer, ArrayList<CategoryData>> {

        @Override
        protected ArrayList<CategoryData> doInBackground(Integer... params) {
            ArrayList<CategoryData> categoryDatas;
            try {
                categoryDatas = DataCenter.getCategoryDatas(activity);
            } catch (UserIdNotSetException e) {
                e.printStackTrace();
                categoryDatas = null;
            }
            return categoryDatas;
        }

        @Override
        protected void onPreExecute() {

        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(ArrayList<CategoryData> result) {
            if (result == null || result.size() == 0) {
                return;
            }

            categoryDatas = result;
            categoryStrings = new ArrayList<String>();
            for (int i = 0; i < result.size(); i++) {
                categoryStrings.add(result.get(i).getName());
            }

            // e.g. a saved index of 5 with 3 categories becomes 0, so the get below stays in
            // range.
            if (selectedCategoryIndex >= result.size()) {
                selectedCategoryIndex = 0;
            }

            actionBarView.setDatas(categoryStrings, selectedCategoryIndex, GoodsFragment.this);

            Integer[] categoryIds = new Integer[1];
            categoryIds[0] = categoryDatas.get(selectedCategoryIndex).getId();
            if (loadGoodsDataTask != null) {
                loadGoodsDataTask.cancel(true);
            }

            if (Build.VERSION.SDK_INT < 11) {
                loadGoodsDataTask = new LoadGoodsDataTask();
                loadGoodsDataTask.execute(categoryIds);
            } else {
                loadGoodsDataTask = new LoadGoodsDataTask();
                loadGoodsDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, categoryIds);
            }
        }

    }

    /**
     * Loads goods for one category id on a background thread, retrying once on a JSON error,
     * saving a fresh result to the local cache and falling back to that cache on a network error.
     * onPreExecute and onPostExecute drive the list's loading state.
     */
    private class LoadGoodsDataTask extends
            AsyncTask<Integer, Integer, ArrayList<GoodData>> {

        @Override
        protected void onCancelled() {
            // A cancelled task never reaches onPostExecute, so this closes the loading state begun
            // in onPreExecute.
            super.onCancelled();
            goodExpandListView.onDataLoadSuccess();
        }

        @Override
        protected ArrayList<GoodData> doInBackground(Integer... params) {
            long mills = System.currentTimeMillis();

            ArrayList<Integer> catagoryIds = new ArrayList<Integer>(
                    params.length);
            for (int i = 0; i < params.length; i++) {
                catagoryIds.add(params[i].intValue());
            }

            ArrayList<CategoryGoodsData> categoryGoodsDatas = draremexWebDataManager
                    .getGoods(userId, catagoryIds, 1, 1, 500);
            if (draremexWebDataManager.getStatus() == StatusCode.JSON_ERROR) {
                categoryGoodsDatas = draremexWebDataManager.getGoods(userId,
                        catagoryIds, 1, 1, 500);
            }

            // Pads the request to at least 500 ms: a reply after 120 ms sleeps 380 ms more, while
            // one after 600 ms does not wait.
            long minusMills = System.currentTimeMillis() - mills;

            if (minusMills < 500) {
                try {
                    Thread.sleep(500 - minusMills);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ArrayList<GoodData> goodDatas = null;
            // A cancelled task does not write the cache. Only the first CategoryGoodsData is used,
            // matching the single category id sent.
            if (categoryGoodsDatas != null && !isCancelled()) {

                draremexWebDataManager.saveCategoryGoodsData(getActivity(),
                        userId, categoryGoodsDatas.get(0));

                goodDatas = categoryGoodsDatas.get(0).getGoods();
            } else {
                // 加载本地缓存
                if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {
                    CategoryGoodsData categoryGoodsData = draremexWebDataManager
                            .loadLocalCategoryGoodsDatas(getActivity(), userId,
                                    params[0]);

                    goodDatas = categoryGoodsData.getGoods();
                } else {
                    goodDatas = null;
                }
            }

            return goodDatas;
        }

        @Override
        protected void onPreExecute() {
            goodExpandListView.onDataLoadBegin();
        }

        @Override
        protected void onPostExecute(ArrayList<GoodData> result) {
            // On success the first group is expanded so its subjects show at once.
            if (result != null && result.size() > 0) {
                log.debug("onPostExecute success");
                goodExpandListView.setVisibility(View.VISIBLE);
                loadDataErrorView.setVisibility(View.GONE);
                goodDatas = result;
                goodExpandListViewAdapter.setDatas(result);
                goodExpandListView.expandGroup(0);
                goodExpandListView.onDataLoadSuccess();
            } else {

                log.debug("onPostExecute error");
                // Only NET_ERROR swaps in the error panel with its refresh button; other failures
                // keep the list visible and just empty it.
                if (draremexWebDataManager.getStatus() == 200) {
                } else {
                    // 网络问题不存在local 数据
                    if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {
                        goodExpandListView.setVisibility(View.GONE);
                        loadDataErrorView.setVisibility(View.VISIBLE);
                    }
                }

                goodExpandListView.onDataLoadError();
                // Emptying the adapter keeps goods from an earlier category off the screen.
                goodExpandListViewAdapter.setDatas(new ArrayList<GoodData>());
            }

        }
    }

    /**
     * Created in onViewCreated; null before that, which onResume checks.
     */
    private GoodExpandListViewAdapter goodExpandListViewAdapter = null;

    @Override
    public void onResume() {
        super.onResume();

        if (goodExpandListViewAdapter != null) {
            // Rebinds the rows on each resume without reloading from the network.
            goodExpandListViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Stores the index, updates the action bar and saves it to preferences, but starts no load;
     * onActivityResult and changeCategory do the reloading.
     */
    @Override
    public void onCategorySelect(int selectCategoryIndex) {
        selectedCategoryIndex = selectCategoryIndex;
        actionBarView.setSelected(selectedCategoryIndex);
        LocalPreferencesDataCenter.setActionBarSelectedIndex(getActivity(),
                selectCategoryIndex);
    }

    /**
     * Opens the category picker with the names and the current index. The listener is handed over
     * through a static field, not the intent, so the picker calls back into this fragment
     * directly.
     */
    @Override
    public void onClick(View v) {
        log.debug("to SelectCategoryActivity");
        Intent intent = new Intent(getActivity(), SelectCategoryActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SelectCategoryActivity.KEY_CATEGORIES,
                categoryStrings);
        bundle.putInt(SelectCategoryActivity.KEY_SELECTED_INDEX,
                selectedCategoryIndex);
        intent.putExtras(bundle);
        SelectCategoryActivity.onCategorySelectListener = this;
        startActivityForResult(intent, REQUEST_FOR_SELECT_CATEGORY);
        // Passing 0 for both animations switches screens without a transition.
        getActivity().overridePendingTransition(0, 0);
    }

    @Override
    public void changeCategory(int category) {
        // Picking the already selected index does nothing; otherwise the new index is saved
        // through onCategorySelect and its goods load at once.
        if (category != this.selectedCategoryIndex) {
            log.debug("changeCategory:" + category);
            onCategorySelect(category);

            Integer[] categoryIds = new Integer[1];
            categoryIds[0] = categoryDatas.get(selectedCategoryIndex).getId();
            // The earlier category's load, if still running, must not show its goods last.
            if (loadGoodsDataTask != null) {
                loadGoodsDataTask.cancel(true);
            }
            if (Build.VERSION.SDK_INT < 11) {
                loadGoodsDataTask = new LoadGoodsDataTask();
                loadGoodsDataTask.execute(categoryIds);
            } else {
                loadGoodsDataTask = new LoadGoodsDataTask();
                loadGoodsDataTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        categoryIds);
            }
        }
    }

    @Override
    public int getCategoryIndex() {
        return selectedCategoryIndex;
    }

    @Override
    public void setDefauleCategoryIndex(int categoryIndex) {
        // Sets the index without saving it to preferences or updating the action bar.
        selectedCategoryIndex = categoryIndex;
    }

    @Override
    public boolean reloadData() {
        // Always reports false and reloads nothing.
        return false;
    }
}
