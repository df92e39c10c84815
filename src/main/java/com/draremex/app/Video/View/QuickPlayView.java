/*
 * A one-line, clickable text bar that offers to resume a watched video. Construction styles it and
 * makes it its own click listener. setData stores the module id, the user id and the watch record,
 * and shows the video name. A click goes to an OnQuickPlayListener if one is set; otherwise it
 * starts PlayerActivity with the three ids as extras. setData must run before any click, because
 * onClick reads the watch record.
 */
package com.draremex.app.Video.View;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.android.DraremexAcademy.R;

public class QuickPlayView extends TextView implements View.OnClickListener {

	private static final String TAG = "QuickPlayView";
	private WatchRecord watchRecord;
	private int subjectModuleId;
	private int user_id;

	public QuickPlayView(Context context) {
		super(context);
		init();
	}

	public QuickPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The record must not be null. The pattern removes every whitespace character, so "Lesson 1
	 * intro" shows as "Lesson1intro". A null name is passed to the format string unchanged.
	 */
	public void setData(int subjectModuleId, int user_id, WatchRecord watchRecord) {
		this.subjectModuleId = subjectModuleId;
		this.watchRecord = watchRecord;
		this.user_id = user_id;
		String videoName = watchRecord.getVideoName();
		if (videoName != null) {
			videoName = videoName.replaceAll("\\s*", "");
		}
		setText(getResources().getString(R.string.video_resume_play, videoName));
	}
	
	/**
	 * The steps run in this order; the data step and the widget-data step are empty.
	 */
	private void init() {
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	private void initDatas() {
	}

	private void initWidgets() {
		Drawable drawable = getResources()
				.getDrawable(R.drawable.icon_quick_play);
		setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		setBackgroundColor(getResources().getColor(
				R.color.tab_divider_color));
		setTextColor(getResources().getColor(R.color.color_text_8));
		setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		// The no-unit setTextSize overload uses scaled pixels, so this is 15sp.
		setTextSize(15);
		setLines(1);
		
		int padding = getResources().getDimensionPixelSize(R.dimen.video_quick_play_padding);
		setPadding(padding, padding, padding, padding);
	}

	private void initWidgetsData() {
	}

	private void initWidgetsListener() {
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A set listener takes over completely, and no activity is started. Only the module id and
		// the video id reach it; the user id does not.
		if (onQuickPlayListener != null) {
			onQuickPlayListener.onStartQuickPlay(subjectModuleId, watchRecord.getVideoId());
		} else  {
			Intent intent = new Intent(getContext(), PlayerActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_GOOD_SUBJECT_MODULE_ID", subjectModuleId);
			bundle.putInt("KEY_UID", user_id);
			bundle.putInt("KEY_VIDEO_ID", watchRecord.getVideoId());
			intent.putExtras(bundle);
			getContext().startActivity(intent);
		}
	}
	
	private OnQuickPlayListener onQuickPlayListener;
	
	public void setOnQuickPlayListener(OnQuickPlayListener onQuickPlayListener) {
		this.onQuickPlayListener = onQuickPlayListener;
	}
	
	public interface OnQuickPlayListener {
		void onStartQuickPlay(int subjectModuleId, int videoId);
	}
	
	
}
