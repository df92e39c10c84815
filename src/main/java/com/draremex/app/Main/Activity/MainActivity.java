/*
 * Main tabbed screen: builds four tabs and shows one cached fragment per tab, creating each
 * fragment the first time its tab is opened and handing it the category index of the tab being
 * left. onCreate reads the launch extras, sets up the tabs and push services, and then runs a
 * forced-update check. That check first reads an online config parameter into the static
 * isForceUpdate, which then controls the update dialog's buttons and a blocking dialog. Lifecycle
 * callbacks share the run flag and InitAlarm.isRun, and both onCreate and onDestroy store run in
 * the "Logintime" preferences.
 */
package com.draremex.app.Main.Activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.dalmevia.android.common.utils.Base64Utils;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.alarm.InitAlarm;
import com.draremex.alarm.LocalAlarm;
import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.Data.UserIdNotSetException;
import com.draremex.app.Main.Fragment.BaseFragment;
import com.draremex.app.Main.Fragment.GoodsFragment;
import com.draremex.app.Main.Fragment.LiveTimetableFragment;
import com.draremex.app.Main.Fragment.SubjectFragment;
import com.draremex.app.Main.Fragment.UserCenterFragment;
import com.draremex.app.Main.DrareMexApp;
import com.draremex.app.Main.View.TabView;
import com.draremex.app.User.Activity.UserSettingActivity;
import com.draremex.app.util.LogUtils;
import com.igexin.sdk.PushManager;
import com.garvador.app.TabWidget.R;
import com.testin.agent.TestinAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MainActivity extends BaseActivity implements TabView.OnTabChangeListener {
	
	/**
	 * Intent extra holding a TAB ordinal. Only TAB_LIVE's ordinal is handled specially; any other
	 * value opens the goods tab.
	 */
	public static final String KEY_START_PAGE_INDEX="KEY_START_PAGE_INDEX";
	/**
	 * Intent extra holding a category id. initWidgetsData matches it against CategoryData ids and
	 * turns it into a list index.
	 */
	public static final String KEY_DEFAULT_CATEGORY="KEY_DEFAULT_CATEGORY";

	static boolean login;

	/**
	 * Defaults to 0, the ordinal of TAB_GOODS.
	 */
	private int startPage=0;

	/**
	 * -1 means no category was requested; only values above 0 trigger the category lookup.
	 */
	private int defaultCategory= -1;

	private GoodsFragment goodsFragment;
	private LiveTimetableFragment liveTimetableFragment;
	private SubjectFragment subjectFragment;
	private UserCenterFragment userCenterFragment;

	/**
	 * Fragments keyed by TAB ordinal. The same numbers are used as the TabView action ids, so
	 * onTabChanged can look fragments up by action id.
	 */
	private SparseArray<BaseFragment> fragmentCache;
	private FragmentManager fragmentManager;
	private TabView tabview;

	private AlertDialog alertDialog;

	private String forceUpdateMessage;

	/**
	 * Static so the update dialog listener and other screens can read it; getOnlineParams sets it
	 * from the online config.
	 */
	public static boolean isForceUpdate = false;
	/**
	 * Stored under "run" by writeShare: true when written from onCreate, false from onDestroy.
	 */
	private boolean run=true;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Points the app-wide context at this activity instance rather than the application
		// context.
		DrareMexApp.context=this;
		InitAlarm.isRun=true;
		setContentView(R.layout.activity_main);
		Logs.d("BaseActivity", "MainActivity onCreate");
		log.debug("MainActivity onCreate");

		// 统计控制台面板初始化
		initTestIn();

		// The extras must be read before init(), because initWidgetsData picks the first tab and
		// category from these fields.
		startPage=getIntent().getIntExtra(KEY_START_PAGE_INDEX, startPage);
		defaultCategory=getIntent().getIntExtra(KEY_DEFAULT_CATEGORY, defaultCategory);

		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();

		initDB();
		init();


		writeShare();
		Logs.d("BaseActivity", "MainActivity onCreate end");
		// Runs after init(), so the tabs and push setup exist before the update check can show a
		// dialog or finish the activity.
		initUmengInfo();
	}

	/**
	 * 获取设备的信息
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceInfo(Context context) {
		// Picks an id in order: telephony device id, then Wi-Fi MAC, then
		// Settings.Secure.ANDROID_ID. The first non-empty value wins. Any exception, such as a
		// missing permission or a null service, is printed and the method returns null.
		try{
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			// The MAC is always stored under "mac", even when it is also used as the fallback
			// device_id.
			json.put("mac", mac);
			if( TextUtils.isEmpty(device_id) ){
				device_id = mac;
			}
			if( TextUtils.isEmpty(device_id) ){
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	private void initUmengInfo() {
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.openAudioFeedback();
		PushAgent.getInstance(this).enable();
		Logs.d("BaseActivity", "MainActivity initUmengInfo start");
		log.debug("MainActivity initUmengInfo");
		// Must run before initUmeng so that isForceUpdate and forceUpdateMessage are already set
		// when the update dialog listener reacts.
		MainActivity.this.getOnlineParams();

		initUmeng();

		initTestInfo();
	}

	private void initTestInfo() {
		String deviceInfo = MainActivity.getDeviceInfo(this);
		log.debug("deviceInfo:"+deviceInfo);
	}

	protected void showForceUpdateDialog(){
		// A null or blank message from the online config falls back to the built-in string
		// resource.
		if(forceUpdateMessage==null||"".equals(forceUpdateMessage.trim())){
			forceUpdateMessage=getString(com.draremex.app.android.DraremexAcademy.R.string.force_update_infp);
		}
		// The dialog cannot be cancelled, so the user must either exit or continue. Continuing
		// calls initUmeng again, which restarts the update check, and status 6 in that listener
		// can reopen this dialog. This repeats until the app updates or the user exits.
		alertDialog = new AlertDialog.Builder(this).setMessage(forceUpdateMessage)
		.setCancelable(false)
		.setNegativeButton(com.draremex.app.android.DraremexAcademy.R.string.exit_app, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		}).setPositiveButton(com.draremex.app.android.DraremexAcademy.R.string.continue_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				initUmeng();
			}
		}).create();
		alertDialog.show();
	}
	private void initUmeng() {
		Logs.d("BaseActivity", "WelcomeActivity initUmeng");
		// The listener only logs whether the returned code is 0; it takes no other action.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int code, UpdateResponse updateInfo) {
				if(code==0){
					LogUtils.d("BaseActivity", "initUmeng Yes");
				}else{
					LogUtils.d("BaseActivity", "initUmeng no");
				}
			}
		});
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				switch (status) {
				// With a forced update active, status 5 closes this activity.
				case 5:
					if(isForceUpdate){
						finish();
					}
					break;
				case 6:
					// Status 6 reopens the blocking dialog only when a forced update is active and
					// the user-setting screen is not open.
					if(!UserSettingActivity.isInUserSetting&&isForceUpdate){
						showForceUpdateDialog();
					}
					break;
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.forceUpdate(getApplicationContext());
	}
	/**
	 * The stored force-update flag is cleared first, so it stays false unless this run matches a
	 * rule. A null or empty parameter skips all rules and leaves the static isForceUpdate
	 * unchanged from any earlier value.
	 */
	private void getOnlineParams() {
		Logs.d("BaseActivity", "MainActivity getOnlineParams start");
		log.debug("MainActivity getOnlineParams start");
		LocalPreferencesDataCenter.setForceUpdate(getApplicationContext(), false);
		MobclickAgent.updateOnlineConfig(getApplicationContext());//调用update方法从服务器更新配置
		String string = MobclickAgent.getConfigParams(getApplicationContext(), "forceUpdateVersions");
		log.debug("MainActivity getOnlineParams string:"+string);
		if(string!=null&&!"".equals(string)){
			// Only whitespace or exactly "no" turns forcing off. This branch returns early, so
			// forceUpdateMessage is not read.
			if ("".equals(string.trim())||"no".equals(string)) {
				isForceUpdate=false;
				return;
			}else if("all".equals(string.trim())){
				isForceUpdate=true;
				LocalPreferencesDataCenter.setForceUpdate(getApplicationContext(), true);
			}else{
				// Entries are not trimmed and must equal versionName exactly. For example,
				// "1.0,1.2" with versionName "1.2" forces an update, but "1.0, 1.2" does not,
				// because the entry is " 1.2".
				String[] versions=string.split(",");
				if(versions!=null&&versions.length>0){
					try {
						String curr_version_name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
						for (int i = 0; i < versions.length; i++) {
							if(versions[i].equals(curr_version_name)){
								isForceUpdate=true;
								LocalPreferencesDataCenter.setForceUpdate(getApplicationContext(), true);
								break;
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// The message is read only when forcing; a null result is replaced later in
		// showForceUpdateDialog.
		if(isForceUpdate){
			forceUpdateMessage=MobclickAgent.getConfigParams(getApplicationContext(), "forceUpdateMessage");
		}
		Logs.d("BaseActivity", "MainActivity getOnlineParams end");
		log.debug("MainActivity getOnlineParams end");
	}

	//定时任务安排
	private void initLocalAlarm(Context context) {

		// 每天早上9点的通知
		Calendar clock9=Calendar.getInstance(Locale.getDefault());
		// Starts from the current instant and then zeroes the fields below the hour, giving
		// 9:00:00.000 today in the default time zone.
		clock9.setTimeInMillis(System.currentTimeMillis());
		clock9.set(Calendar.HOUR_OF_DAY, 9);
		clock9.set(Calendar.MINUTE,0);
		clock9.set(Calendar.SECOND, 0);
		clock9.set(Calendar.MILLISECOND, 0);

		// 每天上午10点的通知
		Calendar clock10=Calendar.getInstance(Locale.getDefault());
		// Same as above, but for 10:00:00.000 today.
		clock10.setTimeInMillis(System.currentTimeMillis());
		clock10.set(Calendar.HOUR_OF_DAY, 10);
		clock10.set(Calendar.MINUTE,0);
		clock10.set(Calendar.SECOND, 0);
		clock10.set(Calendar.MILLISECOND, 0);


		LocalAlarm alarm9=new LocalAlarm(context);
		// The two alarms share the name "ELITOR_CLOCK" and differ only by the second argument, 1
		// or 2.
		alarm9.setAlarm("ELITOR_CLOCK", 1);
		// Each alarm repeats once a day. The start times are 9:00 and 10:00 today.
		alarm9.start(clock9.getTimeInMillis(),AlarmManager.INTERVAL_DAY);

		LocalAlarm alarm10=new LocalAlarm(context);
		alarm10.setAlarm("ELITOR_CLOCK", 2);
		alarm10.start(clock10.getTimeInMillis(),AlarmManager.INTERVAL_DAY);
	}



	private void initTestIn() {
		TestinAgent.init(this);
		String[] userInfo = DataCenter.getUserInfo(this);
		// Assumes DataCenter.getUserInfo returns an array with at least one element; unlike
		// initGetui, there is no null check here.
		TestinAgent.setUserInfo(userInfo[0]);
	}

	/**
	 * 获取密码的信息
	 * @param userInfo
	 * @return
	 */
	public static String getPassword(String[] userInfo) {
		// Moves the first character of userInfo[1] to the end, Base64-encodes the result and
		// prefixes it with userInfo[0] and a comma. For example, {"bob","abc"} becomes "bob,"
		// followed by the encoding of "bca". An empty password throws
		// StringIndexOutOfBoundsException from substring(0, 1).
		String passwordInfo = userInfo[1];
		String firstChar = passwordInfo.substring(0, 1);
		String substring = passwordInfo.substring(1, passwordInfo.length());
		String password = userInfo[0] + "," + Base64Utils.encode(substring+firstChar);
		return password;
	}


	private void initDB() {

	}

	/**
	 * The order matters: initData creates the fragment manager and cache, initWidget finds the
	 * TabView, and initWidgetsData uses both. The listener is attached only after the first tab
	 * has been selected.
	 */
	private void init() {
		Logs.isDebug = false;
		initData();
		initWidget();
		initWidgetsData();
		initWidgetsListener();
		initGetui();
	}

	/**
	 * 初始化个推推送
	 */
	private void initGetui() {
		PushManager.getInstance().initialize(this.getApplicationContext());
		String clientid = PushManager.getInstance().getClientid(getApplicationContext());  //clientid在此步骤初始化，获得cid
		Logs.d("TAG",clientid+"");
		String[] userInfo = DataCenter.getUserInfo(this);
		// An alias is bound only when a non-blank user id exists; otherwise push stays tied only
		// to the client id.
		if(userInfo!=null&&userInfo[0]!=null&&!userInfo[0].trim().equals("")) {
			PushManager.getInstance().bindAlias(this, userInfo[0]);
		}
	}

	private void initData() {
		fragmentManager = getSupportFragmentManager();
		fragmentCache = new SparseArray<BaseFragment>();
	}

	private void initWidget() {
		tabview = (TabView) findViewById(com.draremex.app.android.DraremexAcademy.R.id.tabView1);
	}

	private void initWidgetsListener() {
		tabview.setOnTabChangeListener(this);
	}

	private void initWidgetsData() {
		// Each tab's action id is its TAB ordinal, which keeps tab ids and fragmentCache keys the
		// same.
		tabview.addTabs(TAB.TAB_GOODS.ordinal(), com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_curriculum, com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_curriculum_click, com.draremex.app.android.DraremexAcademy.R.string.tab_video);
		tabview.addTabs(TAB.TAB_LIVE.ordinal(), com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_video, com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_video_click, com.draremex.app.android.DraremexAcademy.R.string.tab_live);
		tabview.addTabs(TAB.TAB_SUBJECT.ordinal(), com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_subject, com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_subject_click, com.draremex.app.android.DraremexAcademy.R.string.tab_subject);
		tabview.addTabs(TAB.TAB_ME.ordinal(), com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_center, com.draremex.app.android.DraremexAcademy.R.drawable.icon_menu_center_click, com.draremex.app.android.DraremexAcademy.R.string.tab_me);
		// Only the goods and live tabs can be opened at start; any other startPage opens the goods
		// tab.
		if(startPage != TAB.TAB_LIVE.ordinal()){
			goodsFragment = new GoodsFragment();
			// The loop does not break, so if several categories share the id, the last matching
			// index is used. If the categories cannot be loaded (UserIdNotSetException), the
			// fragment keeps its default index.
			if(defaultCategory>0){
				try {
					ArrayList<CategoryData> catalogDatas = DataCenter.getCategoryDatas(this);
					for (int j = 0; j < catalogDatas.size(); j++) {
						CategoryData catalogData = catalogDatas.get(j);
						if(catalogData!=null&&defaultCategory== catalogData.getId()){
							goodsFragment.setDefauleCategoryIndex(j);
						}
					}
				} catch (UserIdNotSetException e) {
					e.printStackTrace();
				}
			}
			// The first fragment must be cached here, because onTabChanged hides and reads
			// fragmentCache.get(oldActionId) and expects it to exist.
			fragmentCache.put(TAB.TAB_GOODS.ordinal(),goodsFragment);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(com.draremex.app.android.DraremexAcademy.R.id.frame_main, goodsFragment);
			// commitAllowingStateLoss lets the transaction commit even if the activity's state has
			// already been saved; such a change can be lost on restore.
			fragmentTransaction.commitAllowingStateLoss();
			tabview.setSelect(TAB.TAB_GOODS.ordinal());
		}
		if(startPage == TAB.TAB_LIVE.ordinal()){
			liveTimetableFragment = new LiveTimetableFragment();
			if(defaultCategory>0){
				try {
					ArrayList<CategoryData> catalogDatas = DataCenter.getCategoryDatas(this);
					for (int j = 0; j < catalogDatas.size(); j++) {
						CategoryData catalogData = catalogDatas.get(j);
						if(catalogData!=null&&defaultCategory== catalogData.getId()){
							liveTimetableFragment.setDefauleCategoryIndex(j);
						}
					}
				} catch (UserIdNotSetException e) {
					e.printStackTrace();
				}
			}
			fragmentCache.put(TAB.TAB_LIVE.ordinal(),liveTimetableFragment);
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(com.draremex.app.android.DraremexAcademy.R.id.frame_main, liveTimetableFragment);
			fragmentTransaction.commitAllowingStateLoss();
			tabview.setSelect(TAB.TAB_LIVE.ordinal());
		}
		initGuideData();
	}

	private void initGuideData() {
	}

	@Override
	public void onTabChanged(int oldActionId, int newActionId) {
		// Maps the action id straight to a TAB by ordinal, so the ids must stay within the four
		// values added in initWidgetsData.
		final TAB tab = TAB.values()[newActionId];

		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		fragmentTransaction.hide(fragmentCache.get(oldActionId));
		// Every branch reads the old fragment's category index, so the selected category carries
		// over to the new tab. For example, leaving goods at index 2 creates or moves the subject
		// tab to index 2.
		BaseFragment oldFragment=fragmentCache.get(oldActionId);
		switch (tab) {
		case TAB_GOODS:
			// A fragment opened for the first time gets the index before it is added. An existing
			// fragment is shown and then told about the change through changeCategory.
			if (fragmentCache.get(newActionId) == null) {
				goodsFragment = new GoodsFragment();
				goodsFragment.setDefauleCategoryIndex(oldFragment.getCategoryIndex());
				fragmentCache.put(newActionId, goodsFragment);
				fragmentTransaction.add(com.draremex.app.android.DraremexAcademy.R.id.frame_main, goodsFragment);
				fragmentTransaction.show(fragmentCache.get(newActionId));
			} else {
				fragmentTransaction.show(fragmentCache.get(newActionId));
				fragmentCache.get(newActionId).changeCategory(oldFragment.getCategoryIndex());
			}
			break;
		case TAB_LIVE:
			if (fragmentCache.get(newActionId) == null) {
				liveTimetableFragment = new LiveTimetableFragment();
				liveTimetableFragment.setDefauleCategoryIndex(oldFragment.getCategoryIndex());
				fragmentCache.put(newActionId, liveTimetableFragment);
				fragmentTransaction.add(com.draremex.app.android.DraremexAcademy.R.id.frame_main, liveTimetableFragment);
				fragmentTransaction.show(fragmentCache.get(newActionId));
			} else {
				fragmentTransaction.show(fragmentCache.get(newActionId));
				// The live and subject tabs reload their data each time they are shown again; the
				// goods and me tabs only change category.
				fragmentCache.get(newActionId).reloadData();
				fragmentCache.get(newActionId).changeCategory(oldFragment.getCategoryIndex());
			}
			break;
		case TAB_SUBJECT:
			if (fragmentCache.get(newActionId) == null) {
				subjectFragment = new SubjectFragment();
				subjectFragment.setDefauleCategoryIndex(oldFragment.getCategoryIndex());
				fragmentCache.put(newActionId, subjectFragment);
				fragmentTransaction.add(com.draremex.app.android.DraremexAcademy.R.id.frame_main, subjectFragment);
				fragmentTransaction.show(fragmentCache.get(newActionId));
			} else {
				fragmentTransaction.show(fragmentCache.get(newActionId));
				fragmentCache.get(newActionId).reloadData();
				fragmentCache.get(newActionId).changeCategory(oldFragment.getCategoryIndex());
			}
			break;
		case TAB_ME:
			if (fragmentCache.get(newActionId) == null) {
				userCenterFragment = new UserCenterFragment();
				userCenterFragment.setDefauleCategoryIndex(oldFragment.getCategoryIndex());
				fragmentCache.put(newActionId, userCenterFragment);
				fragmentTransaction.add(com.draremex.app.android.DraremexAcademy.R.id.frame_main, userCenterFragment);
				fragmentTransaction.show(fragmentCache.get(newActionId));
			} else {
				fragmentTransaction.show(fragmentCache.get(newActionId));
				fragmentCache.get(newActionId).changeCategory(oldFragment.getCategoryIndex());
			}
			break;
		default:
			break;
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	private BaseFragment getCacheFragment(TAB tab) {
		return fragmentCache.get(tab.ordinal());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen refreshes the live fragment only when its tab is selected and
		// the fragment has been created.
		if(tabview.getSelectActionId()==TAB.TAB_LIVE.ordinal()){
			if(getCacheFragment(TAB.TAB_LIVE)!=null){
				getCacheFragment(TAB.TAB_LIVE).reloadData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears both network-usage preferences on exit, so they start off the next time the app
		// runs.
		LocalPreferencesDataCenter.setNotNetworkUsed(getApplicationContext(), false);
		LocalPreferencesDataCenter.saveUseIn3GEnable(this, false);
		// run must be set before writeShare so that false is what gets stored.
		run=false;
		InitAlarm.isRun = false;
		writeShare();
		super.onDestroy();
	}

	public void writeShare() {
		SharedPreferences pref = getSharedPreferences("Logintime", MODE_PRIVATE);
		// Also loads the saved day/night theme into DataCenter.DayTheme, defaulting to true, each
		// time the preferences are written.
		DataCenter.DayTheme = pref.getBoolean("DayTheme", true);
		SharedPreferences.Editor edit = pref.edit();
		edit.putInt("day", 1);
		edit.putBoolean("run", run);
		// commit writes synchronously, so the values are saved before onDestroy continues.
		edit.commit();
	}

	/**
	 * The order of the constants defines the tab ids and cache keys; reordering them changes which
	 * fragment each tab opens.
	 */
	private enum TAB {TAB_GOODS, TAB_LIVE, TAB_SUBJECT, TAB_ME}

}
