/*
 * Shows a confirmation dialog asking whether a 2G/3G/4G mobile network may be used, and hands the
 * positive choice to the caller's listener.
 */
package com.draremex.app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draremex.app.android.DraremexAcademy.R;

public class DialogUtils {
	
	/**
	 * 提示用户当前使用的是2G/3G/4G网络，是否允许使用
	 * @param context
	 * @param listener 用户允许使用2G/3G/4G网络时，执行的操作
	 * @return 弹出的对话框，调用者可以监听Dialog的Dismiss获得用户选择
	 */
	public static AlertDialog showAllowIn234NetworkTypeUseDialog(Context context, final DialogInterface.OnClickListener listener){
		AlertDialog alertDialog = 
		    new AlertDialog.Builder(context)
		            .setMessage(R.string.user_center_set_mobile_use_temp_message)
		            .setCancelable(true)
		            .setNegativeButton(R.string.user_center_set_mobile_use_cancle, null)
		            .setPositiveButton(R.string.user_center_set_mobile_use_allow,
		                new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                    	// The dialog is dismissed before the listener runs, so the caller
		                    	// always sees it closed; the listener gets the same dialog and the
		                    	// positive button code, and must be non-null because it is invoked
		                    	// without a check.
		                    	dialog.dismiss();
		                    	listener.onClick(dialog, which);
		                    }
		                }).create();

		alertDialog.show();
		return alertDialog;
	}
}
