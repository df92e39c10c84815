/*
 * Shows a subject's modules as tabs grouped by year and lets the user open a module or resume the
 * last watched video. onCreate reads the user id, subject id, goods type and name from the intent
 * extras, builds the views and starts LoadSubjectModuleTask, which fetches modules off the UI
 * thread, falls back to a local copy on a network error, and hands the result to setDatas to fill
 * the pager. Tapping a module opens ModuleVideoActivity. The quick-play view goes through
 * playVideo, which chooses local or online playback, asks before using mobile data, and opens
 * PlayerActivity. Results from either screen reload the data, after any returned watch log is
 * uploaded through UploadRecord, whose callbacks reload or report the error.
 */
package com.draremex.app.Video.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.ModuleData;
import com.draremex.app.Data.Video.SubjectModuleData;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.DraremexPlayer.Catalog.Data.UploadRecord;
import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.View.LoadingView;
import com.draremex.app.Video.Data.SubjectModuleViewPagerAdapter;
import com.draremex.app.Video.View.QuickPlayView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;
import com.draremex.app.util.IntentUtils;
import com.draremex.app.util.NetworkType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SubjectModuleAvtivity extends BaseActivity implements TitleBar.OnBackClickListener, QuickPlayView.OnQuickPlayListener, UploadRecord.WatchLogUploadListener, TitleBar.OnRightButtonClickListener {
	public static final String KEY_GOODS_TYPE="KEY_GOODS_TYPE";
	/**
	 * Request codes that tell onActivityResult whether a result came from the module screen or
	 * from the player.
	 */
	public static int REQUEST_FOR_MODULE_VIDEO = 0x01;
	public static int REQUEST_FOR_QUICK_PLAY = 0x02;
	
	
	/**
	 * Extra keys read in onCreate; KEY_UID and KEY_GOOD_SUBJECT_ID are also the names used for the
	 * extras sent to PlayerActivity.
	 */
	public static String KEY_MODULE_DATA = "KEY_MODULE_DATA";
	public static String KEY_TITLE = "KEY_TITLE";
	public static String KEY_GOOD_SUBJECT_ID = "KEY_GOOD_SUBJECT_ID";
	public static String KEY_SUBJECT_NAME = "KEY_SUBJECT_NAME";
	public static String KEY_UID = "KEY_UID";

	private PagerSlidingTabStrip pagerSlidingTabStrip;

	private LoadingView loadingView;
	private TitleBar titleBar;
	
	private RelativeLayout ll_exam_load_error_hint;
	private TextView tv_empty_hint_text;
	private Button bt_empty_click_refresh;
	private AlertDialog alertDialog=null;
	

	/**
	 * 点击允许的回调
	 */
	private DialogInterface.OnClickListener onClickAllowListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			DataCenter.setUserIn3GTemp(true);
			onStartQuickPlay(subjectModuleId,videoId);
		}
	};
	 /**
	  * Used only when the extras lack KEY_UID, because onCreate passes this value as the default
	  * to getInt.
	  */
	 private int uid = 1108355;

	 private int goodsSubjectId;
	 private String subjectName;
	 private QuickPlayView quickPlayView;
	 private ArrayList<ModuleData> moduleDatas;
	 
	 private int goodsType;
	 
	 /**
	  * Remembered by onStartQuickPlay so the dialog's allow callback can retry the same video.
	  */
	 private int subjectModuleId;
	 private int videoId;

	private ArrayList<SubjectModuleData> subjectModuleDatas = null;
	private SubjectModuleViewPagerAdapter subjectModuleViewPagerAdapter = null;

	private ViewPager moduleViewPager = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_module_main);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Reading with the current value as the default keeps it when the key is absent; the
			// other keys fall back to 0 or null.
			uid =  bundle.getInt(KEY_UID,uid);
			goodsSubjectId = bundle.getInt(KEY_GOOD_SUBJECT_ID);
			goodsType = bundle.getInt(KEY_GOODS_TYPE);
			subjectName = bundle.getString(KEY_SUBJECT_NAME);
		}

		initDatas();
		// initWidgets must run before initWidgetsData, which configures the views it looks up and
		// then starts the first load.
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FOR_MODULE_VIDEO) {
			if (resultCode == RESULT_OK) {
				loadSubjectModuleData();
			}
		}
		
		// A finished playback may return a WatchLog. When present, it is uploaded first and the
		// reload waits for uploadSuccess or uploadFail; otherwise the list is reloaded at once.
		if (requestCode == REQUEST_FOR_QUICK_PLAY) {
			if (resultCode == RESULT_OK) {
				WatchLog watchLog = (WatchLog) data.getSerializableExtra("KEY_WATCH_LOG");
				if (watchLog != null) {
					UploadRecord uploadRecord = new UploadRecord(this,uid);
					uploadRecord.startUpload(this,watchLog);
				}else {
					loadSubjectModuleData();
				}
			}
		}
	}

	private void initWidgets() {
		loadingView = (LoadingView) findViewById(R.id.loadingView_loading_subject_module);
		moduleViewPager = (ViewPager) findViewById(R.id.module_viewpager);
		pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		ll_exam_load_error_hint = (RelativeLayout) findViewById(R.id.ll_exam_load_error_hint);
		tv_empty_hint_text = (TextView) findViewById(R.id.tv_empty_hint_text);
		tv_empty_hint_text.setText(R.string.load_data_error);
		
		bt_empty_click_refresh = (Button) findViewById(R.id.bt_empty_click_refresh);
		// The retry button on the error hint goes through getDatas, so nothing is reloaded while
		// the device is offline.
		bt_empty_click_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDatas();
			}
		});
		
		titleBar = (TitleBar) findViewById(com.example.umeng_feeback_new.R.id.titleBar_subject_module);
		titleBar.showRightButton();
		
		subjectModuleViewPagerAdapter = new SubjectModuleViewPagerAdapter(getSupportFragmentManager());
		
		quickPlayView = (QuickPlayView) findViewById(R.id.quickPlayView_module);
		quickPlayView.setVisibility(View.GONE);
		// Module clicks forward the module id and name plus the goods kind found by getModuleType.
		// KEY_CATALOG_TYPE is sent as -1.
		subjectModuleViewPagerAdapter.setOnModuleClickListener(new SubjectModuleViewPagerAdapter.OnModuleClickListener() {
			@Override
			public void onClickMoudle(int moduleId, String moduleName) {
				Intent intent = new Intent(SubjectModuleAvtivity.this, ModuleVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_SUBJECT_ID", goodsSubjectId);
				bundle.putInt("KEY_USER_ID", uid);
				bundle.putInt("KEY_MOUDLE_ID", moduleId);
				bundle.putString("KEY_MOUDLE_NAME", moduleName);
				bundle.putInt("KEY_CATALOG_TYPE", -1);
				bundle.putInt("KEY_GOODS_KIND", getModuleType(moduleId));
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_FOR_MODULE_VIDEO);
			}
		});
	}
	
	/**
	 * Hides the error hint and reloads only when a network is available; otherwise it just shows a
	 * toast and leaves the hint in place.
	 */
	protected void getDatas() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastAlone.showToast(this, R.string.netwok_unavailable, Toast.LENGTH_SHORT);
		} else {
			ll_exam_load_error_hint.setVisibility(View.GONE);
			loadSubjectModuleData();
		}
	}

	
	@SuppressLint("NewApi")
	private void initWidgetsData(){
		loadingView.setVisibility(View.GONE);
		titleBar.setTitle(subjectName);
		
		pagerSlidingTabStrip.setTextColor(getResources().getColor(com.astuetz.viewpager.extensions.R.color.tab_divider_color));
		pagerSlidingTabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.module_pager_strip_height));
		pagerSlidingTabStrip.setUnderlineHeight(2);
		pagerSlidingTabStrip.setUnderlineColor(getResources().getColor(com.astuetz.viewpager.extensions.R.color.tab_divider_color));
		pagerSlidingTabStrip.setIndicatorColor(getResources().getColor(com.astuetz.viewpager.extensions.R.color.tab_divider_color));
		pagerSlidingTabStrip.setBackgroundColor(Color.WHITE);
		titleBar.setRightButtonResource(R.drawable.right_icon_download_selector);
		// The first load starts before the dialog is built, but playVideo can only reach the
		// dialog after data has arrived, so the dialog already exists by then.
		loadSubjectModuleData();
		
		alertDialog = new AlertDialog.Builder(this).setMessage(R.string.user_center_set_mobile_use_temp_message)
				.setCancelable(true).setNegativeButton(R.string.user_center_set_mobile_use_cancle, null)
				.setPositiveButton(R.string.user_center_set_mobile_use_allow, onClickAllowListener).create();
	}
	
	private void initWidgetsListener() {
		titleBar.setOnBackClickListener(this);
		titleBar.setOnRightButtonClickListener(this);
		quickPlayView.setOnQuickPlayListener(this);
	}

	/**
	 * Arguments are passed in the order uid, goodsSubjectId, which doInBackground reads by index.
	 * On Honeycomb and later, executeOnExecutor with the thread pool keeps this task from queuing
	 * behind other AsyncTasks, since plain execute runs serially there.
	 */
	private void loadSubjectModuleData() {
		Integer[] paramsInteger = {uid,goodsSubjectId};
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			new LoadSubjectModuleTask().execute(paramsInteger);
		}else{
			new LoadSubjectModuleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, paramsInteger);
		}
	}

	private void setDatas(SubjectModuleData subjectAllModuleData){
		
		
		moduleDatas = subjectAllModuleData.getModuleDatas();
		// After sorting, equal years sit next to each other, so one pass that starts a new group
		// whenever the year changes yields one tab per year. For example, years 2014, null, 2013,
		// 2014 sort to 2014, 2014, 2013, null and give the groups 2014 (two modules), 2013 and
		// 2012.
		Collections.sort(moduleDatas, new SortByYear());
		// "-1" differs from every stored year, so the first module always opens a group and module
		// is set before it is used.
		String temp = "-1";
		subjectModuleDatas = new ArrayList<SubjectModuleData>();
		SubjectModuleData module = null;
		for (int i = 0; i < moduleDatas.size(); i++) {
			ModuleData moduleData = moduleDatas.get(i);
			// Entries with no year are given "2012" after sorting, where the comparator has already
			// put them among the 2012 entries.
			if (moduleData.getYear() == null) {
				moduleData.setYear("2012");
			}
			
			if (!temp.equals(moduleData.getYear())) {
				temp = moduleData.getYear();
				module = new SubjectModuleData();
				module.setYear(temp);
				module.setModuleDatas(new ArrayList<ModuleData>());
				subjectModuleDatas.add(module);
			}
			module.getModuleDatas().add(moduleData);
		}
		
		subjectModuleViewPagerAdapter.setModuleDatas(subjectModuleDatas);
		
		moduleViewPager.setAdapter(subjectModuleViewPagerAdapter);
		pagerSlidingTabStrip.setFillViewport(true);
		pagerSlidingTabStrip.setViewPager(moduleViewPager);
		
		// The quick-play bar is shown only when the server returned a watch record; it is given
		// that record's module id.
		if (subjectAllModuleData.getWatchRecord() != null) {
			quickPlayView.setVisibility(View.VISIBLE);
			quickPlayView.setData(subjectAllModuleData.getWatchRecord().getModuleId(), uid, subjectAllModuleData.getWatchRecord());
		}
	}
	
	/** 
	 * 获取module的商品类型
	 * @param moudleId
	 * @return
	 */
	private int getModuleType(int moudleId) {
		
		for (int i = 0; i < moduleDatas.size(); i++) {
			ModuleData moduleData = moduleDatas.get(i);
			if (moudleId == moduleData.getId()) {
				return moduleData.getGoodsKind()==null?0:moduleData.getGoodsKind();
			}
		}
		
		return GoodData.GOODS_KIND.KIND_VIDEO.ordinal();
	}

	
	private class LoadSubjectModuleTask extends AsyncTask<Integer, Integer, SubjectModuleData> {

		/**
		 * Copies of the ids taken from the task parameters, so the background thread does not read
		 * the activity's fields.
		 */
		private int uid;
		private int goodsSubjectId;
		
		@Override
		protected SubjectModuleData doInBackground(Integer... params) {
			uid = params[0];
			goodsSubjectId = params[1];
			long time = System.currentTimeMillis();
			
			long lastViewTime =LocalPreferencesDataCenter.getGoodLastViewTime(SubjectModuleAvtivity.this, goodsSubjectId);
			// The -1 arguments are passed as they stand. A JSON_ERROR status gets exactly one more
			// request, with the same arguments.
			SubjectModuleData subjectModuleData = draremexWebDataManager.getModules(uid, goodsSubjectId, -1,lastViewTime,-1);
			if(draremexWebDataManager.getStatus() == StatusCode.JSON_ERROR){
			   subjectModuleData = draremexWebDataManager.getModules(uid, goodsSubjectId, -1,lastViewTime,-1);
			}
			
			// The elapsed time is measured before any local fallback or save, so only the network
			// time counts toward the 500 ms minimum.
			long delay = System.currentTimeMillis() - time;
			
			// On NET_ERROR the cached copy for this user and subject replaces the result. Only a
			// SUCCESS response is written back to the cache.
			if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {
				subjectModuleData = draremexWebDataManager.loadLocalSubjectModuleDatas(SubjectModuleAvtivity.this, uid, goodsSubjectId);
			}else if(draremexWebDataManager.getStatus() == StatusCode.SUCCESS){
				draremexWebDataManager.saveSubjectModuleData(SubjectModuleAvtivity.this,uid, subjectModuleData,goodsSubjectId);
			}
			
			// 加载至少持续500毫秒
			if (delay < 500) {
				try {
					Thread.sleep(500 - delay);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return subjectModuleData;
		}

		@Override
		protected void onPreExecute() {
			// A new manager is created on the UI thread for every load and replaces the shared
			// one. onPostExecute and onStartQuickPlay then read the status, error message and
			// cached videos from this instance.
			draremexWebDataManager = new DraremexWebDataManager();
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startLoading();
		}

		@Override
		protected void onPostExecute(SubjectModuleData result) {
			// A null result and an empty module list are both treated as failures. The network
			// case shows the hint with its retry button, and any other status shows the server's
			// message in a toast.
			if (result == null || result.getModuleDatas() == null || result.getModuleDatas().size() == 0) {
				if (SubjectModuleAvtivity.this == null || SubjectModuleAvtivity.this.isFinishing()) {
					return;
				}
				
				loadingView.setVisibility(View.GONE);
				loadingView.stopLoading();
				log.debug("onPostExecute error:" + draremexWebDataManager.getStatus() + ":" + draremexWebDataManager.getErrorMessage());
				if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {
					ll_exam_load_error_hint.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(SubjectModuleAvtivity.this, draremexWebDataManager.getErrorMessage() + "", Toast.LENGTH_SHORT).show();
				}
			} else {
				log.debug("onPostExecute success");
				// Returning early when the activity is finishing keeps a late result from touching
				// views that are going away.
				if (SubjectModuleAvtivity.this == null || SubjectModuleAvtivity.this.isFinishing()) {
					return;
				}
				ll_exam_load_error_hint.setVisibility(View.GONE);
				setDatas(result);
				// The saved time is read back as lastViewTime and sent with the next request for
				// this subject.
				LocalPreferencesDataCenter.saveGoodLastViewTime(SubjectModuleAvtivity.this, goodsSubjectId, System.currentTimeMillis());
				loadingView.setVisibility(View.GONE);
				loadingView.stopLoading();
			}
		}
	}
	
	public class SortByYear implements Comparator<ModuleData> {
		  /*
		   * 按年份倒序排列，年份为空时按2012排（之后显示为2012）
		   */
		  @Override
		  public int compare(ModuleData p1, ModuleData p2) {
		    // Negating the difference sorts newest first. For example, 2015 against 2013 gives
		    // -(2) = -2, so 2015 comes first.
		    return -(year(p1) - year(p2));
		  }

		  private int year(ModuleData p) {
		    // Null and empty years both rank as 2012; any other year string must parse as an
		    // integer.
		    return p.getYear() == null || "".equals(p.getYear()) ? 2012 : Integer.valueOf(p.getYear());
		  }
		 }


	@Override
	public void onBackClick() {
		finish();
	}


	@Override
	public void onRightButtonClick() {
		
		IntentUtils.toActivity(this, OfflineDownloadActivity.class);
	}


	@Override
	public void onStartQuickPlay(int subjectModuleId, int videoId) {
		this.subjectModuleId = subjectModuleId;
		this.videoId =videoId;
		// The video data comes from the manager made by the last load, so quick play relies on at
		// least one load having run, which happens in initWidgetsData.
		VideoData videoDatas= draremexWebDataManager.loadVideoData(this, uid, videoId);
		log.debug("onStartQuickPlay");
		playVideo(subjectModuleId, videoId,videoDatas);
	}


	private void playVideo(int subjectModuleId, int videoId, VideoData videoData) {
		
		
			//如果非网络状态，提示没有网络，默认不提示移动网络
			DBController dbController = DBController.getInstance(this);
			// Downloads are looked up by module id and video id, both passed as strings.
			DownloadInfo downloadInfo = dbController.query(subjectModuleId+"",videoId+"");  
			Bundle bundle = new Bundle();
			
			// Java's precedence reads this as (finished download) or (some network). Playback goes
			// ahead when either holds; with no network and no finished download, only the toast in
			// the else branch runs.
			if (downloadInfo != null && downloadInfo.getStatus() == DownloadStatus.DONE || NetworkType.getNetworkType(this) != NetworkType.NET_TYPE.NET_NULL) {
			
				// 没有网络 ，有下载好的就播放一个本地视频
				//有下载好的本地视频，播放这一个
				//或者就是在线的，如果没有网络，有下载好的播放这一个，没有网络，没有下载好的，提示没有网络
				if (downloadInfo != null && downloadInfo.getStatus() == DownloadStatus.DONE && NetworkType.getNetworkType(this) == NetworkType.NET_TYPE.NET_NULL) {
					
					
					// With a finished download and no network, the player gets a one-item list
					// holding just this video and KEY_IS_PLAY_ONE.
					bundle.putBoolean("KEY_IS_PLAY_ONE", true);
					ArrayList<VideoData> videoDatas = new ArrayList<VideoData>();
					videoDatas.add(videoData);
					bundle.putSerializable("KEY_VIDEO_DATAS", videoDatas);
					
					log.debug("playVideo one video:"+videoData.getId()+":"+videoData.getVideoName());
				} else {
					// Mobile playback is allowed when either the saved preference or the temporary
					// flag set from the dialog is on.
					boolean play3G = ((LocalPreferencesDataCenter.getUseIn3GEnable(this)) | DataCenter.isUseIn3GTemp());
					
					if (NetworkType.getNetworkType(this) == NetworkType.NET_TYPE.NET_MOBILE && !play3G) {
						// Returning here leaves the player unopened. The dialog's allow button
						// sets the temporary flag and calls onStartQuickPlay again.
						alertDialog.show();
						return;
					} else if (NetworkType.getNetworkType(this) == NetworkType.NET_TYPE.NET_MOBILE && play3G) {
						Toast.makeText(SubjectModuleAvtivity.this, R.string.user_center_use_in_mobile, Toast.LENGTH_SHORT).show();
						
					}
				}
			
			
				//如果是wifi网络段什么都不处理
				
				

				// 启动PlayerActivity
				Intent intent = new Intent(SubjectModuleAvtivity.this, PlayerActivity.class);
				bundle.putInt("KEY_GOOD_SUBJECT_MODULE_ID", subjectModuleId);
				bundle.putInt("KEY_UID", uid);
				bundle.putInt("KEY_VIDEO_ID", videoId);
				intent.putExtras(bundle);
				// The player's result comes back under REQUEST_FOR_QUICK_PLAY, where any watch log
				// is uploaded.
				startActivityForResult(intent, REQUEST_FOR_QUICK_PLAY);
			} else {
				
				Toast.makeText(SubjectModuleAvtivity.this, R.string.user_center_no_network, Toast.LENGTH_SHORT).show();
				log.debug("playVideo not network");
			}
	 }


	@Override
	public void uploadSuccess() {
		log.debug("upload watch record success");
		// A successful upload reloads the modules so the list reflects the new watch record.
		loadSubjectModuleData();
	}


	@Override
	public void uploadFail(int errorCode, String errorMessage) {
		loadingView.stopLoading();
		log.debug("upload watch record error:"+errorCode+":"+errorMessage);
		 // Only error code -1 reloads the list, with a fixed message. Any other code shows the
		 // server's message and keeps the current list.
		 if (errorCode == -1) {
			 loadSubjectModuleData();
			 Toast.makeText(this,R.string.toast_video_record_update_fail, Toast.LENGTH_SHORT).show();
		 }else {
			 Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void uploadBegin() {
		// The loading view shown here is stopped in uploadFail or by the load that uploadSuccess
		// starts.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.startLoading();
	}


	@Override
	public void uploadPercentUpdate(int percent, int state) {
		
	}


	
}
