/*
 * Full-screen guide overlay for the player. Tapping anywhere or pressing back closes it with no
 * exit animation, and every resume sets the static PlayerActivity.isShowGuide flag.
 */
package com.draremex.app.android.DraremexAcademy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.Main.Activity.BaseActivity;

public class GuidePlayActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout tl_root;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow ().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏顶部状态栏
		setContentView(R.layout.activity_guide);
		tl_root = (RelativeLayout)findViewById(R.id.tl_root);
		tl_root.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		closeThis ();
	}
	
	private void closeThis(){
		this.finish();
		overridePendingTransition(0, 0);//设置退出动画为无
	}
	
	@Override
	protected void onResume() {
		// The static flag is set on every resume, not only the first, and before super.onResume
		// runs.
		PlayerActivity.isShowGuide = true;
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true after closing so the key is consumed; any other key falls through to
		// super for its result.
		boolean flag = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				closeThis();
				flag = true;
			default:
				break;  
		}
		if (!flag)
			flag = super.onKeyDown(keyCode, event);
		return flag; 
	}
}
