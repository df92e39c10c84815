package com.umeng.update;

/** Stand-in for Umeng update's dialog listener interface. */
public interface UmengDialogButtonListener {
	void onClick(int status);
}
