/*
 * Shows a list of ModuleData as ModuleItemView rows and reuses recycled rows where it can.
 * setDatas replaces the backing list without notifying, so the view changes only once
 * notifyDataSetChanged is called separately.
 */
package com.draremex.app.Video.Data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draremex.app.Data.Video.ModuleData;
import com.draremex.app.Video.View.ModuleItemView;

import java.util.ArrayList;

public class ModuleListViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ModuleData> moduleDatas = new ArrayList<>();

    public ModuleListViewAdapter(Context context) {
        this.context = context;
    }
    public void setDatas(ArrayList<ModuleData> moduleDatas){
    	this.moduleDatas  = moduleDatas;
    }
    @Override
    public int getCount() {
        return moduleDatas.size();
    }
    @Override
    public Object getItem(int position) {
        return moduleDatas.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Each row's id is its position.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ModuleData moduleData = moduleDatas.get(position);
    	ModuleItemView moduleItemView = null;
    	// A row is created only when no recycled view is given; otherwise the recycled view is
    	// cast back to ModuleItemView.
    	if(convertView == null){
    		moduleItemView = new ModuleItemView(context);
    	}else{
    		moduleItemView = (ModuleItemView)convertView;
    	}
    	moduleItemView.setData(moduleData);
        return moduleItemView;
    }
}
