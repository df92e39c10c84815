package com.umeng.update;

/** Stand-in for Umeng update's listener interface. */
public interface UmengUpdateListener {
	void onUpdateReturned(int code, UpdateResponse updateInfo);
}
