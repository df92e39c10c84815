package com.umeng.update;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Umeng update's dialog: says that a new version is out, and reports "update" or
 * "not now" to the app's dialog listener.
 */
public class UpdateDialogActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView message = new TextView(this);
		message.setText("发现新版本");
		root.addView(message);
		root.addView(button("立即更新", UmengUpdateAgent.UPDATE));
		root.addView(button("以后再说", UmengUpdateAgent.NOT_NOW));
		setContentView(root);
	}

	private Button button(String text, final int status) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				UmengUpdateAgent.onDialogButton(status);
			}
		});
		return button;
	}
}
