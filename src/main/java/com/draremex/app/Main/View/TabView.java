/*
 * Builds a horizontal tab bar of equal-weight buttons, each showing an icon above a title and
 * keyed by an action id. A single shared click listener looks up the tapped button's id from its
 * tag. When the id differs from the current selection it notifies OnTabChangeListener with the old
 * and new ids, then calls setSelect. setSelect restyles the previous tab with its normal icon and
 * colour and the new tab with its selected icon and colour. No tab is selected until setSelect
 * runs or a button is clicked.
 */
package com.draremex.app.Main.View;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draremex.app.android.DraremexAcademy.R;

public class TabView extends LinearLayout {
	/**
	 * Maps action id to tab data; a later addTabs with the same id replaces the entry.
	 */
	private SparseArray<TabData> tabDatas;
	private int iconHeigth; //图标高度
	private int iconWidth; //图标宽度
	private int heigth; //控件高度
	/**
	 * -1 means no selection; it is also the old id passed to the listener on the first click.
	 */
	private int selectedActionId = -1; //默认未选中
	private OnTabChangeListener onTabChangeListener;
	private OnClickListener onClickListener;
	
	/**
	 * Keeps both icon resources and the button so setSelect can restyle a tab by its id alone.
	 */
	private class TabData {
		private int actionId;
		private int iconRes;
		private int iconResSelect;
		private int titleRes;
		private Button button;
		
		public TabData(int actionId, int iconRes, int iconResSelect, int titleRes, Button button) {
			super();
			this.actionId = actionId;
			this.iconRes = iconRes;
			this.iconResSelect = iconResSelect;
			this.titleRes = titleRes;
			this.button = button;
		}

		public int getActionId() {
			return actionId;
		}

		public int getIconRes() {
			return iconRes;
		}

		public int getIconResSelect() {
			return iconResSelect;
		}

		public int getTitleRes() {
			return titleRes;
		}

		public Button getButton() {
			return button;
		}
	}
	
	public TabView(Context context) {
		super(context);
		init();
	}
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		this.setGravity(Gravity.CENTER_VERTICAL);
		// Read once; every drawable set on a button is given these bounds.
		iconHeigth = getResources().getDimensionPixelSize(R.dimen.tab_icon_hieght);
		iconWidth = getResources().getDimensionPixelSize(R.dimen.tab_icon_width);
		tabDatas = new SparseArray<TabView.TabData>();
		// A single listener serves all buttons and finds the tab from the button's Integer tag,
		// which holds the action id.
		onClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Button button = (Button)v;
				// Clicking the tab that is already selected does nothing.
				if (selectedActionId != (Integer) button.getTag())
				{// 其他item被选中
					if (onTabChangeListener != null)
					{
						// The listener runs before setSelect, so getSelectActionId inside the
						// callback still returns the old id.
						onTabChangeListener.onTabChanged(selectedActionId, (Integer) button.getTag());
					}
					setSelect((Integer) button.getTag());
				}
				
			}
		};
		this.setBackgroundResource(R.drawable.tab_bkg);
	}
	
	public void addTabs(
			int actionId, 
			int iconRes, 
			int iconResSelect, 
			int titleRes) {
		Button button = new Button(this.getContext());
		Drawable drawable = getResources().getDrawable(iconRes);
		// setCompoundDrawables draws using the bounds already on the drawable, so they must be set
		// first.
		drawable.setBounds(0, 0, iconWidth, iconHeigth);
		TabData tabData = new TabData(actionId, iconRes, iconResSelect, titleRes, button);
		tabDatas.put(actionId, tabData);
		button.setPadding(0, 5, 0, 5);
		// 0xffffff has a zero alpha byte, so the button background is fully transparent.
		button.setBackgroundColor(0xffffff);
		button.setTag(actionId);
		button.setOnClickListener(onClickListener);
		// The int overload loads the title from a string resource.
		button.setText(titleRes);
		button.setTextSize(11.5f);
		button.setCompoundDrawables(null, drawable, null, null);
		button.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_1));
		// Each button has weight 1, so the leftover width is shared equally among the tabs.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		layoutParams.weight = 1;
		
		addView(button, layoutParams);
	}
	
	/**
	 * Selecting the current id does nothing, and the tab change listener is not called from here.
	 * With an unknown id the old tab is still unstyled and the id is still stored, but no tab
	 * looks selected.
	 */
	public void setSelect(int actionId) {
		if (actionId != selectedActionId) {
			//去掉老的选择
			TabData tabDataOld = tabDatas.get(selectedActionId);
			if (tabDataOld != null) {
				Button button = tabDataOld.getButton();
				Drawable drawable = getResources().getDrawable(tabDataOld.getIconRes());
				drawable.setBounds(0, 0, iconWidth, iconHeigth);
				button.setCompoundDrawables(null, drawable, null, null);
				button.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_1));
			}
			//设置新的选择
			TabData tabDataSelected = tabDatas.get(actionId);
			if (tabDataSelected != null) {
				Button button = tabDataSelected.getButton();
				Drawable drawable = getResources().getDrawable(tabDataSelected.getIconResSelect());
				drawable.setBounds(0, 0, iconWidth, iconHeigth);
				button.setCompoundDrawables(null, drawable, null, null);
				button.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
			}
			//设置选择
			selectedActionId = actionId;
			
		}
	}
	
	/**
	 * Returns -1 until a tab has been selected.
	 */
	public int getSelectActionId() {
		return selectedActionId;
	}
	
	public interface OnTabChangeListener {
		void onTabChanged(int oldActionId, int newActionId);
	}

	public OnTabChangeListener getOnTabChangeListener() {
		return onTabChangeListener;
	}

	public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
		this.onTabChangeListener = onTabChangeListener;
	}
}
