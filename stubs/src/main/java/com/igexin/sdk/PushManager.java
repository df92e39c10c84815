package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Getui push SDK (not served). There is no push server: initialize gives this
 * install a client id and hands it to the app's receiver in the SDK's broadcast (action 10002), as
 * the real SDK does once it has registered.
 */
public class PushManager {

	/** The broadcast action the app's push receiver listens to. */
	public static final String ACTION = "com.igexin.sdk.action.";
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		Intent intent = new Intent(ACTION + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", getClientid(context));
		context.sendBroadcast(intent);
	}

	public String getClientid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
		String cid = sp.getString("cid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("cid", cid).commit();
		}
		return cid;
	}

	public boolean bindAlias(Context context, String alias) {
		return true;
	}

	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return taskid != null && messageid != null;
	}
}
