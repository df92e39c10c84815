/*
 * Shows the video list of one course module and starts playback from it. onCreate reads the user,
 * module, catalog and goods-kind extras, builds the list adapter and starts LoadVideoDataTask,
 * whose result fills the adapter and the quick-play bar through setDatas. Row taps, long presses,
 * the quick-play bar, the sync callbacks and the mobile-data dialog all lead into playVideo, which
 * opens PlayerActivity with one downloaded video or the whole list, or opens a live page.
 * PlayerActivity's result carries a watch log that is uploaded, and the upload callbacks reload
 * the list.
 */
package com.draremex.app.Video.Activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Server.StatusCode;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.ModuleVideoData;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Data.utils.VideoUtils;
import com.draremex.app.DraremexPlayer.Catalog.Data.UploadRecord;
import com.draremex.app.DraremexPlayer.PlayerActivity;
import com.draremex.app.Live.Activity.LivePlayActivity;
import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Video.Data.VideoListViewAdapter;
import com.draremex.app.Video.View.QuickPlayView;
import com.draremex.app.Video.View.VideoListView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;
import com.draremex.app.util.FileUtils;
import com.draremex.app.util.IntentUtils;
import com.draremex.app.util.NetworkType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页面
 */
public class ModuleVideoActivity extends BaseActivity implements
		TitleBar.OnBackClickListener, UploadRecord.WatchLogUploadListener, QuickPlayView.OnQuickPlayListener,
		TitleBar.OnRightButtonClickListener {

	/** 用户ID */
	public final static String KEY_USER_ID  = "KEY_USER_ID";
	/** 专业课程模块ID*/
	public final static String KEY_MOUDLE_ID  = "KEY_MOUDLE_ID";
	/** 科目ID*/
	public final static String KEY_SUBJECT_ID  = "KEY_SUBJECT_ID";
	/** 专业课程模块Name*/
	public final static String KEY_MOUDLE_NAME = "KEY_MOUDLE_NAME";
	/**
	 * Extra read in onCreate; the catalog type is sent as the third load parameter, and the goods
	 * kind is passed as an ordinal of GoodData.GOODS_KIND.
	 */
	public final static String KEY_CATALOG_TYPE = "KEY_CATALOG_TYPE";
	public final static String KEY_GOODS_KIND = "KEY_GOODS_KIND";
	
	/** 视频观看记录标识*/
	public final static int REQUEST_FOR_RECORED  = 1;

	/**
	 * Static flag checked in onResume: when true the list is reloaded once and the flag is reset
	 * to false.
	 */
	public static boolean isLoadData = false;

	/**
	 * Static flag checked in onResume: when true it is reset and this screen closes.
	 */
	public static boolean isModulePlayComplete = false;
	private RelativeLayout ll_exam_load_error_hint;
	private TextView tv_empty_hint_text;
	private Button bt_empty_click_refresh;
	
	private VideoListView videoListView;
	private TitleBar titleBar;
	private QuickPlayView quickPlayView;
	private VideoData currentVideoData;
	/**
	 * Defaults to video, is replaced from the extras, and setDatas switches it to live when the
	 * first loaded video has no URL.
	 */
	private GoodData.GOODS_KIND goodsKind = GoodData.GOODS_KIND.KIND_VIDEO;
	/**
	 * Null until the first successful load; the row handlers, the sync callbacks and playVideo
	 * index into or search this list.
	 */
	private ArrayList<VideoData> videoDatas;

	//是否使用第三方浏览器
	private boolean isUseThirdPartyBrowser;
	/**
	 * Row position of the last tap or long press; stays -1 until a row is used, and
	 * onSyncDialogCancelClick plays the row at this index.
	 */
	private int lastPlayVideoIndex = -1;

	/** 用户ID */
	private int user_id = 1108355;
	/** 专业课程模块ID*/
	private int module_id = -1;
	/** 专业课程模块Name*/
	private String module_name;
	/**
	 * Together with videoId, holds the video that playVideo was about to open when it showed the
	 * mobile-data dialog, so the Allow button can replay it.
	 */
	private int subjectModuleId;
	private int videoId;
	/**
	 * Both stay -1 when the starting intent has no extras.
	 */
	private int catalog_type = -1;
	private int subject_id = -1;
	private AlertDialog alertDialog = null;
	VideoListViewAdapter videoListViewAdapter = null;
	private TextView tv_header_info;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Empty hook run before the layout is set.
		initTestData();
		setContentView(R.layout.module_video_main);
		log.debug("onCreate");
		Bundle extras = getIntent().getExtras();
		if ( extras != null ) {
			// Each lookup falls back to the field's current value, so a missing key keeps the
			// default shown above.
			user_id = extras.getInt(KEY_USER_ID, user_id);
			module_id = extras.getInt(KEY_MOUDLE_ID, module_id);
			subject_id = extras.getInt(KEY_SUBJECT_ID, subject_id);
			module_name = extras.getString(KEY_MOUDLE_NAME);
			catalog_type = extras.getInt(KEY_CATALOG_TYPE, catalog_type);
			int goodsKind = extras.getInt(KEY_GOODS_KIND, 0);
			// Any stored ordinal at or beyond KIND_COUNT's ordinal falls back to KIND_VIDEO
			// instead of selecting KIND_COUNT or going past the enum values.
			if ( goodsKind < GoodData.GOODS_KIND.KIND_COUNT.ordinal() ) {
				this.goodsKind = GoodData.GOODS_KIND.values()[goodsKind]; 
			} else
				this.goodsKind = GoodData.GOODS_KIND.KIND_VIDEO;
		}
		// Widgets must be found before initWidgetsData runs, because it sets the title, the
		// adapter and the header text on them.
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}
	private void initTestData() {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// A reload requested through the static flag runs before the activity is shown again.
		if ( isLoadData ) {
			startLoadVideoData();
			isLoadData = false;
		} 
		//如果视频顺序播放完成退出
        if ( isModulePlayComplete ) {
			isModulePlayComplete = false;
			finish();
        }
		// After a visit to the offline download screen, the rows are redrawn so their download
		// states are current.
		if(OfflineDownloadActivity.isEnter){
			videoListViewAdapter.notifyDataSetChanged();
			OfflineDownloadActivity.isEnter = false;
		}
		super.onResume();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ( requestCode == REQUEST_FOR_RECORED ) {
			if ( resultCode == RESULT_OK ) {
				// PlayerActivity returns the watch log and the path of the played file; a present
				// path is handed to VideoUtils.encodeVideo, a missing log only reloads the list,
				// and a present log is uploaded, with the upload callbacks below reloading
				// afterwards.
				WatchLog watchLog = (WatchLog) data.getSerializableExtra("KEY_WATCH_LOG");
				String videoPath = data.getStringExtra("KEY_VIDEO_PATH");
				if(videoPath!=null)
				VideoUtils.encodeVideo(videoPath);
				if ( watchLog == null )
					startLoadVideoData();
				else {
					new UploadRecord(this, user_id).startUpload(this,
							watchLog);
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Leaving by the back key reports RESULT_OK to the caller, unlike the title-bar back
		// button, which only finishes.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onRightButtonClick() {
		IntentUtils.toActivity(this, OfflineDownloadActivity.class);
	}

	@Override
	protected void initDatas() {
		super.initDatas();

	}

	public void initWidgets() {
		videoListView = (VideoListView) findViewById(R.id.videoListView); 
		titleBar = (TitleBar) findViewById(R.id.titleBar_module_video);
		tv_header_info = (TextView) findViewById(R.id.tv_header_info);
		quickPlayView = (QuickPlayView) findViewById(R.id.quickPlayView_video);
		// The quick-play bar stays hidden until setDatas receives a watch record.
		quickPlayView.setVisibility(View.GONE);
		ll_exam_load_error_hint = (RelativeLayout)findViewById(R.id.ll_exam_load_error_hint);
		tv_empty_hint_text = (TextView)findViewById(R.id.tv_empty_hint_text);
		tv_empty_hint_text.setText(R.string.load_data_error);
		bt_empty_click_refresh = (Button)findViewById(R.id.bt_empty_click_refresh);
		bt_empty_click_refresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The refresh button on the error panel retries the load through getDatas.
				getDatas();
			}
		});
	}
	

	protected void getDatas() {
		// Without a network only a toast is shown and the error panel stays visible.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastAlone.showToast(this, R.string.netwok_unavailable,Toast.LENGTH_SHORT);
		} else {
			ll_exam_load_error_hint.setVisibility(View.GONE);
			startLoadVideoData();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void initWidgetsData() {
		// Umeng online parameter holding a comma-separated list; the third-party browser is turned
		// on when the first user-info entry equals one item, ignoring case, so "a,b" with user "B"
		// gives true and the loop stops there.
		String useThirdPartyBrowser = MobclickAgent.getConfigParams(
				getApplicationContext(), "isUseThirdPartyBrowser");
		log.debug("online params:isUseThirdPartyBrowser:" + useThirdPartyBrowser);
		if (useThirdPartyBrowser != null && !useThirdPartyBrowser.trim().equals("")) {
			
			String[] numStrs = useThirdPartyBrowser.split(",");
			String userInfos[] = DataCenter.getUserInfo(this);
			if (userInfos != null && userInfos[0] != null) {
				for (int i = 0; i < numStrs.length; i++) {
					if (userInfos[0].equalsIgnoreCase(numStrs[i])) {
						isUseThirdPartyBrowser = true;
						break;
					} else {
						isUseThirdPartyBrowser = false;
					}
				}
			}

		}
		
		// The adapter is attached before startLoadVideoData so that onPostExecute always has an
		// adapter to fill.
		videoListViewAdapter = new VideoListViewAdapter(this, module_id, module_name);
		titleBar.setTitle(module_name);
		titleBar.setRightButtonResource(R.drawable.right_icon_download_selector);
		videoListView.setAdapter(videoListViewAdapter);
		startLoadVideoData();
		// This dialog is built once and shown from playVideo. Allow sets the temporary mobile
		// allowance and replays the ids that playVideo kept before showing it.
		alertDialog = new AlertDialog.Builder(this)
		.setMessage(R.string.user_center_set_mobile_use_temp_message)
		.setCancelable(true)
		.setNegativeButton(R.string.user_center_set_mobile_use_cancle,
				null)
		.setPositiveButton(
				R.string.user_center_set_mobile_use_allow,
				onClickAllowListener).create();
		
		// Free space on external storage is shown in the header line.
		String sdInfo = FileUtils.getAvailable(Environment.getExternalStorageDirectory().getAbsolutePath());
		tv_header_info.setText(getString(R.string.offline_download_sdcard_info, sdInfo));
	}
	DialogInterface.OnClickListener onClickAllowListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Sets the temporary mobile-data allowance, then replays through onStartQuickPlay,
			// which looks the video up by id in videoDatas.
			DataCenter.setUserIn3GTemp(true);
			onStartQuickPlay(subjectModuleId,  videoId);
		}
	};				  

	private void initWidgetsListener() {
		videoListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// A long press passes open=true to playVideo; for a live video that opens
						// the URL in an external browser, and only when isUseThirdPartyBrowser is
						// set.
						lastPlayVideoIndex = position;
						
						if(videoListViewAdapter!=null){
							VideoData videoData = videoListViewAdapter.get(lastPlayVideoIndex);
							if (videoData != null) {
								// With no network and the video already downloaded, the position
								// goes to checkIsSyncWatchRecordsData, and the sync callbacks
								// below then play the row at lastPlayVideoIndex.
								if (!NetworkUtils.isNetworkAvailable(
										getApplicationContext())
										&& videoData.getdStatus() == DownloadStatus.DONE) {
									checkIsSyncWatchRecordsData(lastPlayVideoIndex);
								} else {
									playVideo(module_id, videoDatas.get(lastPlayVideoIndex).getVideoId(), videoDatas.get(lastPlayVideoIndex), false, true);
								}
							}
						}
						// Returning true consumes the long press so the normal click handler does
						// not also run.
						return true;
					}
				});

		videoListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// A plain tap passes open=false, so a live video opens in
						// LivePlayActivity.
						lastPlayVideoIndex = position;
						
						if(videoListViewAdapter!=null){
							VideoData videoData = videoListViewAdapter.get(position);
							if (videoData != null) {
								if (!NetworkUtils.isNetworkAvailable(
										getApplicationContext())
										&& videoData.getdStatus() == DownloadStatus.DONE) {
									checkIsSyncWatchRecordsData(position);
								} else {
									playVideo(module_id, videoDatas.get(lastPlayVideoIndex).getVideoId(), videoDatas.get(lastPlayVideoIndex), false, false);
								}
							}
						}
					}

				});
		titleBar.setOnBackClickListener(this);
		titleBar.setOnRightButtonClickListener(this);
		quickPlayView.setOnQuickPlayListener(this);
		
	}
	
	
	@Override
	protected void onSyncDialogCancelClick(Integer videoId) {
		// The videoId argument is not used; the row at lastPlayVideoIndex is played.
		playVideo(module_id, videoDatas.get(lastPlayVideoIndex).getVideoId(), videoDatas.get(lastPlayVideoIndex), false, false);
	}

    @Override
    protected void onSyncCompleted(int syncPosition, List<WatchRecord> result) {
        // The first synced record is attached to the row and stored locally; playback then starts
        // whether or not any record came back.
        VideoData videoData = videoDatas.get(syncPosition);
        if ( videoData != null && result != null && result.size() > 0 ) {
            WatchRecord watchRecord = result.get(0);
            videoData.setWatchRecord(watchRecord);
            draremexLocalDataManager.insertWatchLog(watchRecord);
        }
        onSyncDialogCancelClick(currentSyncVideoId);
    }
	
	private void startLoadVideoData() {
		// The parameters are packed as user, module, catalog and read back by the same indexes in
		// doInBackground.
		Integer[] ints = new Integer[3];
		ints[0] = user_id;
		ints[1] = module_id;
		ints[2] = catalog_type;
		// Below API 11 execute is used; from API 11 on, execute runs tasks one at a time, so the
		// thread pool lets this load run alongside other tasks.
		if ( Build.VERSION.SDK_INT < 11 ) {
			new LoadVideoDataTask().execute(ints);
		} else {
			new LoadVideoDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ints);
		}
	}
	
	private class LoadVideoDataTask extends AsyncTask<Integer, Integer, ModuleVideoData> {
		private int user_id;
		private int moudle_id;
		private int catalog_type;
		@Override
		protected ModuleVideoData doInBackground(Integer... params) {
			user_id = params[0];
			moudle_id = params[1];
			catalog_type = params[2];
			long timeBegin = System.currentTimeMillis();
			ModuleVideoData moduleVideoData = draremexWebDataManager.getModuleVideoData(user_id, moudle_id, catalog_type);
			// 状态-2时重试一次
			if ( draremexWebDataManager.getStatus() == StatusCode.JSON_ERROR ) {
				moduleVideoData = draremexWebDataManager.getModuleVideoData(user_id, moudle_id, catalog_type);
			}
			// Fresh data is saved locally; when both attempts return null, the previously saved
			// copy for this user and module is used instead.
			if (moduleVideoData != null) {
				draremexWebDataManager.saveModuleVideoData(ModuleVideoActivity.this, user_id,
						moduleVideoData, module_id);
			} else {
				moduleVideoData = draremexWebDataManager.loadLocalModuleVideoData(
                        ModuleVideoActivity.this, user_id, module_id);
			}
			// Enforces a minimum load time of 500 ms; a fetch taking 120 ms sleeps another 380 ms.
			long timeUse = System.currentTimeMillis() - timeBegin;
			if (timeUse < 500)
				try {
					Thread.sleep(500 - timeUse);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			return moduleVideoData;
		}

		@Override
		protected void onPreExecute() {
			videoListView.onDataLoadBegin();
		}

		@Override
		protected void onPostExecute(ModuleVideoData result) {
			// With no videos, a network error shows the panel with its refresh button, while any
			// other status only shows a toast.
			if ( result == null || result.getVideos() == null || result.getVideos().size() <= 0) {
				log.debug("onPostExecute error:" + draremexWebDataManager.getStatus() + ":" + draremexWebDataManager.getErrorMessage());
				if ( ModuleVideoActivity.this != null && !ModuleVideoActivity.this.isFinishing()) {
					videoListView.onDataLoadError();
					if(draremexWebDataManager.getStatus() == StatusCode.NET_ERROR){
						ll_exam_load_error_hint.setVisibility(View.VISIBLE);
					}else{
						Toast.makeText(ModuleVideoActivity.this, R.string.toast_module_video_count_0, Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				log.debug("onPostExecute success");
				if ( ModuleVideoActivity.this != null && !ModuleVideoActivity.this.isFinishing()) {
					ll_exam_load_error_hint.setVisibility(View.GONE);
					// Records this module as the last one viewed for the subject, only after a
					// successful load.
					LocalPreferencesDataCenter.saveGoodLastViewModuleId(
							ModuleVideoActivity.this, subject_id, module_id);
					videoListView.onDataLoadSuccess();
					setDatas(result);
				}
			}
		}

	}

	private void setDatas(ModuleVideoData moduleVideoData) {
		videoDatas = moduleVideoData.getVideos();
		// An empty or null URL on the first video marks the whole module as live.
		if ( videoDatas != null && videoDatas.size() > 0 && (videoDatas.get(0).getVideoUrl() == null || videoDatas.get(0).getVideoUrl().equals(""))) {
			goodsKind = GoodData.GOODS_KIND.KIND_LIVE;
		}
		if ( videoDatas != null && videoDatas.size() > 0 && goodsKind != null && videoListViewAdapter != null ) {
			videoListViewAdapter.setDatas(videoDatas, goodsKind);
		}
		// The quick-play bar appears only when the server returned a watch record.
		if ( videoDatas != null && videoDatas.size() > 0 && moduleVideoData.getWatchRecord() != null ) {
			quickPlayView.setVisibility(View.VISIBLE);
			quickPlayView.setData(module_id, user_id, moduleVideoData.getWatchRecord());
		}
		if ( videoDatas == null || videoDatas.size() == 0)
			Toast.makeText(this, R.string.toast_module_video_count_0, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackClick() {
		log.debug("onBackClick");
		finish();
	}

	@Override
	public void onStartQuickPlay(int subjectModuleId, int videoId) {
		// Stores the ids so the mobile-data dialog can replay them; forcePlay=true makes playVideo
		// find the VideoData by id.
		this.subjectModuleId = subjectModuleId;
		this.videoId = videoId;
		log.debug("onStartQuickPlay");
		playVideo(subjectModuleId, videoId, currentVideoData, true, false);
	}

	private void playVideo(int subjectModuleId, int videoId, VideoData videoData, boolean forcePlay, boolean open) {
		log.debug("playVideo:" + forcePlay);
		if (forcePlay) {
			// When no entry matches the id, videoData keeps the passed currentVideoData.
			for (VideoData data: videoDatas) {
				if ( data.getVideoId().intValue() == videoId) {
					videoData = data;
					break;
				}
			}
		}
		if (videoData != null && videoData.getVideoUrl() != null && !videoData.getVideoUrl().equals("")) {
			currentVideoData = videoData;
			//检查是否有离线数据，判断是否在离线状态播放
			DownloadInfo info = dbController.query(subjectModuleId+"", videoId+"");
			Bundle bundle = new Bundle();
			// Plays when the video is fully downloaded or any network is present; otherwise only a
			// no-network toast is shown.
			if(((info!=null&&info.getStatus()==DownloadStatus.DONE)||NetworkType.getNetworkType(this)!=NetworkType.NET_TYPE.NET_NULL)){
				// Downloaded and offline: PlayerActivity receives a list holding just this video,
				// flagged with KEY_IS_PLAY_ONE.
				if(info!=null&&info.getStatus()==DownloadStatus.DONE&&NetworkType.getNetworkType(this)==NetworkType.NET_TYPE.NET_NULL){
					bundle.putBoolean("KEY_IS_PLAY_ONE", true);
					ArrayList<VideoData> list = new ArrayList<VideoData>();
					list.add(videoData);
					bundle.putSerializable("KEY_VIDEO_DATAS", list);
					log.debug("playVideo one video:" + videoData.getId() + ":" + videoData.getVideoName());
				}else{
					// Mobile data is allowed by either the saved setting or the temporary flag set
					// by the dialog.
					boolean bUseIn3G = false;
					bUseIn3G |= LocalPreferencesDataCenter.getUseIn3GEnable(this);
					bUseIn3G |= DataCenter.isUseIn3GTemp();
					// Not downloaded, on mobile data and not allowed: the ids are kept, the dialog
					// is shown and nothing plays until Allow is pressed.
					if((info==null||info.getStatus() != DownloadStatus.DONE)&&NetworkType.getNetworkType(this) == NetworkType.NET_TYPE.NET_MOBILE&& ! bUseIn3G) {
						this.subjectModuleId = subjectModuleId;
						this.videoId = videoId;
						alertDialog.show();
						return;
					}else if(NetworkType.getNetworkType(this) == NetworkType.NET_TYPE.NET_MOBILE&& bUseIn3G){
						Toast.makeText(this, R.string.user_center_use_in_mobile, Toast.LENGTH_SHORT).show();
					}
					// With a network, the player receives the whole module list.
					bundle.putSerializable("KEY_VIDEO_DATAS", videoDatas);
				}
				// The live branch starts its own intent and does not use the prepared bundle.
				if ( goodsKind.equals(GoodData.GOODS_KIND.KIND_LIVE) && videoData.getVideoUrl() != null && !videoData.getVideoUrl().equals("") ) {
					log.debug("playVideo live:" + videoData.getVideoUrl());
					if(open){
						if(isUseThirdPartyBrowser){
							log.debug("third party browser open");
							Intent intent = new Intent();        
							intent.setAction("android.intent.action.VIEW");
							Uri content_url = Uri.parse(videoData.getVideoUrl());   
							intent.setData(content_url);
							startActivity(intent);
						}
					}else{
						log.debug("webview browser open");
						Intent liveIntent = new Intent(this, LivePlayActivity.class);
						Bundle liveBundle = new Bundle();
						liveBundle.putString(LivePlayActivity.KEY_LIVE_URL, videoData.getVideoUrl());
						liveIntent.putExtras(liveBundle);
						startActivity(liveIntent);
					}
				} else {
					// Started for a result so onActivityResult can receive the watch log from the
					// player.
					Intent intent = new Intent(this, PlayerActivity.class);
					bundle.putInt("KEY_GOOD_SUBJECT_MODULE_ID", module_id);
					bundle.putInt("KEY_UID", user_id);
					bundle.putString("KEY_GOOD_SUBJECT_MODULE_NAME", module_name);
					bundle.putInt("KEY_VIDEO_ID", videoId);
					intent.putExtras(bundle);
					startActivityForResult(intent, REQUEST_FOR_RECORED);
					log.debug("to PlayerActivity");
				}
			}else{
				Toast.makeText(this, R.string.user_center_no_network, Toast.LENGTH_SHORT).show();
				log.debug("playVideo network error");
			}
		} else {
			Toast.makeText(this, R.string.toast_video_play_url_null, Toast.LENGTH_SHORT).show();
			log.debug("play video error:url null:" + (videoData == null ? "null" : videoData.getId() + ":" + videoData.getVideoName()));
		}
	}

	@Override
	public void uploadSuccess() {
		videoListView.onDataLoadSuccess();
		startLoadVideoData();
	}

	@Override
	public void uploadFail(int status, String message) {
		videoListView.onDataLoadError();
		// Status -1 shows a generic failure toast and reloads the list; any other status shows the
		// server message without reloading.
		if ( status == -1 ) {
			Toast.makeText(this, R.string.toast_video_record_update_fail,
					Toast.LENGTH_SHORT).show();
			startLoadVideoData();
		} else {
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uploadBegin() {
		videoListView.onDataLoadBegin();
	}

	@Override
	public void uploadPercentUpdate(int uploaded, int totalCount) {
	}

}
