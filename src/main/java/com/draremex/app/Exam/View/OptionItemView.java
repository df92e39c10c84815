/*
 * Draws one answer option: a letter, its rich content, a mark icon and a status icon, inflated
 * from include_option. OptionView sets the flags isRight and isClick and then calls showAnser.
 * showAnser picks between showRightAnswer and showErrorAnswer from those two flags and disables
 * the row. initStyle loads text colors and day or night drawables into fields that the show
 * methods read, so a theme change goes through ChangeTheme to refresh both the fields and the
 * icons already shown.
 */
package com.draremex.app.Exam.View;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draremex.app.Data.exam.ExamItem;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.util.DemensionUtils;
import com.garvador.app.Tiiku.Widget.TiikuDataView;

public class OptionItemView extends LinearLayout{
	private static final String TAG = "OptionItemView";
	private TextView tv_option;
	private TiikuDataView tv_option_title;
	private ImageView iv_option_icon;
	/**
	 * 判断选项是否正确
	 */
	private boolean isRight;

	/**
	 * 是否被选中
	 */
	private boolean		isClick;

	public boolean isRight() {
		return isRight;
	}


	public void setRight(boolean isRight) {
		this.isRight = isRight;
	}

	public boolean isClick() {
		return isClick;
	}

	public void setClick(boolean isClick) {
		this.isClick = isClick;
	}

	/**
	 * The bound option; showAnser logs its name, so setData must come before showAnser.
	 */
	private ExamItem item;
	private int normalTextColor;
	private ImageView iv_option_status;
	/**
	 * Drawable resource ids, set by initStyle to the day or night variant.
	 */
	private int exam_correct;
	private int exam_answer_correct;
	private int exam_answer_error;
	private int exam_error;
	private int markedTextColor;
	/**
	 * Set by showAnser; tells ChangeTheme to redraw the answer icons rather than the selection
	 * mark.
	 */
	private boolean isShowAnser;
	/**
	 * True only after showAnser finds this option clicked but wrong.
	 */
	private boolean isChoiceErrorOption;
	/**
	 * Set only by showAnser: true when the option was clicked, whether right or wrong.
	 */
	private boolean isSelected;
	private int margin_exam_option;
	private int title_bar_background;
	private int padding_exam_title;

	public OptionItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Dimensions are loaded first because initViews uses the margin. initStyle runs after
	 * initViews and replaces the text colors initViews set before normalTextColor was loaded.
	 */
	private void init() {
		padding_exam_title = getContext().getResources().getDimensionPixelSize(R.dimen.padding_exam_title);
		margin_exam_option = getContext().getResources().getDimensionPixelSize(R.dimen.margin_exam_option);
		title_bar_background =getContext().getResources().getColor(com.draremex.alarm.R.color.title_bar_background);
		initViews();
		initStyle(true);
		initListener();
	}
	
	/**
	 * 根据日间/夜间模式设置颜色和图标
	 */
	private void initStyle(boolean isForce) {
		// In night mode the option letter is recolored at once. In day mode isForce decides, so
		// with isForce false a clicked option keeps the marked color and an unclicked one gets the
		// normal color.
		if (LocalPreferencesDataCenter.isNightModel(getContext())) {
			tv_option.setTextColor(getResources().getColor(R.color.subject_item_text_color));
			tv_option_title.setTextColor(getResources().getColor(R.color.subject_item_text_color));
			normalTextColor=getResources().getColor(R.color.subject_item_text_color);
			exam_correct = com.draremex.alarm.R.drawable.exam_correct_night;
			exam_answer_correct = com.draremex.alarm.R.drawable.exam_answer_correct_night;
			exam_error = com.draremex.alarm.R.drawable.exam_error_night;
			exam_answer_error = com.draremex.alarm.R.drawable.exam_answer_error_night;
			markedTextColor=getContext().getResources().getColor(com.draremex.alarm.R.color.color_999999);
		} else {
			tv_option_title.setTextColor(getResources().getColor(R.color.exam_hint_text_color));
			normalTextColor=getResources().getColor(R.color.exam_hint_text_color);
			exam_correct = R.drawable.exam_correct;
			exam_answer_correct = R.drawable.exam_answer_correct;
			exam_error = R.drawable.exam_error;
			exam_answer_error = R.drawable.exam_answer_error;
			markedTextColor=getContext().getResources().getColor(android.R.color.white);
			if (isForce) {
				tv_option.setTextColor(normalTextColor);
			} else {
				if (isClick) {
					tv_option.setTextColor(markedTextColor);
				}else{
					tv_option.setTextColor(normalTextColor);
				}
			}
		}
	}

	private void initListener() {

	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		// Inflated without a parent and then added with explicit layout params.
		View view = inflate(getContext(), R.layout.include_option, null);
		tv_option=(TextView) view.findViewById(R.id.tv_option);
		tv_option.setTextColor(normalTextColor);
		tv_option_title=(TiikuDataView) view.findViewById(R.id.tv_option_title);
		iv_option_icon=(ImageView) view.findViewById(R.id.iv_option_icon);
		iv_option_icon.setVisibility(View.GONE);
		tv_option_title.setTextColor(normalTextColor);
		
		iv_option_status=(ImageView) view.findViewById(R.id.tv_option_status);
		iv_option_status.setVisibility(View.GONE);
		LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Side margins of margin_exam_option and a bottom margin of half of it by integer
		// division, so 15 pixels gives 7.
		layoutParams.setMargins(margin_exam_option, 0, margin_exam_option, margin_exam_option/2);
		addView(view,layoutParams);
	}

	public OptionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public OptionItemView(Context context) {
		super(context);
		init();
	}

	public void setData(ExamItem item, Activity activity) {
		this.item = item;
		// Only the enabled state and isRight are reset; isClick, icons and colors are left as they
		// were.
		setEnabled(true);
		isRight = false;
		tv_option.setText(item.getName());
		tv_option_title.setText(item.getContent());
		tv_option_title.setImageSource(TiikuDataView.IMAGE_SOURCE.HTTP);
		tv_option_title.setMaxImageWidth(DemensionUtils.getScreenWidth(activity));
		
	}

	/**
	 * Marks a wrong option with the error icon, the error status and the marked text color.
	 */
	public void showErrorAnswer() {
		iv_option_icon.setImageResource(exam_error);
		iv_option_icon.setVisibility(View.VISIBLE);
		tv_option.setTextColor(markedTextColor);

		iv_option_status.setImageResource(exam_answer_error);
		iv_option_status.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Unlike showRightAnswer, this shows the status icon even when the option was not clicked.
	 */
	public void showRightAnswerWithStatus() {
		iv_option_icon.setImageResource(exam_correct);
		iv_option_icon.setVisibility(View.VISIBLE);
		tv_option.setTextColor(markedTextColor);
		
		iv_option_status.setImageResource(exam_answer_correct);
		iv_option_status.setVisibility(View.VISIBLE);
		
	}
	
	
	
	/**
	 * 显示答案
	 */
	public void showRightAnswer() {
		iv_option_icon.setImageResource(exam_correct);
		iv_option_icon.setVisibility(View.VISIBLE);
		tv_option.setTextColor(markedTextColor);
		
		// The status icon appears only on a right option the user clicked.
		if (isClick) {
			iv_option_status.setImageResource(exam_answer_correct);
			iv_option_status.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * 刷新选择的状态
	 */
	public void refreshSelectStatus() {
		if (LocalPreferencesDataCenter.isNightModel(getContext())) {
			// The correct image doubles as the selection mark and is shown only while the option
			// is clicked.
			iv_option_icon.setImageResource(com.draremex.alarm.R.drawable.exam_correct_night);
		}else{
			iv_option_icon.setImageResource(R.drawable.exam_correct);
		}
		if (isClick) {
			tv_option.setTextColor(markedTextColor);
			iv_option_icon.setVisibility(View.VISIBLE);
		}else{
			tv_option.setTextColor(normalTextColor);
			iv_option_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Four cases. Right and clicked shows the correct icon and status and sets isSelected. Right
	 * and unclicked shows the correct icon only. Wrong and clicked shows the error marks, sets
	 * isSelected and returns true. Wrong and unclicked shows nothing. The row is disabled in every
	 * case.
	 */
	public boolean showAnser() {
		isShowAnser = true;
		isChoiceErrorOption = false;
		setEnabled(false);
		isSelected = false;
		if(isRight){
			Log.d(TAG, "right:" + item.getName());
			showRightAnswer();
			if(isClick){
				isSelected = true;
			}
		}else{
			Log.d(TAG, "error:" + item.getName()+":isClick"+isClick);
			if(isClick){
				isChoiceErrorOption = true;
				isSelected = true;
				showErrorAnswer();
			}
		}

		return isChoiceErrorOption;
	}

	@Override
	public boolean isSelected() {
		return isSelected;
	}

	public void ChangeTheme() {
		// initStyle(false) keeps the letter color of a clicked option in day mode; the icons are
		// then reloaded for the new theme.
		initStyle(false);
		if (isShowAnser) {
			if (isRight) {
				iv_option_icon.setImageResource(exam_correct);
				iv_option_status.setImageResource(exam_answer_correct);
			}else{
				iv_option_icon.setImageResource(exam_error);
				iv_option_status.setImageResource(exam_answer_error);
			}
			// Only options that show an icon get the marked text color back.
			if (iv_option_icon.getVisibility() != View.GONE) {
				tv_option.setTextColor(markedTextColor);
			}
		}else{
			// Before the answer is shown the icon serves as the selection mark, so only its image
			// changes.
			iv_option_icon.setImageResource(exam_correct);
		}
	}

}
