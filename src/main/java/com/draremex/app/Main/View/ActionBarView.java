/*
 * Builds a horizontal title bar at the action_bar_height dimension, holding a text button and an
 * arrow view. setDatas supplies the category list and selected index, and the selected entry's
 * text goes on the button. A click on either child closes the arrow, then passes the button to the
 * current click listener. By default that listener opens SelectCategoryActivity with the list and
 * index, started from the activity given to setActivity if set, otherwise from the view's context.
 */
package com.draremex.app.Main.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draremex.alarm.R;
import com.draremex.app.Video.Activity.SelectCategoryActivity;

import java.util.ArrayList;

public class ActionBarView extends LinearLayout implements OnClickListener {

	public static enum LIST_STATU {
		LIST_OPEN, LIST_CLOSED;
	}

	private Button button;
	private TextView textViewArrow;
	private LIST_STATU nowStatu;
	private int selectedIndex = 0;
	private FragmentActivity fragmentActivity = null;
	/**
	 * Default click handler. The three-argument setDatas replaces it, and the two-argument form
	 * passes the current value back in, so an earlier replacement is kept.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getContext(), SelectCategoryActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList(SelectCategoryActivity.KEY_CATEGORIES, datas);
			bundle.putInt(SelectCategoryActivity.KEY_SELECTED_INDEX, selectedIndex); //selected
			intent.putExtras(bundle);
			if (fragmentActivity != null) {
				fragmentActivity.startActivity(intent);
			} else {
				getContext().startActivity(intent);
			}
		}

	};
	/**
	 * Stays null until setDatas runs, so a click before that puts a null list into the bundle.
	 */
	private ArrayList<String> datas;

	public ActionBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ActionBarView(Context context) {
		super(context);
		init();
	}

	/**
	 * initWidgets must run first, because it creates the button and arrow that the later two steps
	 * use.
	 */
	private void init() {
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	private void initWidgets() {
		LinearLayout.LayoutParams layoutParamsSelf = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
						R.dimen.action_bar_height));
		setLayoutParams(layoutParamsSelf);
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.HORIZONTAL);

		button = new Button(getContext());
		// 0xffffff has a zero alpha byte, so the button is fully transparent and the bar colour
		// set in initWidgetsData shows through.
		button.setBackgroundColor(0xffffff);
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setLines(1);
		button.setTextSize(18);
		textViewArrow = new TextView(getContext());
		nowStatu = LIST_STATU.LIST_CLOSED;
		textViewArrow.setBackgroundResource(com.draremex.app.android.DraremexAcademy.R.drawable.categories_collapse);
		textViewArrow.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams layoutParamsBank, layoutParamsArrow;

		final int categoryArrowSize = getResources().getDimensionPixelSize(
				com.draremex.app.android.DraremexAcademy.R.dimen.category_arrow_height);
		/* 初始化各种布局对象 */
		layoutParamsBank = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(button, layoutParamsBank);
		// A fifth of the arrow size, truncated: a 50 px arrow gives 50 * 0.4 / 2 = 10, and a 46 px
		// one gives 9.2, stored as 9.
		final int padding = (int) (categoryArrowSize * 0.4 / 2.0);
		layoutParamsArrow = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, categoryArrowSize);
		layoutParamsArrow.leftMargin = padding;
		layoutParamsArrow.rightMargin = padding;
		layoutParamsArrow.topMargin = padding;
		layoutParamsArrow.bottomMargin = padding;
		addView(textViewArrow);

	}

	private void initDatas() {
		
	}

	private void initWidgetsData() {
		setBackgroundColor(getResources().getColor(R.color.title_bar_background));
		button.setTextColor(Color.WHITE);
	}

	private void initWidgetsListener() {
		button.setOnClickListener(this);
		textViewArrow.setOnClickListener(this);
	}

	public void setActivity(FragmentActivity activity) {
		this.fragmentActivity = activity;
	}

	public void setListStatu(LIST_STATU status) {
		switch (status) {
		case LIST_OPEN:
			break;
		case LIST_CLOSED:
			break;
		}
	}

	public void hiddenArrow() {
	}

	/**
	 * Asking for the current state returns at once. A real change plays the matching rotation, and
	 * fill-after holds the arrow at its end angle. nowStatu is set before the second test, so a
	 * closed-to-open switch cannot also run the closing branch.
	 */
	public void setListWillBe(LIST_STATU status) {
		if (nowStatu == status) {
			return;
		}
		if (nowStatu == LIST_STATU.LIST_CLOSED
				&& status == LIST_STATU.LIST_OPEN) {
			nowStatu = status;
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					com.draremex.app.android.DraremexAcademy.R.anim.animation_rotate_open);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			textViewArrow.startAnimation(animation);
		}
		if (nowStatu == LIST_STATU.LIST_OPEN
				&& status == LIST_STATU.LIST_CLOSED) {
			nowStatu = status;
			Animation animation = AnimationUtils.loadAnimation(getContext(),
					com.draremex.app.android.DraremexAcademy.R.anim.animation_rotate_closed);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			textViewArrow.startAnimation(animation);
		}
	}
	
	public void setDatas(ArrayList<String> datas, int selectedIndex) {
		this.setDatas(datas, selectedIndex, onClickListener);
	}

	/**
	 * datas is assigned before setSelected because setSelected reads it. A null listener here
	 * makes the next click throw in onClick.
	 */
	public void setDatas(ArrayList<String> datas, int selectedIndex, OnClickListener listener) {
		this.datas = datas;
		setSelected(selectedIndex);
		this.onClickListener = listener;
		
	}

	/**
	 * Does nothing when no list or an empty list is set, or when the entry is null. An index
	 * outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.get.
	 */
	public void setSelected(int selectedIndex) {
		if (this.datas != null && this.datas.size() > 0) {
			if (this.datas.get(selectedIndex) != null) {
				this.selectedIndex = selectedIndex;
				this.button.setText(this.datas.get(selectedIndex));				
			}
		}
		
	}

	/**
	 * Button and arrow share this handler, and the listener always receives the button, not the
	 * view that was clicked.
	 */
	@Override
	public void onClick(View v) {
		setListWillBe(LIST_STATU.LIST_CLOSED);
		onClickListener.onClick(button);
	}
}
