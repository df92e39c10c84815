/*
 * Inflates the item_subject layout into itself as one fixed-height row describing an exam subject.
 * setData first resets visibility through initStatus, then sets the title, the study text and the
 * "new" badge from the subject's download, progress and update state. onClick reads the status tag
 * on the control icon; status 0 forwards to OnViewControlClicklistener.onDownloadClick.
 */
package com.draremex.app.Main.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldarix.circle.CircleProgress;
import com.draremex.app.Data.exam.ExamSubject;
import com.draremex.app.android.DraremexAcademy.R;

public class SubjectItemView extends LinearLayout implements View.OnClickListener {
	private TextView tv_title;
	private TextView tv_study_time;
	private TextView tv_percent;
	private ImageView iv_control;
	private CircleProgress cp_progress;
	private ImageView iv_new;
	
	private OnViewControlClicklistener	onViewControlClicklistener;

	public void setOnViewControlClicklistener(
			OnViewControlClicklistener onViewControlClicklistener) {
		this.onViewControlClicklistener = onViewControlClicklistener;
	}

	public SubjectItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Views must be created first, because the later steps use the fields initViews fills.
	 */
	private void init() {
		// 初始化控件
		initViews();
		// 初始化数据
		initDatas();
		// 初始化监听
		initListener();

	}

	private void initDatas() {
	}

	private void initListener() {
	}

	private void initViews() {
		// The layout is inflated with no parent, so its height is set here through explicit
		// params: dp_70 from another module's resources, with the width matching the parent.
		View view = View.inflate(getContext(), R.layout.item_subject, null);

		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_study_time = (TextView) view.findViewById(R.id.tv_study_time);
		tv_percent = (TextView) view.findViewById(R.id.tv_percent);
		iv_control = (ImageView) view.findViewById(R.id.iv_control);
		cp_progress = (CircleProgress) view.findViewById(R.id.cp_progress);
		// Tag 0 is the control status that onClick reads; only that value leads to a download
		// callback.
		iv_control.setTag(0);
		iv_new = (ImageView) view.findViewById(R.id.iv_new);

		int height = getContext().getResources().getDimensionPixelSize(com.draremex.alarm.R.dimen.dp_70);
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		// The 15 is raw pixels, not dp.
		this.setPadding(0, 15, 0, 0);
		addView(view, layoutParams);
	}

	/**
	 * Puts every optional widget back to its default visibility, so a row that is filled again
	 * does not keep badges or progress from earlier data.
	 */
	public void initStatus() {
		// 初始化控件风格
		tv_percent.setVisibility(View.GONE);
		iv_control.setVisibility(View.VISIBLE);
		cp_progress.setVisibility(View.GONE);
		iv_new.setVisibility(View.GONE);
	}

	public SubjectItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public SubjectItemView(Context context) {
		super(context);
		init();

	}

	/**
	 * examSubject must be non-null. Later checks overwrite the text set by earlier ones.
	 */
	public void setData(ExamSubject examSubject) {

		initStatus();

		tv_title.setText(examSubject.getSubjectName());

		if (examSubject.isDownload()) {
			iv_new.setVisibility(View.GONE);

			// With num 20: doNum 0 gives unstart_study, doNum 20 gives completed_study, and doNum
			// 7 gives studing with (7, 20).
			if (examSubject.getDoNum() == 0) {
				tv_study_time.setText(getContext().getString(
						R.string.unstart_study, examSubject.getNum()));
			} else if (examSubject.getDoNum() == examSubject.getNum()) {
				tv_study_time.setText(getContext().getString(
						R.string.completed_study, examSubject.getNum()));
			} else {
				tv_study_time.setText(getContext().getString(R.string.studing,
						examSubject.getDoNum(), examSubject.getNum()));
			}
		} else {
			tv_study_time.setText(getContext().getString(
					R.string.exam_undownload, examSubject.getNum()));
			iv_new.setVisibility(View.VISIBLE);
		}
		// Checked after the download branch, so an update replaces whatever study text was set and
		// shows the badge, even for a downloaded subject.
		if (examSubject.isUpdate()) {
			tv_study_time.setText(getContext().getString(R.string.exam_update,
					examSubject.getNum()));
			iv_new.setVisibility(View.VISIBLE);
		}
		

	}

	@Override
	public void onClick(View v) {
		if (onViewControlClicklistener!=null) {
			// The unboxing cast relies on the Integer tag set in initViews.
			int status = (Integer)iv_control.getTag();
			switch (status) {
			case 0:
				onViewControlClicklistener.onDownloadClick();
				break;

			default:
				break;
			}
		}

	}
	
	public interface  OnViewControlClicklistener {
		public  void onDownloadClick();
	}

}
