/*
 * Adapts exam categories to a list in which at most one row is marked as selected. setDatas and
 * setSelectIndex both refresh the list, so each row is rebound with its data and with whether it
 * is the selected one.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.android.DraremexAcademy.LogIn.View.CategoryItemView;

import java.util.ArrayList;

/**
 * 注册时选择考试类别的列表，选中的一项显示选中图标
 */
public class CategoryAdapter extends BaseAdapter {

	private final Context context;
	private ArrayList<CategoryData> datas = new ArrayList<CategoryData>();
	/**
	 * -1 matches no position, so no row is marked until setSelectIndex is called.
	 */
	private int selectIndex = -1;

	public CategoryAdapter(Context context) {
		this.context = context;
	}

	public void setDatas(ArrayList<CategoryData> datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
		// The refresh redraws every visible row, so the old mark is cleared and the new one is
		// shown.
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryItemView view = convertView instanceof CategoryItemView ? (CategoryItemView) convertView
				: new CategoryItemView(context);
		// Both the data and the selected flag are set on every bind, so a recycled row never keeps
		// a stale mark.
		view.setData(datas.get(position), position == selectIndex);
		return view;
	}
}
