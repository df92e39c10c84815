/*
 * Hosts a password-reset web page and turns its JavaScript callback into an activity result. The
 * optional phone number is read before super.onCreate, so it is already set whenever the base
 * class invokes the loadUrl override. The page calls resetUserPassword on the object registered as
 * "Draremex"; the call is posted to the main thread, where login finishes with RESULT_OK and the
 * number under KEY_MOBILE_NO.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.draremex.app.android.DraremexAcademy.R;

public class ResetPasswordWebViewActivity extends BaseWebViewActivity {

	public static final String KEY_MOBILE_NO = "KEY_MOBILE_NO";
	private Handler handler;
	private String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			phoneNo = bundle.getString(KEY_MOBILE_NO);
		}

		super.onCreate(savedInstanceState);
		// Created on the main thread, so runnables posted from the JavaScript bridge thread run
		// where setResult and finish belong.
		handler = new Handler();

		// The page calls resetUserPassword once the password has been reset
		if (Build.VERSION.SDK_INT < 16) {
			webView.addJavascriptInterface(new Object() {
				public void resetUserPassword(final String phoneNo) {
					handler.post(new Runnable() {
						public void run() {
							login(phoneNo);
						}
					});
				}
			}, "Draremex");
		} else {
			// Same bridge as above, with the method marked @JavascriptInterface, which newer
			// WebView versions require before the page may call it.
			webView.addJavascriptInterface(new Object() {
				@JavascriptInterface
				public void resetUserPassword(final String phoneNo) {
					handler.post(new Runnable() {
						public void run() {
							login(phoneNo);
						}
					});
				}
			}, "Draremex");
		}

	}

	@Override
	public void loadUrl(WebView webView) {
		// Without a number the form loads empty; otherwise it is URI-encoded into the mobile
		// parameter, e.g. "1 2" becomes "1%202".
		if (phoneNo == null) {
			webView.loadUrl("https://www.portal.example/customerFindPasswordMobile/showFindPassword.do?");
		} else {
			webView.loadUrl("https://www.portal.example/customerFindPasswordMobile/showFindPassword.do?mobile="
					+ Uri.encode(phoneNo));
		}
	}

	@Override
	public boolean showLoadingView() {
		return false;
	}

	@Override
	public int getTitleStringRes() {
		return R.string.string_reset_password;
	}

	/**
	 * Returns the number the page reported, which may differ from the one passed in.
	 */
	public void login(String phoneNo) {
		Intent intent = new Intent();
		intent.putExtra(KEY_MOBILE_NO, phoneNo);
		setResult(RESULT_OK, intent);
		finish();
	}

}
