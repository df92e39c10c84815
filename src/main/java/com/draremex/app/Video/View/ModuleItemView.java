/*
 * Fills one fixed-height list row for a module, with a name, a teacher line, a status line and a
 * round progress bar. The layout is inflated once at construction, and its child views are kept in
 * fields for setData to fill from a ModuleData. setData first writes the module info into the
 * status line. For live or video goods kinds it then overwrites that line with a play count or an
 * update message. The colour and text of the percent depend on whether the rate is missing or
 * zero.
 */
package com.draremex.app.Video.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldarix.circle.RoundProgressBar;
import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.ModuleData;
import com.draremex.app.android.DraremexAcademy.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ModuleItemView extends LinearLayout {

	private TextView textViewModuleName;
	private TextView textViewModuleTeacher;
	private TextView textViewPercent;
	private TextView textViewPercentInt;
	private TextView textViewModuleUpdateStatus;
	private RoundProgressBar circleProgress;// 圆形进度条

	public ModuleItemView(Context context) {
		super(context);
		initWidget();
	}

	public ModuleItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}

	/**
	 * The layout is inflated with no parent, so its root layout params are not applied. The row is
	 * added here with match-parent width and a height taken from a dimension resource.
	 */
	private void initWidget() {
		View view = View.inflate(getContext(), R.layout.module_item_view, null);
		textViewModuleName = (TextView) view
				.findViewById(R.id.textView_module_name);
		textViewModuleTeacher = (TextView) view
				.findViewById(R.id.textView_module_teacher);
		textViewModuleUpdateStatus = (TextView) view
				.findViewById(R.id.textView_module_update_status);
		textViewPercentInt = (TextView) view
				.findViewById(R.id.textView_module_percent_int);
		textViewPercent = (TextView) view
				.findViewById(R.id.textView_module_percent);
		circleProgress = (RoundProgressBar) view
				.findViewById(R.id.circleProgress_module_percent);

		int height = getResources().getDimensionPixelSize(
				R.dimen.module_item_view_height);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		addView(view, layoutParams);
	}

	public void setData(ModuleData moduleData) {
		textViewModuleName.setText(moduleData.getModuleName());
		textViewModuleUpdateStatus.setText(moduleData.getModelInfo());

		// A null goods kind becomes 0 and is compared against GOODS_KIND ordinals, so it matches
		// whichever constant is declared first.
		int goodksKind = moduleData.getGoodsKind() == null ? 0 : moduleData
				.getGoodsKind();

		// A null name, an empty name or the literal "无" clears the teacher line. Any other value
		// gets the label prefix.
		if (moduleData.getTeacherName() == null
				|| moduleData.getTeacherName().equals("")
				|| moduleData.getTeacherName().equals("无")) {
			textViewModuleTeacher.setText("");
		} else {
			textViewModuleTeacher.setText("讲师：" + moduleData.getTeacherName());
		}

		// With no rate, only live and video kinds reset the colours, show "0" and set the bar to
		// 0. For other kinds these views keep whatever they last showed.
		if (moduleData.getRate() == null || moduleData.getRate() == 0) {
			if (goodksKind == GoodData.GOODS_KIND.KIND_LIVE.ordinal()
					|| goodksKind == GoodData.GOODS_KIND.KIND_VIDEO.ordinal()) {
				textViewPercent.setTextColor(getResources().getColor(
						R.color.module_item_textview));
				textViewPercentInt.setTextColor(getResources().getColor(
						R.color.module_item_textview));
				textViewPercentInt.setText("0");
				circleProgress
						.setProgress(moduleData.getRate() == null ? 0
								: moduleData.getRate());
			}
		} else {
			// A positive rate shows its number and the percent sign in the flag colour. For
			// example, a rate of 40 gives "40", "%" and a bar at 40.
			textViewPercent.setText("%");
			textViewPercent.setTextColor(getResources().getColor(
					R.color.subject_item_flag));
			textViewPercentInt.setVisibility(View.VISIBLE);
			textViewPercentInt.setTextColor(getResources().getColor(
					R.color.subject_item_flag));
			circleProgress
					.setProgress(moduleData.getRate() == null ? 0 : moduleData
							.getRate());
			textViewPercentInt
					.setText(String.valueOf(moduleData.getRate() == null ? 0
							: moduleData.getRate()));
		}

		// For live modules this replaces the status set above. A missing or zero finished count
		// picks the zero-count string; otherwise the count is formatted into the other string.
		if (goodksKind == GoodData.GOODS_KIND.KIND_LIVE.ordinal()) {
			if (moduleData.getLiveOverCount() == null
					|| moduleData.getLiveOverCount() == 0) {
				textViewModuleUpdateStatus.setText(getResources().getString(
						R.string.module_live_play_count_0));
			} else {
				textViewModuleUpdateStatus.setText(getResources().getString(
						R.string.module_live_play_count,
						moduleData.getLiveOverCount() == null ? 0 : moduleData
								.getLiveOverCount()));
			}
		}

		if (goodksKind == GoodData.GOODS_KIND.KIND_VIDEO.ordinal()) {
			// The checks run in priority order: a completion flag of 1 first, then a positive
			// update count, then an expected date, then the no-status text.
			if (moduleData.getUpdateComplete() == 1) {
				textViewModuleUpdateStatus
						.setText(R.string.module_update_complete);
			} else {
				if ((moduleData.getUpdateNum() == null ? 0 : moduleData
						.getUpdateNum()) > 0) {
					if (goodksKind == GoodData.GOODS_KIND.KIND_VIDEO.ordinal()) {
						textViewModuleUpdateStatus
								.setText(getResources().getString(
										R.string.module_update_count,
										moduleData.getUpdateNum()));
					}

				} else {
					// The expected date is turned into a long and formatted by getDateInfo as
					// epoch milliseconds, keeping only the day.
					if (moduleData.getExpectUpdateDate() != null) {
						textViewModuleUpdateStatus
								.setText(getResources()
										.getString(
												R.string.module_update_except_date,
												getDateInfo(Long
														.valueOf(moduleData
																.getExpectUpdateDate()))));
					} else {
						textViewModuleUpdateStatus
								.setText(R.string.module_no_statu);
					}
				}
			}
		}
	}

	/**
	 * A new formatter is built on each call, using the default time zone with a Chinese locale.
	 * For example, 0 gives "1970-01-01" when the zone is UTC.
	 */
	private String getDateInfo(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Date date = new Date(time);
		return sdf.format(date);
	}
}
