package com.umeng.fb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.fb.fragment.FeedbackFragment;

/**
 * Stand-in for Umeng's feedback conversation screen: a title, the user the feedback is from, and a
 * text field. Nothing is sent anywhere.
 */
public class FeedbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("意见反馈");
		root.addView(title);
		TextView user = new TextView(this);
		user.setText(FeedbackFragment.data);
		root.addView(user);
		root.addView(new EditText(this));
		setContentView(root);
	}
}
