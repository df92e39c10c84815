/*
 * A horizontal row of TextView tabs with one selected. setDatas rebuilds the tabs, while setTabed
 * and setTabTheme recolour them through refresh. A click selects the tab and tells the listener
 * the new and old positions, but only when the selection really changes.
 */
package com.garvador.app.Widget.Tab;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 选项卡：一行文字标签，选中的一个高亮；点击时通知监听者新旧位置
 */
public class TabEx extends LinearLayout implements View.OnClickListener {

	public enum THEME {
		THEME_LIGHT, THEME_DARK
	}

	public interface OnTabChangeListener {
		void onTabChange(int newPos, int oldPos);
	}

	private OnTabChangeListener onTabChangeListener;
	private THEME theme = THEME.THEME_LIGHT;
	/**
	 * -1 selects nothing, so no tab is highlighted until setTabed or setDatas is called.
	 */
	private int selectedTab = -1;

	public TabEx(Context context) {
		super(context);
	}

	public TabEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTabTheme(THEME theme) {
		this.theme = theme;
		refresh();
	}

	public void setOnTabChangeListener(OnTabChangeListener listener) {
		this.onTabChangeListener = listener;
	}

	public void setDatas(String[] titles, int selected) {
		removeAllViews();
		for (int i = 0; i < titles.length; i++) {
			TextView tab = new TextView(getContext());
			tab.setText(titles[i]);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(20, 10, 20, 10);
			// The tag holds the tab's index, which onClick reads back as its position.
			tab.setTag(i);
			tab.setOnClickListener(this);
			addView(tab, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Selects after all tabs exist, so refresh colours the whole new set.
		setTabed(selected);
	}

	public void setTabed(int position) {
		selectedTab = position;
		refresh();
	}

	private void refresh() {
		boolean dark = theme == THEME.THEME_DARK;
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean checked = i == selectedTab;
			// The selected tab always has white text, and the others are grey according to the
			// theme.
			tab.setTextColor(checked ? Color.WHITE : (dark ? Color.LTGRAY : Color.DKGRAY));
			tab.setBackgroundColor(checked ? 0xFFFF7E00 : (dark ? 0xFF282828 : 0xFFF0F0F0));
		}
	}

	@Override
	public void onClick(View v) {
		int newPos = (Integer) v.getTag();
		int oldPos = selectedTab;
		setTabed(newPos);
		// Clicking the already selected tab only recolours, and the listener is not called.
		if (onTabChangeListener != null && newPos != oldPos) {
			onTabChangeListener.onTabChange(newPos, oldPos);
		}
	}
}
