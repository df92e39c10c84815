package com.umeng.fb.fragment;

/**
 * Stand-in for the app's modified Umeng feedback fragment: only the user data that the app hands
 * to the feedback screen.
 */
public class FeedbackFragment {
	public static String data;
}
