/*
 * Full-screen guide page that the user dismisses with a tap anywhere or with the back key. Both
 * routes go through closeThis, which finishes the activity with no exit animation.
 */
package com.draremex.app.android.DraremexAcademy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draremex.app.Main.Activity.BaseActivity;

/**
 * 用户操作引导页
 * 
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout tl_root;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_exam);
		tl_root = (RelativeLayout) findViewById(R.id.tl_root);
		tl_root.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		closeThis();
	}

	private void closeThis() {
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here so the guide closes without the default handling; every other key
		// is passed to super for its result.
		boolean flag = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeThis();
			flag = true;
		default:
			break;
		}
		if (!flag) {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
