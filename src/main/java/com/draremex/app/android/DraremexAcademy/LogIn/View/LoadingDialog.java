/*
 * Builds a spinner dialog showing the login loading message, without showing it. Back can dismiss
 * it but outside touches cannot, and the caller must call show.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.View;

import android.app.ProgressDialog;
import android.content.Context;

import com.draremex.app.android.DraremexAcademy.R;

public class LoadingDialog{
	
	public static ProgressDialog build(Context context){
		ProgressDialog result = new ProgressDialog(context);
		result.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		result.setCancelable(true);
		result.setCanceledOnTouchOutside(false);
		result.setMessage(context.getString(R.string.string_login_loading));
		return result;
	}
}
