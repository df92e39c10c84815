package com.umeng.message;

import android.content.Context;

/** Stand-in for Umeng push (not served): there is no push server, enabling does nothing. */
public class PushAgent {

	private static final PushAgent INSTANCE = new PushAgent();

	public static PushAgent getInstance(Context context) {
		return INSTANCE;
	}

	public void enable() {
	}
}
