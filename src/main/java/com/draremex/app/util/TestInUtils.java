/*
 * Forwards breadcrumbs and exception reports to the Testin agent SDK.
 */
package com.draremex.app.util;

import android.content.Context;

import com.testin.agent.TestinAgent;

public class TestInUtils {
	
	public static void leaveBreadcrumb(String breadcrumb) {
		TestinAgent.leaveBreadcrumb(breadcrumb);
	}
	
	public static void uploadException(Context context, String message) {
		// Each report carries a new RuntimeException with a fixed message, so only the message
		// argument varies.
		TestinAgent.uploadException(context, message, new RuntimeException("login error"));
	}
}
