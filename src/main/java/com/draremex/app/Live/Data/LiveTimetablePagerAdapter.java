/*
 * Pages through one DayTimeTableFragment per LiveData entry. It keeps a SparseArray of the
 * fragments currently instantiated, so callers can reach a page's fragment through
 * getCacheDayTimeTableFragment. setDatas swaps the list and notifies the pager. Because
 * getItemPosition always returns POSITION_NONE, the pager re-instantiates every page, and
 * instantiateItem pushes the current entry into each fragment, including reused ones.
 */
package com.draremex.app.Live.Data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.draremex.app.Data.Live.LiveData;
import com.draremex.app.Live.Fragment.DayTimeTableFragment;

import java.util.ArrayList;

public class LiveTimetablePagerAdapter extends FragmentPagerAdapter {
    public static String tag="LiveTimetablePagerAdapter";
    private String TAG="LiveTimetablePagerAdapter";
    private ArrayList<LiveData> liveDatas=null;
    /**
     * Maps position to fragment. It is filled by getItem and instantiateItem and emptied by
     * destroyItem, so it only holds pages that are currently attached.
     */
    private SparseArray<DayTimeTableFragment> dayTimeSparseArray;
    public LiveTimetablePagerAdapter(FragmentManager fm) {
        super(fm);
        dayTimeSparseArray=new SparseArray<DayTimeTableFragment>();
    }
    /**
     * Returns null for a position whose page is not instantiated at the moment.
     */
    public DayTimeTableFragment getCacheDayTimeTableFragment(int position){
        return dayTimeSparseArray.get(position);
    }
    public void setDatas(ArrayList<LiveData> liveDatas){
        this.liveDatas=liveDatas;
        notifyDataSetChanged();
    }
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
        // this position yet, so the data is passed in as arguments.
        DayTimeTableFragment fragment=new DayTimeTableFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable(DayTimeTableFragment.KEY_LIVE_DATA, liveDatas.get(position));
        fragment.setArguments(bundle);
        dayTimeSparseArray.put(position, fragment);
        Log.d(TAG, "index =" + position);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back an existing fragment instead of calling getItem. setLiveData makes
        // sure that fragment shows the current list entry.
        DayTimeTableFragment dayTimeTableFragment=(DayTimeTableFragment)super.instantiateItem(container, position);
        dayTimeTableFragment.setLiveData(liveDatas.get(position));
        dayTimeSparseArray.put(position, dayTimeTableFragment);
        return dayTimeTableFragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marking every page as changed makes notifyDataSetChanged rebuild all pages after
        // setDatas.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // A null list means zero pages, so the pager never calls getItem before setDatas.
        return liveDatas==null?0:liveDatas.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // The cache entry is removed so it does not keep a fragment the pager has released.
        dayTimeSparseArray.remove(position);
    }
    @Override
    public void startUpdate(ViewGroup container) {
        super.startUpdate(container);
    }

}
