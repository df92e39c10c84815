/*
 * Base class for the app's fragments. onCreate creates a web data manager bound to the stored uid
 * and fetches the DBController instance, and onViewCreated then calls the initDatas hook. onResume
 * and onPause report page start and end to MobclickAgent under the class's simple name. The
 * category and reload methods are no-op defaults that subclasses override.
 */
package com.draremex.app.Main.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import cn.dalmevia.android.downloader.db.DBController;

import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.util.DemensionUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.log4j.Logger;

public abstract class BaseFragment extends Fragment {
    protected final static Logger log = Logger.getLogger(new Exception().getStackTrace()[2].getClassName());
    protected DraremexWebDataManager draremexWebDataManager;
    protected DBController dbController;

    public BaseFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields stay null until onCreate runs, so subclasses must not use them earlier.
        draremexWebDataManager = new DraremexWebDataManager(getActivity(), DataCenter.getUid(getActivity()));
        dbController = DBController.getInstance(getActivity());
    }

    public View findViewById(int layouId) {
        // getView() returns null before the view is created or after it is destroyed, so calls
        // outside that window throw.
        return getView().findViewById(layouId);
    }

    public int getCategoryIndex() {
        return 0;
    }

    public boolean reloadData() {
        return false;
    }

    public void changeCategory(int categoryIndex) {

    }

    public void setDefauleCategoryIndex(int categoryIndex) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDatas runs only after the view exists, so overrides may look up child views.
        initDatas();
    }

    protected void initDatas() {

    }

    public int getScreenWidth() {
        return DemensionUtils.getScreenWidth(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end names must match for a page to be tracked; both default to the simple
        // class name, so an override of one usually needs the other.
        String pageStart = getPageStart();
        MobclickAgent.onPageStart(pageStart);
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageEnd = getPageEnd();
        MobclickAgent.onPageEnd(pageEnd);
    }

    protected String getPageEnd() {
        return getClass().getSimpleName();
    }

    protected String getPageStart() {
        return getClass().getSimpleName();
    }
}
