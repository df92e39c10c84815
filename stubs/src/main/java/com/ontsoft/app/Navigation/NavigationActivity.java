package com.ontsoft.app.Navigation;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the first-run intro library (not served): a few pages of text with a button that
 * turns to the next page; finishing the last one returns RESULT_OK, back returns RESULT_CANCELED.
 */
public class NavigationActivity extends Activity implements View.OnClickListener {

	private static final String[] PAGES = { "随时随地看课程", "直播课堂，名师在线", "题库练习，查漏补缺" };
	private int page;
	private TextView text;
	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setBackgroundColor(Color.WHITE);
		text = new TextView(this);
		text.setTextColor(Color.DKGRAY);
		text.setTextSize(22);
		root.addView(text);
		next = new Button(this);
		next.setOnClickListener(this);
		root.addView(next);
		setContentView(root);
		setResult(RESULT_CANCELED);
		show();
	}

	private void show() {
		text.setText(PAGES[page]);
		next.setText(page == PAGES.length - 1 ? "开始使用" : "下一页");
	}

	@Override
	public void onClick(View v) {
		if (page < PAGES.length - 1) {
			page++;
			show();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}
}
