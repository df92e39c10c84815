/*
 * Pages years of subject modules, building one SubjectModuleFragment per SubjectModuleData from
 * that entry's module list and titling each page with its year followed by 年. Every page reports
 * clicks to the same internal listener, which forwards them to whatever outer listener is set when
 * the click happens. Because of this, the outer listener can be set or replaced after the pages
 * already exist.
 */
package com.draremex.app.Video.Data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.draremex.app.Data.Video.SubjectModuleData;
import com.draremex.app.Video.Fragment.SubjectModuleFragment;

import java.util.ArrayList;

public class SubjectModuleViewPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<SubjectModuleData> subjectModuleDatas = new ArrayList<>();
	private OnModuleClickListener onModuleClickListener;
	/**
	 * This single forwarder goes to every fragment, so pages never hold the outer listener
	 * directly.
	 */
	private OnModuleClickListener onModuleClickListenerSelf = new OnModuleClickListener() {
		
		@Override
		public void onClickMoudle(int moudleId, String moudleName) {
			// Clicks that arrive while no outer listener is set are dropped.
			if(onModuleClickListener != null){
				onModuleClickListener.onClickMoudle(moudleId, moudleName);
			}
		}
	};

	public interface OnModuleClickListener {
		public void onClickMoudle(int moudleId, String moudleName);
	}
	public SubjectModuleViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}
    public ArrayList<SubjectModuleData> getSubjectModuleDatas() {
		return subjectModuleDatas;
	}

	/**
	 * Replacing the list does not notify the pager; setSubjectModuleDatas below does the same
	 * thing.
	 */
	public void setModuleDatas(ArrayList<SubjectModuleData> subjectModuleDatas) {
		this.subjectModuleDatas = subjectModuleDatas;
	}
    @Override
    public Fragment getItem(int position) {
    	// FragmentPagerAdapter calls this only when the fragment for a position is not already
    	// held by the FragmentManager.
    	SubjectModuleFragment subjectModuleFragment = new SubjectModuleFragment(subjectModuleDatas.get(position).getModuleDatas());
    	subjectModuleFragment.setOnModuleClickListener(onModuleClickListenerSelf);
        return subjectModuleFragment;
    }
    @Override
    public String getPageTitle(int position) {
        // The title is the year value followed by the character 年.
        return subjectModuleDatas.get(position).getYear()+"年";
    }
    @Override
    public int getCount() {
        return subjectModuleDatas.size();
    }
    public void setSubjectModuleDatas(ArrayList<SubjectModuleData> subjectModuleDatas){
		this.subjectModuleDatas = subjectModuleDatas;
	}
	public OnModuleClickListener getOnModuleClickListener() {
		return onModuleClickListener;
	}
	public void setOnModuleClickListener(OnModuleClickListener onModuleClickListener) {
		this.onModuleClickListener = onModuleClickListener;
	}

}
