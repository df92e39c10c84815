/*
 * Displays a subject's modules in a ModuleListView and forwards the tapped module's id and name to
 * a listener. The list given to the constructor is bound to a new adapter once the view exists,
 * and the click handler is attached then. The listener field is read at tap time, so it can be set
 * any time before a tap.
 */
package com.draremex.app.Video.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.draremex.app.Data.Video.ModuleData;
import com.draremex.app.Video.Data.ModuleListViewAdapter;
import com.draremex.app.Video.Data.SubjectModuleViewPagerAdapter;
import com.draremex.app.Video.View.ModuleListView;

import java.util.ArrayList;

/**
 * 课程科目中的模块Fragment
 */
public class SubjectModuleFragment extends Fragment {
	/**
	 * Starts empty so the no-argument constructor shows no modules; the other constructor swaps in
	 * the caller's list by reference.
	 */
	private ArrayList<ModuleData> moduleDatas = new ArrayList<ModuleData>();
	private ModuleListView moduleListView;
	public SubjectModuleViewPagerAdapter.OnModuleClickListener onModuleClickListener;

	public SubjectModuleFragment() {
		super();
	}

	public SubjectModuleFragment(ArrayList<ModuleData> datas) {
		super();
		moduleDatas = datas;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The list view is built in code and serves as the root view; onViewCreated needs this
		// field already set.
		moduleListView =new ModuleListView(getActivity());
		return moduleListView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ModuleListViewAdapter moduleListViewAdapter=new ModuleListViewAdapter(getActivity());
		// Binds the module list held in moduleDatas to the new adapter.
		moduleListViewAdapter.setDatas(moduleDatas);
		moduleListView.setAdapter(moduleListViewAdapter);
		setWidgetsListener();

	}

	/**
	 * 设置控件监听
	 */
	private void setWidgetsListener() {
		moduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps are ignored while no listener is set; the module id is narrowed from Long
				// with intValue().
				if(onModuleClickListener!=null){
					onModuleClickListener.onClickMoudle(moduleDatas.get(position).getId().intValue(),moduleDatas.get(position).getModuleName());
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public SubjectModuleViewPagerAdapter.OnModuleClickListener getOnModuleClickListener() {
		return onModuleClickListener;
	}

	public void setOnModuleClickListener(SubjectModuleViewPagerAdapter.OnModuleClickListener onModuleClickListener) {
		this.onModuleClickListener = onModuleClickListener;
	}
}
