/*
 * A horizontal row showing one category. Each constructor inflates the item_category layout and
 * keeps references to its icon, status and title views. Callers then fill the row through setData,
 * which can be called again on the same instance to refresh it.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.android.DraremexAcademy.R;

public class CategoryItemView extends LinearLayout{

	private ImageView iv_icon;
	private ImageView iv_status;
	private TextView tv_title;
	
	public CategoryItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init() {
		// Inflated without a parent so it can be added below with explicit layout params. Every
		// constructor runs this, so the child fields are set before setData uses them.
		View view = inflate(getContext(), R.layout.item_category, null);
		iv_icon = (ImageView) view.findViewById(R.id.iv_icon);
		iv_status = (ImageView) view.findViewById(R.id.iv_status);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		
		int tab_bar_height=getResources().getDimensionPixelSize(R.dimen.tab_bar_height);
		// Width follows the content, while height is fixed to the tab bar dimension.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, tab_bar_height);
		addView(view, layoutParams);
	}

	public CategoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CategoryItemView(Context context) {
		super(context);
		init();
	}
	
	public void setData(CategoryData data, boolean isSelect){
		tv_title.setText(data.getName());
		// Only the status icon depends on isSelect; the title is overwritten on every call.
		if(isSelect){
			iv_status.setImageResource(R.drawable.select_icon_click);
		} else{
			iv_status.setImageResource(R.drawable.select_icon);
		}
	}

}
