/*
 * Shows a category picker that slides its list down from the top and fades the panel in.
 * Categories and the starting selection come from intent extras, with five generated labels when
 * no list is given. Picking a row notifies the static listener as the slide-out begins, then sets
 * a RESULT_OK intent with the index and finishes when it ends. Tapping the empty area or pressing
 * back plays the same slide-out and finishes without a result. Both paths share animationOut and
 * replace its listener before starting it.
 */
package com.draremex.app.Video.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.View.ActionBarView;
import com.draremex.app.Video.Data.SelectCategoryListviewAdapter;
import com.draremex.app.android.DraremexAcademy.R;

import java.util.ArrayList;

public class SelectCategoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Extra keys for input. KEY_SELECTED_INDEX is also the key of the index returned in the result
	 * intent.
	 */
	public static String KEY_CATEGORIES = "KEY_CATEGORIES";
	public static String KEY_SELECTED_INDEX = "KEY_SELECTED_INDEX";

	private ActionBarView actionBarView;
	private LinearLayout linearLayoutNoUse, linearLayoutCategories;
	private ListView listView;

	private ArrayList<String> categoryDatas = null;
	private int selectedIndex = 0;
	private TranslateAnimation animationIn;
	private TranslateAnimation animationOut;
	private Animation animationAlphaIn, animationAlphaOut;

	/**
	 * Set from outside the screen. When null, the pick is only reported through the activity
	 * result.
	 */
	public static OnCategorySelectListener onCategorySelectListener;

	public interface OnCategorySelectListener {
		public void onCategorySelect(int index);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_category_main);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			categoryDatas = bundle.getStringArrayList(KEY_CATEGORIES);
			// A missing index defaults to the first row.
			selectedIndex = bundle.getInt(KEY_SELECTED_INDEX, 0);
		}

		init();
	}

	private void init() {
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initDatas() {
		super.initDatas();
		// Without a list in the extras, five labels "类别1" to "类别5" are used so the screen still
		// has rows.
		if (categoryDatas == null) {
			categoryDatas = new ArrayList<String>();
			for (int i = 0; i < 5; i++) {
				categoryDatas.add("类别" + (i + 1));
			}
		}

		// Moves from one own height above to its resting place, -1 to 0 on the Y axis, over 300 ms
		// while slowing down.
		animationIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
		animationIn.setInterpolator(new DecelerateInterpolator());
		animationIn.setDuration(300);
		// Moves up by its own height. Fill-after keeps the list off screen after it ends, so it
		// does not flash back before finish.
		animationOut = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
		animationOut.setDuration(300);
		animationOut.setFillEnabled(true);
		animationOut.setFillAfter(true);

		animationAlphaIn = AnimationUtils.loadAnimation(this, R.anim.animation_in);
		animationAlphaOut = AnimationUtils.loadAnimation(this, R.anim.animation_out);
		// Keeps the faded-out end state until the activity is gone.
		animationAlphaOut.setFillEnabled(true);
		animationAlphaOut.setFillAfter(true);
	}

	private void initWidgets() {
		listView = (ListView) findViewById(R.id.listView_categories);
		actionBarView = (ActionBarView) findViewById(R.id.actionBarView);
		linearLayoutCategories = (LinearLayout) findViewById(R.id.linearlayout_categories);
		linearLayoutNoUse = (LinearLayout) findViewById(R.id.linearlayout_nouse);
	}

	private void initWidgetsData() {
		SelectCategoryListviewAdapter selectCategoryListviewAdapter = new SelectCategoryListviewAdapter(this);
		selectCategoryListviewAdapter.setDatas(categoryDatas, selectedIndex);
		listView.setAdapter(selectCategoryListviewAdapter);
		// The action bar gets the same list and index, so its label matches the list.
		actionBarView.setDatas(categoryDatas, selectedIndex, this);

		listView.startAnimation(animationIn);
		actionBarView.setListWillBe(ActionBarView.LIST_STATU.LIST_OPEN);
		linearLayoutCategories.startAnimation(animationAlphaIn);
	}

	private void initWidgetsListener() {
		listView.setOnItemClickListener(this);
		linearLayoutNoUse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeMenu(v);
			}
		});
	}

	/**
	 * Marks the action bar closed, then reuses onClick's close animation. The view may be null
	 * from the back key, and onClick never reads it.
	 */
	private void closeMenu(View v) {
		actionBarView.setListWillBe(ActionBarView.LIST_STATU.LIST_CLOSED);
		onClick(v);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
		// Stops any running open animation so the close starts from the current position.
		listView.clearAnimation();
		linearLayoutCategories.clearAnimation();
		actionBarView.setListWillBe(ActionBarView.LIST_STATU.LIST_CLOSED);

		animationOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// The listener fires at the start of the slide-out, so the caller learns the pick
				// before the screen finishes.
				if (onCategorySelectListener != null) {
					onCategorySelectListener.onCategorySelect(position);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The chosen position is returned under KEY_SELECTED_INDEX.
				// overridePendingTransition(0, 0) drops the system transition, since the slide-out
				// has already played.
				Intent data = new Intent();
				data.putExtra(KEY_SELECTED_INDEX, position);
				setResult(RESULT_OK, data);
				finish();
				overridePendingTransition(0, 0);
			}
		});

		actionBarView.setSelected(position);
		listView.startAnimation(animationOut);
		linearLayoutCategories.startAnimation(animationAlphaOut);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and returns true, so the close animation plays instead of an immediate
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeMenu(null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		listView.clearAnimation();
		linearLayoutCategories.clearAnimation();
		// Replaces any listener left by onItemClick, so this close reports no selection and sets
		// no result.
		animationOut.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
				overridePendingTransition(0, 0);
			}
		});

		listView.startAnimation(animationOut);
		linearLayoutCategories.startAnimation(animationAlphaOut);
	}

}
