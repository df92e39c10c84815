/*
 * Lays out the options of one exam as OptionItemViews in a vertical list, keyed by trimmed option
 * name. setData builds the rows and marks earlier answers. onClick toggles choices and enforces
 * single choice. showAnser reveals right and wrong options and collects the chosen names that
 * getUserChoiceAnswer returns.
 */
package com.draremex.app.Exam.View;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Data.exam.ExamItem;
import com.draremex.app.util.CharUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OptionView extends LinearLayout implements View.OnClickListener{

	private OnOptionClickListener onOptionClickListener;
	/**
	 * Insertion order follows the exam items, so showAnser collects choices in display order.
	 */
	private Map<String, OptionItemView> views = new LinkedHashMap<String, OptionItemView>();

	private Exam exam;
	/**
	 * 单选时上一次点击的选项
	 */
	private OptionItemView lastClickItem;
	/**
	 * 记录用户选择的答案
	 */
	private ArrayList<String> userChoiceRights = new ArrayList<String>();

	public interface OnOptionClickListener {
		void onOptionClick(Exam exam, boolean isSelected);
	}

	public void setOnOptionClickListener(OnOptionClickListener onOptionClickListener) {
		this.onOptionClickListener = onOptionClickListener;
	}

	public OptionView(Context context) {
		super(context);
		init();
	}



	public OptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		initViews();
		initListener();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);

	}

	private void initListener() {

	}

	/**
	 * @param exam
	 */
	public void setData(Exam exam, Activity activity) {
		// The result is normalized and upper-cased before matching, so a result of "ac" matches
		// options named "A" and "C".
		convertChar(exam);
		this.exam = exam;
		userChoiceRights.clear();
		List<ExamItem> items = exam.getItems();
		//获取全部item，循环remove掉，防止出现脏item
		for (Map.Entry<String, OptionItemView> item : views.entrySet()) {
			if (item.getValue()!=null) {
				removeView(item.getValue());
			}
		}
		for (ExamItem item : items) {
			OptionItemView itemView = new OptionItemView(getContext());
			// onClick looks the row up again by this tag.
			itemView.setTag(item.getName().trim());
			itemView.setData(item, activity);
			// Matching is by substring. For example, with result "AC" and choice "A": A gets
			// showRightAnswerWithStatus, C gets showRightAnswer, and both are marked right. B is left
			// plain.
			if ((exam.getChoiceAnswer() != null) && (exam.getChoiceAnswer().contains(item.getName().trim()))) {
				if ((exam.getExamResult() != null) && (exam.getExamResult().indexOf(item.getName().trim()) != -1)) {
					itemView.showRightAnswerWithStatus();
				} else {
					// A chosen option missing from the result counts as an error: choice "B" with
					// result "AC" gives B the error marks and leaves it not right.
					itemView.showErrorAnswer();
				}
			}
			if ((exam.getExamResult() != null) && (exam.getExamResult().indexOf(item.getName().trim()) != -1)) {
				if (exam.getChoiceAnswer() != null) {
					itemView.showRightAnswer();
				}
				itemView.setRight(true);
			}
			itemView.setOnClickListener(this);
			views.put(item.getName().trim(), itemView);
			addView(itemView);
		}
	}

	private void convertChar(Exam exam) {
		exam.setExamResult(CharUtils.ToBJ(exam.getExamResult()).toUpperCase());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepts, so taps always reach the option rows.
		return false;
	}

	@Override
	public void onClick(View view) {
		// 已经做过的题目,无法再交互
		if (exam.getChoiceAnswer()!=null) {
			// An exam with a choice answer is already done and ignores taps.
			return;
		}
		String key = (String) view.getTag();

		OptionItemView optionItemView = views.get(key.trim());

		if (optionItemView != null) {
			optionItemView.setClick(!optionItemView.isClick());
			optionItemView.refreshSelectStatus();
		}
		// 如果是单选
		if ("SingleChoice".equalsIgnoreCase(exam.getExamType())) {
			// Tapping A then B clears A. Tapping A twice toggles A off, and A stays the last item.
			// The type check ignores case.
			if ((lastClickItem != null) && (lastClickItem != optionItemView)) {
				lastClickItem.setClick(false);
				lastClickItem.refreshSelectStatus();
			}
			lastClickItem = optionItemView;
		}

		if (onOptionClickListener != null) {
			// The exam argument is always null here; the flag tells whether any option is now
			// clicked.
			onOptionClickListener.onOptionClick(null, isSelected());
		}
	}

	@Override
	public boolean isSelected() {
		// True if any row is currently clicked.
		for (Map.Entry<String, OptionItemView> view : views.entrySet()) {
			if (view.getValue().isClick()) {
				return true;
			}
		}
		return false;
	}

	public void showAnser() {
		String examResult = exam.getExamResult();
		// Without a result, nothing is revealed and no choice is recorded.
		if (examResult != null) {
			for (Map.Entry<String, OptionItemView> view : views.entrySet()) {
				if (view.getValue()!=null) {
					view.getValue().showAnser();
					boolean seletecd = view.getValue().isSelected();
					if (seletecd) {
						// Records the tag, which is the trimmed option name, of each option that
						// was clicked before the reveal.
						userChoiceRights.add((String) view.getValue().getTag());
					}
				}
			}
		}
	}
	
	public ArrayList<String> getUserChoiceAnswer() {
		return userChoiceRights;
	}

	public void changeTheme() {
		for (Map.Entry<String, OptionItemView> item : views.entrySet()) {
			if (item.getValue() != null) {
				item.getValue().ChangeTheme();
			}
		}
	}
}
