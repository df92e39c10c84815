package com.testin.agent;

import android.content.Context;

/** Stand-in for the Testin crash reporter (not served): nothing is reported anywhere. */
public class TestinAgent {

	public static void init(Context context) {
	}

	public static void setUserInfo(String userInfo) {
	}

	public static void leaveBreadcrumb(String breadcrumb) {
	}

	public static void uploadException(Context context, String message, Throwable throwable) {
	}
}
