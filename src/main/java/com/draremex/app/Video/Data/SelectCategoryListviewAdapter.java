/*
 * Lists category strings and colors the row at selectedIndex with the selected color and all other
 * rows with the unselected color. setDatas replaces the list and the index together and triggers a
 * redraw.
 */
package com.draremex.app.Video.Data;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draremex.app.android.DraremexAcademy.R;

import java.util.ArrayList;

public class SelectCategoryListviewAdapter extends BaseAdapter {
    private Context context;
    /**
     * A value of -1 matches no position, so no row is highlighted until setDatas supplies an
     * index.
     */
    private int selectedIndex = -1;
    private ArrayList<String> categoryDatas = null;
    public SelectCategoryListviewAdapter(Context context) {
        this.context = context;
    }
    public void setDatas(ArrayList<String> categoryDatas,int selectedIndex){
    	this.categoryDatas = categoryDatas;
    	this.selectedIndex = selectedIndex;
    	this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // A null list shows zero rows, so getView is not called before setDatas.
        return categoryDatas==null?0:categoryDatas.size();
    }
    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, not the category string.
        return position;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View view = null;
    	TextView textView_category;
    	// The layout is inflated only when no recycled view is given; both branches look up the
    	// same TextView.
    	if(convertView == null){
    		view = View.inflate(context, R.layout.item_category_view, null);
    		textView_category = (TextView)view.findViewById(R.id.textView_category);
    	}else{
    		view = convertView;
    		textView_category = (TextView)view.findViewById(R.id.textView_category);
    	}
    	textView_category.setText(categoryDatas.get(position));
    	// The color is set in both branches, so a recycled row that was highlighted before does
    	// not stay highlighted; with selectedIndex 2, only the third row gets the selected color.
    	if(position == selectedIndex){
    		textView_category.setTextColor(context.getResources().getColor(R.color.color_category_select));
    	}else{
    		textView_category.setTextColor(context.getResources().getColor(R.color.color_category_unselect));
    	}
        return view;
    }
}
