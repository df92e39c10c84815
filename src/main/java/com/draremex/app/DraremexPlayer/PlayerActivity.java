/*
 * Plays a module's videos full screen and records how long each one was watched. The video list
 * arrives as intent extras or, when absent, is fetched for uid and moduleId by LoadVideoDatasTask;
 * either way convert2Catalog builds a parallel catalog list, and playVideo picks a finished
 * download from the DB or else the stream URL, or its low-definition variant when that is chosen.
 * The VideoView callbacks drive the rest: onPrepared resumes at the saved WatchRecord end, onInfo
 * pauses and resumes around buffering, onCompletion offers the next video, and 60-second Timer
 * tasks post SHOW_LOADDING_ERROR to the main-thread handler. Watch time is gathered between
 * startCountTime and pauseCountTime, scaled by playback speed, and saved as a WatchLog on pause,
 * on switching video or definition, on completion and on back. Controller bars hide after a
 * 10-second countdown, and drags on the root layout seek horizontally or change volume vertically.
 */
package com.draremex.app.DraremexPlayer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.utils.Logs;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.User;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.Security.Passport;
import com.draremex.app.Data.Video.ModuleVideoData;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Data.utils.VideoUtils;
import com.draremex.app.DraremexPlayer.Catalog.Data.CatalogData;
import com.draremex.app.DraremexPlayer.Catalog.Data.UploadRecord;
import com.draremex.app.DraremexPlayer.Catalog.View.CatalogView;
import com.draremex.app.DraremexPlayer.Service.UploadWatchLogService;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.View.LoadingView;
import com.draremex.app.Main.View.PlayerLoadingView;
import com.draremex.app.Video.Activity.ModuleVideoActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.util.DensityUtil;
import com.draremex.app.util.DeviceUtils;
import com.draremex.app.util.HttpUtils;
import com.draremex.app.util.NetworkListener;
import com.draremex.statistics.ErrorUtils;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class PlayerActivity extends FragmentActivity implements View.OnClickListener,
        UploadRecord.WatchLogUploadListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,

        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnBufferingUpdateListener,

        MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, LoadingView.OnGetExtraInfoListener,
        GestureDetector.OnGestureListener, View.OnTouchListener, NetworkListener.OnNetworkListener {
    /**
     * Threshold in dp, converted to pixels with DensityUtil.dip2px in onScroll; a horizontal
     * scroll event at least this long moves the seek position by one MODITY_STEP_PROCESS step,
     * whatever its exact length.
     */
    private static final float STEP_PROGRESS = 1.0f; // 滑动调节进度的步长

    /**
     * Threshold in dp for one volume unit: each vertical scroll event at least this long raises or
     * lowers the music stream by exactly one unit.
     */
    private static final float STEP_VOLUME = 3; // 改变音量的滑动步进

    /**
     * Values of GESTURE_FLAG; 0 means no drag direction has been decided for the current touch
     * yet.
     */
    private static final int GESTURE_MODIFY_PROGRESS = 1;

    private static final int GESTURE_MODIFY_VOLUME = 2;

    /**
     * Message codes handled by handler; UPDATE_TIME_NOW carries an Integer position in
     * milliseconds as msg.obj.
     */
    protected static final int UPDATE_TIME_NOW = 100;

    protected static final int SHOW_LOADDING_ERROR = 0;

    /**
     * Timeout used by both loading timers (in onBufferingUpdate and on buffering start) before the
     * failure screen is considered.
     */
    private final static long MAX_LOADING_TIME = 60 * 1000L;

    protected static final Logger log = Logger.getLogger(PlayerActivity.class);

    private static final String TAG_BUFFER = "TAG_BUFFER";

    private static String TAG = "PlayerActivity";

    private static final String TAG_TIME = "testTime";

    private static final String TAG_EVENT = "Event";

    /**
     * Seek step in milliseconds applied per qualifying horizontal scroll event; all positions
     * handled by the gesture code are milliseconds.
     */
    private static final int MODITY_STEP_PROCESS = 1000;

    /**
     * Intent extra holding an ArrayList of VideoData; onCreate casts it directly, so any other
     * type there fails the cast.
     */
    public static final String KEY_VIDEO_DATAS = "KEY_VIDEO_DATAS";

    public static final String KEY_GOOD_SUBJECT_MODULE_ID = "KEY_GOOD_SUBJECT_MODULE_ID";

    public static final String KEY_GOOD_SUBJECT_MODULE_NAME = "KEY_GOOD_SUBJECT_MODULE_NAME";

    public static final String KEY_VIDEO_INDEX = "KEY_VIDEO_INDEX";

    // 个人视频视频ID
    public static final String KEY_VIDEO_ID = "KEY_VIDEO_ID";

    /**
     * Result extra set by onClickBack with the local file path when the video being played came
     * from a finished download.
     */
    public static final String KEY_VIDEO_PATH = "KEY_VIDEO_PATH";

    public static final String KEY_UID = "KEY_UID";

    /**
     * Result extra carrying the WatchLog built by onClickBack; it is added only when that log's
     * duration is positive.
     */
    public static final String KEY_WATCH_LOG = "KEY_WATCH_LOG";

    public static final String KEY_VIDEO_ONE = "KEY_VIDEO_ONE";

    /**
     * When true in the extras, the catalog button is hidden in initWidgetDatas.
     */
    public static final String KEY_IS_PLAY_ONE = "KEY_IS_PLAY_ONE";

    /**
     * Static flag; initWidgetDatas resets it to false when a video list was passed in.
     */
    public static boolean isShowGuide = false;

    public static String moduleName;

    public static final int REQUEST_FOR_WATCH_RECORD = 1;

    public static final int REQUEST_FOR_QUICK_PLAY = 2;

    /**
     * Tags attached to the header and controller views in initWidgets; onClickListener switches on
     * the tag to route the click.
     */
    private enum BUTTON {
        BUTTON_BACK,
        BUTTON_CATALOG,
        BUTTON_PLAY,
        BUTTON_VOLUM,
        BUTTON_SPEED,
        BUTTON_TITLE, BUTTON_DEFINITION
    }

    /**
     * Static, and onCreate reads the extra with the current value as the default, so a module id
     * set by one launch carries over to a later launch that passes none.
     */
    public static int moduleId = 592601;

    private ArrayList<VideoData> videoDatas;

    private ArrayList<CatalogData> catalogDatas;

    /**
     * Index shared by videoDatas and catalogDatas, which are built in the same order; playVideo
     * updates it to the video being played.
     */
    private int videoIndex = 0;

    /**
     * Video id from the extras; the list entry whose id matches becomes the starting index, and
     * with -1 or no match the index from the extras stays.
     */
    private int videoId = -1;

    private int uid = -1;

    private boolean isSeekMax;

    private int videoDurationTemp;

    /**
     * Start position in seconds for the WatchLog built on back, taken from the saved record's end
     * or 0.
     */
    private int end;

    /**
     * Set by pausePlay and cleared by startPlayer; showLoadingError does not show the failure
     * screen while this is true.
     */
    private boolean isPause;

    private PlayerLoadingView loadingView;

    private ImageView iv_loading_logo;

    /**
     * Created during construction on the main thread, so it runs there; the Timer tasks, which run
     * on the Timer's own thread, reach the views only by posting to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LOADDING_ERROR:
                    showLoadingError();
                    break;
                case UPDATE_TIME_NOW:
                    // The Integer boxed by updateTimeNow, a position in milliseconds.
                    int progress = (Integer) msg.obj;
                    refreshTimeNow(progress);
                    break;
                default:
                    break;
            }
        }
    };

    private long startTime;

    private long lastTime;

    private int lastPercent;

    /**
     * True between the buffering-start and buffering-end info events; the buffering timeout task
     * reports an error only while it is still true.
     */
    private boolean isBuffer;

    /**
     * Seconds watched since the last save, already multiplied by the playback speed. A value of 0
     * turns both save methods into no-ops; it is reset after the service save and in both upload
     * callbacks.
     */
    private long watchTime = 0;

    /**
     * The single auto-hide timer; startCountDown cancels the previous one before making a new one,
     * so at most one is running.
     */
    private CountDownTimer showCountDownTimer = null;

    /**
     * Set when buffering paused a playing video, so the buffering-end event knows to resume it.
     */
    private boolean pauseWithBuffer = false;

    /**
     * 1 while a watch interval is open and 0 otherwise; pauseCountTime adds time only when it is
     * positive, so a second pause in a row adds nothing.
     */
    private int startCount = 0;

    /**
     * The entry most recently chosen by playVideo; onPrepared, onError and onClickBack read it,
     * and back does nothing until it is set.
     */
    private VideoData playingVideoData;

    /**
     * Set by onClickBack just before finishing, because back has already stored the log; onPause
     * then skips the service save. onResume clears it.
     */
    private boolean doNotSaveOnPause = false;

    /**
     * Time of the last accepted playVideo call, used for its 500 ms debounce.
     */
    private long lastPlayTime = 0;

    // 播放器
    private VideoView videoView;

    private SeekBar seekBarVideo;

    private SeekBar seekBarVolume;

    private ImageButton buttonPlay;

    private Button buttonBack;

    private Button buttonCatalog;

    private Button buttonSpeed;

    private RelativeLayout rl_definition;

    private ImageButton buttonVolume;

    private CatalogView catalogView;

    private TextView textViewTitle;

    private TextView textViewNow;

    private TextView textViewDuration;

    private LinearLayout linearLayoutVolume;

    private LinearLayout linearLayoutController;

    private RelativeLayout linearLayoutTitle;

    private LinearLayout linearLayoutSpeed;

    private LinearLayout linearlayout_definition;

    private Button button_hight_definition;

    private Button button_low_definition;

    private Button button_definition;

    private Button speed1_0;

    private Button speed1_5;

    private Button speed2_0;

    private RelativeLayout root_layout;

    private TextView tv_loading_hint;

    private TextView tv_loading_fail;

    private Button bt_loading_refresh;

    // 动画
    private TranslateAnimation titleInAnimation;

    private TranslateAnimation titleOutAnimation;

    private TranslateAnimation controllerInAnimation;

    private TranslateAnimation controllerOutAnimation;

    private AlphaAnimation miniControllorShowAnimation;

    private AlphaAnimation miniControllorHideAnimation;

    /**
     * Wall-clock start in milliseconds of the open watch interval; getWatchTimeSpeed measures from
     * it and moves it to now.
     */
    private long watchTimeBegin;

    // 视频播放的倍速速度
    private int speedIndex = 0;

    /**
     * Playback rates chosen by speedIndex (0, 1 or 2); the same factors scale counted watch time.
     */
    private float speedsFloat[] = {1.0f, 1.5f, 2.0f};

    /**
     * True after showController and false after hideController; touch release uses it to decide
     * whether panels opened by a drag should be hidden again.
     */
    protected boolean isShowController;

    // 手势识别
    private GestureDetector gestureDetector;

    private AudioManager audioManager;

    /**
     * True from onDown until the first onScroll of the touch, which uses it to pick the drag
     * direction once.
     */
    private boolean firstScroll;

    private int startX;

    private int startY;

    /**
     * Limits of the music stream read in initData; the volume seek bar uses maxVolume as its
     * maximum.
     */
    private int maxVolume;

    private int currentVolume;

    private int distanceX;

    private int distanceY;

    private int currentX;

    private int currentY;

    /**
     * Set by any scroll during a touch; a release without scrolling toggles the controllers, and
     * countdown ticks do not overwrite the seek bar while it is set.
     */
    private boolean isScroll;

    /**
     * Seek target in milliseconds: synced from the player on each countdown tick, moved by
     * horizontal drags, and sought to when the finger lifts.
     */
    protected int palyerCurrentPosition;

    private int GESTURE_FLAG = 0;

    private boolean isPlayLocalVideo;

    private String currentLocalVideoPath;

    /**
     * Stream URL of the current video, or null while a local file plays; used for the definition
     * check and in error reports.
     */
    private String currentVideoURL;

    /**
     * Id reported with playback errors; taken from the download record for local files and from
     * the VideoData for streams.
     */
    private Integer currentVideoId;

    /**
     * The player handed to onPrepared; changeSpeed applies the playback rate only once it is set.
     */
    private MediaPlayer mediaPlayer;

    /**
     * Duration in milliseconds reported by the player in onPrepared; it sets the seek bar maximum
     * and the total-time label.
     */
    private long playerDuration;

    /**
     * Holds the total minutes (hours folded in) of the last time formatted by getTimeInfo.
     */
    private String hourString;

    private String secString;

    /**
     * True until the first stopLoading hides the logo; while true, buffering does not show the
     * slow-loading hint.
     */
    private boolean isFirst = true;

    /**
     * The loading hint on buffering start is shown only while this is false.
     */
    private boolean isUserTouchOff = true;

    /**
     * The extra of the download-rate info event; sent along with every playback error report.
     */
    private int currentDownloadSpeed;

    private AlertDialog alertDialog;

    private AlertDialog alertPlayLocalVideoDialog;

    /**
     * Pending loading timeout; showLoadingError cancels and clears both it and timerTask.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * True when low definition is selected; playVideo then plays the low URL when the stream has
     * one.
     */
    private boolean isLow;

    private DBController dbController;

    /**
     * Low-definition URL for the current stream, or null when it has no phone stream; written by
     * playVideo and by GetDefinitionTask on a background thread.
     */
    private String currentLowURL;

    private boolean isPlayOne;

    private String currentVideoUrl2;

    /**
     * Sets up the window, checks the player libraries, reads the extras and then runs the four
     * init steps in order: initData prepares data, animations and volume limits, initWidgets finds
     * views, initWidgetDatas fills them and may start playback, and initWidgetListener attaches
     * the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log.debug("onCreate");

        // Window features must be requested before setContentView, which is why this precedes the
        // library check and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Without the native player libraries the activity finishes before inflating its layout,
        // so none of the widget fields are set.
        if (!LibsChecker.checkVitamioLibs(this)) {
            log.debug("check vitamio lib error");
            ToastAlone.showToast(this, "播放器初始化失败，请升级版本或重新安装本软件", 1);
            String devicesInfo = DeviceUtils.buildDevidesInfo(this);
            log.debug(devicesInfo);
            finish();
            return;
        }

        setContentView(R.layout.player_acticity_main);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoDatas = (ArrayList<VideoData>) bundle.getSerializable(KEY_VIDEO_DATAS);
            videoIndex = bundle.getInt(KEY_VIDEO_INDEX, 0);
            // Each read uses the field's current value as default, so a missing key leaves uid,
            // moduleId and videoId as they were.
            uid = bundle.getInt(KEY_UID, uid);
            moduleId = bundle.getInt(KEY_GOOD_SUBJECT_MODULE_ID, moduleId);
            moduleName = bundle.getString(KEY_GOOD_SUBJECT_MODULE_NAME);
            videoId = bundle.getInt(KEY_VIDEO_ID, videoId);

            isPlayOne = bundle.getBoolean(KEY_IS_PLAY_ONE);
        }

        initData();
        initWidgets();
        initWidgetDatas();
        initWidgetListener();
    }

    /**
     * Runs on the main thread from the handler (timeouts) and from onError. It cancels any pending
     * timeout, then shows the failure screen only when nothing is playing and the user has not
     * paused.
     */
    protected void showLoadingError() {
        log.debug("showLoadingError");
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (videoView.isPlaying() == false && !isPause) {
            stopPlay();
            showPlayVideoFail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        onClickBack();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
        videoView.pause();
        if (doNotSaveOnPause == false) {
            pauseCountTime();
            saveVideoRecordWithService(videoIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getVideoDefinitionInfo();
        hiddenPlayVideoFail();
        videoView.start();
        buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_play);
        startLoading();
        showController();
        doNotSaveOnPause = false;
        MobclickAgent.onResume(this);
    }

    /**
     * Only streams are checked, because currentVideoURL is null while a local file plays.
     */
    private void getVideoDefinitionInfo() {
        if (currentVideoURL != null) {
            getDefinitionInfo(currentVideoURL);
        }
    }

    /**
     * Registers the network listener (removed in onDestroy), restores the stored session key for
     * uid, converts a passed-in video list into catalog entries, and builds the animations,
     * gesture detector and volume limits used later.
     */
    private void initData() {
        NetworkListener.registerNetworkListener(this, this);
        dbController = DBController.getInstance(getApplicationContext());

        // With no KEY_UID extra, uid is still -1 here.
        DraremexLocalDataManager localDataManager = DraremexLocalDataManager.getInstance(this, uid);
        User user = localDataManager.getUser();
        if (user != null) {
            String sk = user.getSk();
            Passport.setPassport(sk);
        }

        if (videoDatas != null) {
            catalogDatas = new ArrayList<CatalogData>();
            for (int i = 0; i < videoDatas.size(); i++) {
                VideoData videoData = videoDatas.get(i);
                convert2Catalog(i, videoData);
                // If several entries share the id, the last one wins.
                if (videoId == videoData.getVideoId()) {
                    videoIndex = i;
                }
            }
        } else {
            log.debug("videoDatas is null");
        }

        // The title slides down from one of its own heights above its place (y from -1.0 to 0)
        // over 500 ms.
        titleInAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        titleInAnimation.setDuration(500);
        titleInAnimation.setInterpolator(new DecelerateInterpolator());

        // A TranslateAnimation leaves no lasting offset, so without the end listener the title
        // would jump back into view; the listener hides it when the slide ends.
        titleOutAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        titleOutAnimation.setDuration(300);
        titleOutAnimation.setInterpolator(new AccelerateInterpolator());
        titleOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayoutTitle.setVisibility(View.INVISIBLE);
            }
        });

        // The controller bar rises from 20% of its own height below its place; the out-animation
        // reverses this and hides the bar at the end.
        controllerInAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, 0.0f);
        controllerInAnimation.setDuration(500);
        controllerInAnimation.setInterpolator(new DecelerateInterpolator());

        controllerOutAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.2f);
        controllerOutAnimation.setDuration(300);
        controllerOutAnimation.setInterpolator(new AccelerateInterpolator());
        controllerOutAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                linearLayoutController.setVisibility(View.INVISIBLE);
            }
        });

        // Fades used by showMiniController and hideMiniController for the small panels.
        miniControllorShowAnimation = new AlphaAnimation(0.2f, 1);
        miniControllorShowAnimation.setDuration(300);

        miniControllorHideAnimation = new AlphaAnimation(1, 0.0f);
        miniControllorHideAnimation.setDuration(300);

        gestureDetector = new GestureDetector(this, this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Appends one catalog entry with status WATCHING; a null rate, watch duration or video
     * duration becomes 0. It must be called with i equal to the list's current size so catalog
     * index i matches videoDatas index i.
     */
    private void convert2Catalog(int i, VideoData videoData) {
        CatalogData catalogData = new CatalogData(i, videoData.getVideoName(), CatalogData.CATALOG_STATU.WATCHING,
                videoData.getRate() == null ? 0 : videoData.getRate(), 0);
        catalogData.setName(videoData.getVideoName());
        catalogData.setURL(videoData.getVideoUrl());
        catalogData.setWatchDuration(videoData.getWatchDuration() == null ? 0 : videoData.getWatchDuration());
        catalogData.setVideoDuration(videoData.getVideoDuration() == null ? 0 : videoData.getVideoDuration());
        catalogData.setVid(videoData.getVideoId());
        catalogData.setId(videoData.getId());
        catalogDatas.add(catalogData);
    }

    /**
     * Finds the views, tags each routed button with its BUTTON value and sets the starting
     * visibility; the definition buttons start with high definition highlighted, matching isLow
     * being false.
     */
    private void initWidgets() {
        loadingView = (PlayerLoadingView) findViewById(R.id.loadingView);
        root_layout = (RelativeLayout) findViewById(R.id.root_layout);
        tv_loading_hint = (TextView) findViewById(R.id.tv_loading_hint);
        iv_loading_logo = (ImageView) findViewById(R.id.iv_loading_logo);
        loadingView.setDrawable(com.draremex.alarm.R.drawable.full_screen_refresh);

        textViewTitle = (TextView) findViewById(R.id.textView_title);
        textViewTitle.setTag(BUTTON.BUTTON_TITLE);
        buttonPlay = (ImageButton) findViewById(R.id.button_play);
        buttonPlay.setTag(BUTTON.BUTTON_PLAY);

        buttonBack = (Button) findViewById(R.id.button_back);

        tv_loading_fail = (TextView) findViewById(R.id.tv_loading_fail);
        bt_loading_refresh = (Button) findViewById(R.id.bt_loading_refresh);

        buttonBack.setTag(BUTTON.BUTTON_BACK);
        buttonCatalog = (Button) findViewById(R.id.button_show_catalog);
        buttonCatalog.setTag(BUTTON.BUTTON_CATALOG);
        buttonVolume = (ImageButton) findViewById(R.id.button_volume);
        buttonVolume.setTag(BUTTON.BUTTON_VOLUM);
        buttonSpeed = (Button) findViewById(R.id.button_speed);
        buttonSpeed.setTag(BUTTON.BUTTON_SPEED);

        linearLayoutSpeed = (LinearLayout) findViewById(R.id.linearlayout_speed);
        linearlayout_definition = (LinearLayout) findViewById(R.id.linearlayout_definition);
        button_hight_definition = (Button) findViewById(R.id.button_hight_definition);
        // The color_text_6 color marks the selected option and white the others, the same
        // convention changeSpeed uses for the speed buttons.
        button_hight_definition.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
        button_low_definition = (Button) findViewById(R.id.button_low_definition);
        button_low_definition.setTextColor(getResources().getColor(android.R.color.white));

        linearLayoutVolume = (LinearLayout) findViewById(R.id.linearlayout_volume);
        rl_definition = (RelativeLayout) findViewById(R.id.rl_definition);
        button_definition = (Button) findViewById(R.id.button_definition);
        button_definition.setTag(BUTTON.BUTTON_DEFINITION);

        seekBarVideo = (SeekBar) findViewById(R.id.seekBar_video);
        seekBarVolume = (SeekBar) findViewById(R.id.seekbar_volume);
        catalogView = (CatalogView) findViewById(R.id.catalogView);
        videoView = (VideoView) findViewById(R.id.videoView);
        linearLayoutTitle = (RelativeLayout) findViewById(R.id.linearlayout_title);
        linearLayoutController = (LinearLayout) findViewById(R.id.linearlayout_controller);

        speed1_0 = (Button) findViewById(R.id.button_speed_1_0);
        speed1_5 = (Button) findViewById(R.id.button_speed_1_5);
        speed2_0 = (Button) findViewById(R.id.button_speed_2_0);

        linearLayoutSpeed.setVisibility(View.INVISIBLE);
        setInvisible(linearLayoutVolume);
        catalogView.setVisibility(View.INVISIBLE);
        loadingView.startLoading();

        textViewNow = (TextView) findViewById(R.id.textView_time_now);
        textViewDuration = (TextView) findViewById(R.id.textView_time_total);
    }

    /**
     * Returns false, so every seek check that consults it passes.
     */
    private boolean isPlayError() {
        return false;
    }

    /**
     * Pauses, then switches to the failure screen only when nothing plays and the failure text is
     * still invisible, so repeated calls do not redo the work. Playback controls are disabled and
     * the refresh button enabled.
     */
    public void showPlayVideoFail() {
        log.debug("showPlayVideoFail");
        pausePlay();
        if (videoView.isPlaying() == false && tv_loading_fail.getVisibility() == View.INVISIBLE) {
            stopLoading();
            buttonPlay.setEnabled(false);
            seekBarVideo.setEnabled(false);
            buttonSpeed.setEnabled(false);
            button_definition.setEnabled(false);
            bt_loading_refresh.setEnabled(true);
            setInvisible(buttonCatalog);
            setVisible(iv_loading_logo);
            setVisible(tv_loading_fail);
            setVisible(bt_loading_refresh);
            root_layout.setBackgroundResource(com.draremex.alarm.R.color.color_282828);
            tv_loading_fail.setText(R.string.network_fail_please_retry);
        }
    }

    /**
     * Shows the failure screen and then disables refresh; onWIFINetworkAvailable enables it again.
     */
    public void showDisable234gPlay() {
        log.debug("showDisable234gPlay");
        showPlayVideoFail();
        bt_loading_refresh.setEnabled(false);
        tv_loading_fail.setText(R.string.in_234g_not_play_video);
    }

    /**
     * Without a network only a toast appears. On a mobile network without the user's mobile-data
     * permission the failure text changes and refresh is disabled; otherwise the failure screen is
     * hidden and the current index replays.
     */
    public void refreshPlayVideo(View v) {
        if (NetworkUtils.isNetworkAvailable(this) == false) {
            ToastAlone.showToast(this, R.string.user_center_no_network, Toast.LENGTH_SHORT);
        } else {
            if (NetworkUtils.isInWifi(this) == false) { // 234g
                boolean isUseIn3GEnable = LocalPreferencesDataCenter.getUseIn3GEnable(this);
                if (isUseIn3GEnable == false) {
                    tv_loading_fail.setText(R.string.in_234g_not_play_video);
                    bt_loading_refresh.setEnabled(false);
                    return;
                } else {
                    ToastAlone.showToast(this, R.string.current_use_234g, Toast.LENGTH_SHORT);
                }
            }
            hiddenPlayVideoFail();
            rePlay();
        }
    }

    /**
     * Hides the clicked view and switches to low definition through the same listener as the low
     * button, which pauses, saves and replays.
     */
    public void changeToDefinition(View v) {
        setGone(v);
        onClickListenerDefinition.onClick(button_low_definition);
    }

    /**
     * Undoes the control disabling and the failure views of showPlayVideoFail.
     */
    public void hiddenPlayVideoFail() {
        buttonPlay.setEnabled(true);
        seekBarVideo.setEnabled(true);
        buttonSpeed.setEnabled(true);
        button_definition.setEnabled(true);
        setInvisible(iv_loading_logo);
        setInvisible(tv_loading_fail);
        setInvisible(bt_loading_refresh);
        root_layout.setBackgroundDrawable(null);
    }

    /**
     * Sets the volume bar, icons and speed labels, then either starts LoadVideoDatasTask when no
     * list was passed or fills the catalog and plays the selected video.
     */
    @SuppressLint("NewApi")
    private void initWidgetDatas() {
        if(isPlayOne){
            buttonCatalog.setVisibility(View.INVISIBLE);
        }
        // 设置最大音量
        seekBarVolume.setMax(maxVolume);

        Drawable drawableRight =
                getResources().getDrawable(com.draremex.alarm.R.drawable.catelog_normal);
        int drawableWidth = getResources()
                .getDimensionPixelSize(com.draremex.alarm.R.dimen.player_catalog_icon_with);
        drawableRight.setBounds(0, 0, drawableWidth, drawableWidth);
        buttonCatalog.setCompoundDrawables(null, null, drawableRight, null);

        speed1_0.setText(com.draremex.alarm.R.string.string_speed_1_0);
        speed1_5.setText(com.draremex.alarm.R.string.string_speed_1_5);
        speed2_0.setText(com.draremex.alarm.R.string.string_speed_2_0);

        // mediaPlayer is still null here, so this only updates the speed labels; onPrepared calls
        // changeSpeed again to apply the rate.
        changeSpeed(speedIndex);

        AudioManager mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值

        // The seek bar listener is attached later in initWidgetListener, so this setProgress does
        // not write the volume back to the stream.
        seekBarVolume.setProgress(currentVolume);

        if (videoDatas == null) {
            // Order matters: doInBackground reads uid from index 0 and moduleId from index 1.
            Integer params[] = new Integer[] {uid, moduleId};
            // From Honeycomb on, execute() runs tasks one at a time, so the thread-pool executor
            // is chosen to let this load run in parallel with other tasks.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                new LoadVideoDatasTask().execute(params); // android3.0版本前执行
            } else { // android3.0版本后运行
                new LoadVideoDatasTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            }
        } else {
            // Needs a non-empty list with videoIndex in range, since the title comes from
            // catalogDatas.get(videoIndex).
            catalogView.setDatas(catalogDatas, 10);
            catalogView.setSelected(videoIndex);
            textViewTitle.setText(catalogDatas.get(videoIndex).getCatalog());
            isShowGuide = false;
            playVideo(videoIndex);
        }
    }

    /**
     * Fetches the module's video list when none was passed in. Its uid and moduleId fields shadow
     * the activity's and are filled from the execute parameters. On a null result the spinner
     * stops and nothing plays.
     */
    public class LoadVideoDatasTask extends AsyncTask<Integer, Integer, ArrayList<VideoData>> {

        private DraremexWebDataManager draremexWebDataManager;

        private int uid = 0;

        private int moduleId = 0;

        /**
         * Runs off the main thread. draremexWebDataManager is created in onPreExecute on the main
         * thread before this runs.
         */
        @Override
        protected ArrayList<VideoData> doInBackground(Integer... params) {
            uid = params[0];
            moduleId = params[1];
            ModuleVideoData moduleVideoData =
                    draremexWebDataManager.getModuleVideoData(uid, moduleId, -1);
            // A null module response yields null, which onPostExecute treats as failure.
            return moduleVideoData != null ? moduleVideoData.getVideos() : null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            draremexWebDataManager = new DraremexWebDataManager(PlayerActivity.this, -1);
            startLoading();
        }

        @Override
        protected void onPostExecute(ArrayList<VideoData> result) {
            super.onPostExecute(result);
            stopLoading();
            videoDatas = result;
            if (videoDatas != null) {
                log.debug("onPostExecute success");
                // Rebuilds the catalog the same way initData does, then selects, titles and plays
                // the matched index.
                catalogDatas = new ArrayList<CatalogData>();
                for (int i = 0; i < videoDatas.size(); i++) {
                    VideoData videoData = videoDatas.get(i);
                    convert2Catalog(i, videoData);
                    if (videoData.getVideoId() == videoId) {
                        videoIndex = i;
                    }
                }
                catalogView.setDatas(catalogDatas, 10);
                catalogView.setSelected(videoIndex);
                textViewTitle.setText(catalogDatas.get(videoIndex).getCatalog());
                playVideo(videoIndex);
            }
        }
    }

    /**
     * Only URLs containing "_phone.m3u8" have a low-definition variant; the task checks it exists
     * and, if so, reveals the definition control.
     */
    private void getDefinitionInfo(String url) {
        if (url.lastIndexOf("_phone.m3u8") != -1) {
            new GetDefinitionTask().execute(new String[] {url});
        }
    }

    /**
     * Derives the low URL in the background, writes it to currentLowURL and checks with
     * HttpUtils.exist whether it can be fetched; the main thread shows rl_definition on success.
     */
    class GetDefinitionTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            currentLowURL = VideoUtils.getLowDefinitionURL(params[0]);
            return HttpUtils.exist(currentLowURL);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                setVisible(rl_definition);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Shows the spinner; stopLoading hides it, on buffering end, on error and after the list task.
     */
    private void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
    }

    /**
     * Attaches every listener; the widgets must already exist and, for the volume bar, already
     * hold their starting values.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWidgetListener() {

        catalogView.setOnCaltalogClickListener(new CatalogView.OnCaltalogClickListener() {

            @Override
            public void onClickPlay(final int index, int position) {
                buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_play);
                startLoading();
                pauseCountTime();
                // Saves before playVideo because the save uses the current videoIndex and player
                // position, both of which playVideo replaces.
                saveVideoRecord(videoIndex);
                if (isPlayLocalVideo) {
                    // Counterpart of the decodeVideo call playVideo makes on a downloaded file
                    // before playing it.
                    VideoUtils.encodeVideo(currentLocalVideoPath);
                }
                playVideo(index);
                // The click came from the open catalog, so this toggle closes it.
                onClickCatalog();
                // Runs after playVideo so it checks the newly chosen stream URL.
                getVideoDefinitionInfo();
            }

            @Override
            public void onClickDownload(int catalogIndex, int position) {
                CatalogData catalogData = catalogDatas.get(catalogIndex);
                if (catalogData != null) {
                    catalogData.getcStatu();
                }
            }
        });

        buttonBack.setOnClickListener(onClickListener);
        buttonPlay.setOnClickListener(onClickListener);
        textViewTitle.setOnClickListener(onClickListener);
        buttonCatalog.setOnClickListener(onClickListener);
        buttonVolume.setOnClickListener(onClickListener);
        buttonSpeed.setOnClickListener(onClickListener);
        button_definition.setOnClickListener(onClickListener);

        seekBarVideo.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBarVolume.setOnSeekBarChangeListener(onSeekBarChangeListener);
        // Being clickable, the controller bar consumes its own touches, so taps on it do not reach
        // root_layout's gesture handling.
        linearLayoutController.setOnClickListener(this);
        // 倍速设定
        speed1_0.setOnClickListener(onClickListenerSpeed);

        speed1_5.setOnClickListener(onClickListenerSpeed);

        speed2_0.setOnClickListener(onClickListenerSpeed);

        button_low_definition.setOnClickListener(onClickListenerDefinition);
        button_hight_definition.setOnClickListener(onClickListenerDefinition);

        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnSeekCompleteListener(this);
        videoView.setOnInfoListener(this);

        // The click listener makes root_layout clickable, so it keeps getting the move and up
        // events of a touch even though onDown returns false.
        root_layout.setOnClickListener(this); // 这2个主要辅助手势识别
        root_layout.setOnTouchListener(this);
    }

    /**
     * No-op when no watch time was counted. Builds a WatchLog from the current position in seconds
     * and stores it as the video's WatchRecord, so checkIsPlayFinish and onPrepared see it, then
     * uploads through UploadRecord; watchTime is reset only in the upload callbacks.
     */
    @TargetApi(11)
    private void saveVideoRecord(int catalogIndex) {
        if (watchTime == 0) {
            return;
        }
        VideoData videoData = videoDatas.get(catalogIndex);
        WatchLog watchLog = new WatchLog(Long.valueOf(videoData.getId()),
                videoData.getVideoId(), moduleId, videoData.getStart(),
                (int) (videoView.getCurrentPosition() / 1000), (int) watchTime,
                videoData.getWatchDuration(), System.currentTimeMillis());
        videoData.setWatchRecord(WatchRecord.fromWatchLog(watchLog));
        new UploadRecord(PlayerActivity.this, uid).startUpload(this, watchLog);
    }

    /**
     * Like saveVideoRecord but hands a one-element log list to UploadWatchLogService, used from
     * onPause; it also returns when no list is loaded.
     */
    private void saveVideoRecordWithService(int catalogIndex) {
        if (watchTime == 0) {
            return;
        }

        if (videoDatas == null) {
            return;
        }
        Intent intent = new Intent(this, UploadWatchLogService.class);
        VideoData videoData = videoDatas.get(catalogIndex);
        if (videoData != null) {

            int currentPos = (int) (videoView.getCurrentPosition() / 1000);

            WatchLog watchLog = new WatchLog(Long.valueOf(videoData.getId()),
                    videoData.getVideoId(), moduleId, videoData.getStart(),
                    (int) (videoView.getCurrentPosition() / 1000), (int) watchTime,
                    videoData.getWatchDuration(), System.currentTimeMillis());

            // An existing record keeps its start and only has its end moved to the current
            // position; a new record comes from the log.
            WatchRecord watchRecord = videoData.getWatchRecord();
            if (watchRecord != null) {
                videoData.getWatchRecord().setEnd(currentPos);
            } else {
                watchRecord = WatchRecord.fromWatchLog(watchLog);
                videoData.setWatchRecord(watchRecord);
            }
            ArrayList<WatchLog> watchLogs = new ArrayList<WatchLog>();
            watchLogs.add(watchLog);
            intent.putExtra(UploadWatchLogService.KEY_UID, uid);
            intent.putExtra(UploadWatchLogService.KEY_WATCH_LOGS, watchLogs);
            startService(intent);
            // The service reports nothing back here, so the counted time is cleared at once.
            watchTime = 0;
        }
    }

    /**
     * Starts the video at catalogIndex: a completed download found in the DB plays from its file,
     * otherwise the stream plays. A video judged already finished shows the completion dialog
     * instead of playing.
     */
    private void playVideo(int catalogIndex) {
        // 距上次调用不足500ms时不播放，避免重复调用播放方法
        if (System.currentTimeMillis() - lastPlayTime <= 500) {
            // The skipped call still reads the entry for its log line, so catalogIndex must be in
            // range.
            VideoData videoData = videoDatas.get(catalogIndex);
            Log.d(TAG, "play cancle " + videoData.getVideoName() + " " + videoData.getVideoUrl());
            return;
        }
        startLoading();
        hiddenPlayVideoFail();
        buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_play);
        lastPlayTime = System.currentTimeMillis();

        // Set before the source is checked, so a video with no URL still becomes the current
        // index.
        videoIndex = catalogIndex;
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        playingVideoData = videoDatas.get(catalogIndex);

        Uri uri;
        VideoData videoData = videoDatas.get(catalogIndex);
        // The DB is keyed by the ids as strings, e.g. module 592601 and video 42 give "592601" and
        // "42".
        DownloadInfo downloadInfo =
                dbController.query(moduleId + "", videoData.getVideoId() + "");
        // Only a download with status DONE plays locally; any other status falls through to
        // streaming.
        if (downloadInfo != null && downloadInfo.getStatus() == DownloadStatus.DONE) {
            VideoUtils.decodeVideo(downloadInfo.getPath());
            uri = Uri.parse(downloadInfo.getPath());

            currentLocalVideoPath = downloadInfo.getPath();
            isPlayLocalVideo = true;
            currentVideoURL = null;
            currentVideoId = downloadInfo.getVid();
            currentVideoUrl2 = downloadInfo.getPath();

            log.debug("playVideo local video:"
                    + downloadInfo.getId() + ":"
                    + downloadInfo.getName() + ":"
                    + downloadInfo.getPath());
        } else {
            if (videoData.getVideoUrl() == null
                    || TextUtils.isEmpty(videoData.getVideoUrl())) {
                log.debug("playVideo url null:"
                        + videoData.getId() + ":"
                        + videoData.getVideoName());
                return;
            }
            // Streaming clears the local-file state so onPause, back and the network callbacks
            // treat this video as online. Low definition plays this video's own low stream; a
            // video without a phone stream has none and plays its URL.
            currentVideoURL = videoData.getVideoUrl();
            // For a URL containing "_phone.m3u8" the low URL comes from
            // VideoUtils.getLowDefinitionURL; other URLs get null.
            currentLowURL = currentVideoURL.lastIndexOf("_phone.m3u8") != -1
                    ? VideoUtils.getLowDefinitionURL(currentVideoURL) : null;
            currentVideoUrl2 = currentLowURL;
            currentVideoId = videoData.getVideoId();
            isPlayLocalVideo = false;
            currentLocalVideoPath = null;
            // With low definition selected but no low URL, the main URL plays.
            if (isLow && currentLowURL != null) {
                uri = Uri.parse(currentLowURL);
            } else {
                uri = Uri.parse(videoData.getVideoUrl());
            }
        }
        log.debug("play " + playingVideoData.getVideoName() + " " + playingVideoData.getVideoUrl());

        showController();
        // When finished, no new URI is set and the previous source stays paused while the dialog
        // waits.
        if (checkIsPlayFinish(videoData)) {
            if (isPlayLocalVideo) {
                showPlayLocalVideoCompleteDialog();
            } else {
                showVideoDialog();
            }
        } else {
            videoView.setVideoURI(uri);
            videoView.start();

            textViewTitle.setText(videoDatas.get(catalogIndex).getVideoName());
            catalogView.setSelected(catalogIndex);
        }
    }

    /**
     * Times are in seconds. A saved end within 15 s of the length counts as finished: length 600,
     * end 590 gives 10 < 15, true. Otherwise a watch duration of at least 60 s must come within 15
     * s of the length: 590 of 600 gives true, 50 gives false.
     */
    public boolean checkIsPlayFinish(VideoData videoData) {
        // A video of unknown length never counts as finished.
        if (videoData.getVideoDuration() == null) {
            return false;
        }
        if (videoData.getWatchRecord() != null && videoData.getWatchRecord().getEnd() != null
                && videoData.getVideoDuration() - videoData.getWatchRecord().getEnd() < 15) {
            // 已经看完了
            return true;
        }
        if (videoData.getWatchDuration() == null) {
            return false;
        } else if (videoData.getWatchDuration() < 60) {
            return false;
        } else if (videoData.getVideoDuration() - videoData.getWatchDuration() > 15) {
            return false;
        }
        return true;
    }

    /**
     * Opens a watch interval. It sets the counter to 1 rather than adding, so several starts still
     * need only one pause to close it.
     */
    public void startCountTime() {
        synchronized (this) {
            startCount = 1;
            watchTimeBegin = System.currentTimeMillis();
        }
    }

    /**
     * Adds the speed-scaled elapsed seconds only when an interval is open. It uses the current
     * speedIndex, so a speed change must close the interval before switching, as
     * onClickListenerSpeed does.
     */
    public void pauseCountTime() {
        synchronized (this) {
            if (startCount > 0) {
                startCount -= 1;
                watchTime += getWatchTimeSpeed(speedIndex);
                watchTimeBegin = System.currentTimeMillis();
            }
        }
    }

    public void onClickPlay() {
        if (videoView.isPlaying()) {
            pausePlay();
        } else {
            startPlayer();
        }
    }

    /**
     * stopPlayback releases the current source, so playing again needs playVideo to set a URI.
     */
    public void stopPlay() {
        log.debug("stopPlay");
        videoView.stopPlayback();
        buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_play);
        pauseCountTime();
    }

    /**
     * 重新播放
     */
    public void rePlay() {
        playVideo(videoIndex);
    }

    /**
     * Clears isPause so loading timeouts may show the failure screen again, and starts a watch
     * interval.
     */
    private void startPlayer() {
        isPause = false;
        videoView.start();
        buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_pause);
        startCountTime();
    }

    /**
     * Marks a user pause so showLoadingError leaves the screen alone, and closes the watch
     * interval.
     */
    private void pausePlay() {
        log.debug("pausePlay");
        isPause = true;
        videoView.pause();
        buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_play);
        pauseCountTime();
    }

    /**
     * speedIndex must be 0, 1 or 2 to index speedsFloat. All speed buttons go white, the chosen
     * one gets the highlight color, and the rate reaches the player only once onPrepared has
     * stored it.
     */
    public void changeSpeed(int speedIndex) {
        speed1_0.setTextColor(getResources().getColor(android.R.color.white));
        speed1_5.setTextColor(getResources().getColor(android.R.color.white));
        speed2_0.setTextColor(getResources().getColor(android.R.color.white));
        this.speedIndex = speedIndex;
        switch (speedIndex) {
            case 0:
                buttonSpeed.setText(com.draremex.alarm.R.string.string_speed_1_0);
                speed1_0.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
                break;
            case 1:
                buttonSpeed.setText(com.draremex.alarm.R.string.string_speed_1_5);
                speed1_5.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
                break;
            case 2:
                buttonSpeed.setText(com.draremex.alarm.R.string.string_speed_2_0);
                speed2_0.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
                break;
            default:
                break;
        }
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speedsFloat[speedIndex]);
        }
    }

    /**
     * Whole elapsed seconds times the speed factor. Division truncates before scaling: 10.9 s at
     * index 1 is 10 * 1.5 = 15. It also moves watchTimeBegin to now, so each interval is counted
     * once.
     */
    private int getWatchTimeSpeed(int speed) {
        int watchTime = (int) ((((System.currentTimeMillis() - watchTimeBegin)) / 1000) * speedsFloat[speed]);
        watchTimeBegin = System.currentTimeMillis();
        return watchTime;
    }

    /**
     * Toggles the catalog and swaps the button's icon and color between collapsed and expanded.
     */
    public void onClickCatalog() {
        if (catalogView.isShown()) {
            Drawable drawableRight =
                    getResources().getDrawable(com.draremex.alarm.R.drawable.catelog_normal);
            int drawableWidth = getResources()
                    .getDimensionPixelSize(com.draremex.alarm.R.dimen.player_catalog_icon_with);
            drawableRight.setBounds(0, 0, drawableWidth, drawableWidth);
            buttonCatalog.setCompoundDrawables(null, null, drawableRight, null);
            buttonCatalog.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_5));
            catalogView.setVisibility(View.INVISIBLE);
        } else {
            Drawable drawableRight =
                    getResources().getDrawable(com.draremex.alarm.R.drawable.catelog_expand);

            int drawableWidth = getResources()
                    .getDimensionPixelSize(com.draremex.alarm.R.dimen.player_catalog_icon_with);
            drawableRight.setBounds(0, 0, drawableWidth, drawableWidth);
            buttonCatalog.setCompoundDrawables(null, null, drawableRight, null);
            buttonCatalog.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
            catalogView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Back first closes the catalog or speed panel and stops there; the volume panel is also
     * hidden but does not stop it. Otherwise, once a video has been chosen, it closes the watch
     * interval, stores a WatchLog locally, returns it as the result and finishes.
     */
    public void onClickBack() {
        boolean flag = false;
        if (catalogView.isShown()) {
            onClickCatalog();
            flag = true;
        }
        if (linearLayoutSpeed.isShown()) {
            linearLayoutSpeed.setVisibility(View.INVISIBLE);
            flag = true;
        }
        if (linearLayoutVolume.isShown()) {
            setInvisible(linearLayoutVolume);
        }

        if (flag == false) {
            pauseCountTime();

            if (playingVideoData != null) {
                // The log's start is the end of the saved record, or 0 without one.
                end = 0;
                if (playingVideoData.getWatchRecord() != null
                        && playingVideoData.getWatchRecord().getEnd() != null) {
                    end = playingVideoData.getWatchRecord().getEnd();
                }
                // The total watch duration is 0 when unknown, else the prior total plus this
                // session: 120 s before and 30 s now give 150.
                WatchLog watchLog =
                        new WatchLog(Long.valueOf(playingVideoData.getId()),
                                playingVideoData.getVideoId(),
                                moduleId, end,
                                (int) (videoView.getCurrentPosition() / 1000), (int) watchTime,
                                playingVideoData.getWatchDuration() == null ? 0 : playingVideoData
                                        .getWatchDuration() + (int) watchTime,
                                System.currentTimeMillis());
                Intent intent = new Intent();
                // Stored under the uid from DataCenter, not the uid field read from the extras.
                DraremexLocalDataManager localDataManager = DraremexLocalDataManager.getInstance(
                        getApplicationContext(),
                        DataCenter.getUid(getApplicationContext()));
                localDataManager.insertWatchLog(watchLog);
                if (watchLog.getDuration() > 0) {
                    intent.putExtra(KEY_WATCH_LOG, watchLog);
                }
                if (isPlayLocalVideo) {
                    intent.putExtra(PlayerActivity.KEY_VIDEO_PATH, currentLocalVideoPath);
                }
                setResult(RESULT_OK, intent);

                // finish() leads to onPause; this flag stops it from sending the same time again
                // through the service.
                doNotSaveOnPause = true;
                finish();
            }
        }
    }


    public void onClickVolum() {
        if (linearLayoutVolume.isShown()) {
            hideMiniController(linearLayoutVolume);
        } else {
            showMiniController(linearLayoutVolume);
        }
    }

    public void onClickSpeed() {
        if (linearLayoutSpeed.isShown()) {
            hideMiniController(linearLayoutSpeed);
        } else {
            showMiniController(linearLayoutSpeed);
        }
    }

    /**
     * Routes clicks by the BUTTON tag; any view given this listener must carry such a tag or the
     * cast fails.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch ((BUTTON) v.getTag()) {
                case BUTTON_BACK:
                    onClickBack();
                    break;
                case BUTTON_CATALOG:
                    onClickCatalog();
                    break;
                case BUTTON_PLAY:
                    onClickPlay();
                    break;
                case BUTTON_VOLUM:
                    onClickVolum();
                    break;
                case BUTTON_SPEED:
                    onClickSpeed();
                    break;
                case BUTTON_TITLE:
                    // 点击标题等同于点击返回
                    onClickBack();
                    break;
                case BUTTON_DEFINITION:
                    onClickDefinition();
                    break;
                default:
                    break;
            }
        }
    };

    /* 滑动调节音量与进度 */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            firstScroll = false;
            // The seek happens only when the drag actually moved the target away from the player's
            // position.
            if (!isPlayError() && GESTURE_FLAG == GESTURE_MODIFY_PROGRESS
                    && palyerCurrentPosition != videoView.getCurrentPosition()) {
                log.debug("seek to video = " + palyerCurrentPosition);
                videoView.seekTo(palyerCurrentPosition);
                startCountDown();
            } else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME && !isShowController) {
                // 如果之前的按钮点击的时候是显示的这里不隐藏
                linearLayoutVolume.setVisibility(View.INVISIBLE);
            }
            // A release without any scroll counts as a tap.
            if (!isScroll) {
                showHideController();
            }

            if (catalogView.isShown()) {
                onClickCatalog();
            }

            // A horizontal drag makes the controller bar visible; it is hidden again when the
            // controllers were not shown before.
            if (!isShowController) {
                setInvisible(linearLayoutController);
            }
            isScroll = false;
            GESTURE_FLAG = 0;
        }
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * The title bar's visibility stands for the whole controller state.
     */
    private void showHideController() {
        if (!linearLayoutTitle.isShown()) {
            showController();
        } else {
            hideController();
        }
    }

    /**
     * When a speed, hint or definition panel is open, those panels fade out and the controllers
     * are shown again with a fresh countdown, so the first timeout or tap closes panels and the
     * next hides the bars. An open catalog likewise keeps the bars up.
     */
    private void hideController() {
        isShowController = false;

        boolean isCancleHide = false;
        if (linearLayoutTitle.isShown()) {
            if (catalogView.isShown()) {
                isCancleHide = true;
            }
            if (linearLayoutSpeed.isShown()) {
                isCancleHide = true;
                hideMiniController(linearLayoutSpeed);
            }
            if (tv_loading_hint.isShown()) {
                isCancleHide = true;
                hideMiniController(tv_loading_hint);
            }
            if (linearlayout_definition.isShown()) {
                isCancleHide = true;
                hideMiniController(linearlayout_definition);
            }
            if (isCancleHide) {
                showController();
            } else {
                // clearAnimation stops a still-running slide-in so the slide-out starts from the
                // current state; the out-animation listeners set the bars invisible when done.
                linearLayoutTitle.clearAnimation();
                linearLayoutTitle.startAnimation(titleOutAnimation);
                linearLayoutController.clearAnimation();
                linearLayoutController.startAnimation(controllerOutAnimation);
                linearLayoutVolume.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only an INVISIBLE view is shown; a GONE view stays gone.
     */
    private void showMiniController(View v) {
        if (v.getVisibility() == View.INVISIBLE) {
            v.setVisibility(View.VISIBLE);
            v.clearAnimation();
            v.startAnimation(miniControllorShowAnimation);
        }
    }

    /**
     * The view is made invisible at once; a parent still draws a child while an animation is
     * attached, so the fade plays and the view stays hidden afterwards.
     */
    private void hideMiniController(View v) {
        v.setVisibility(View.INVISIBLE);
        v.clearAnimation();
        v.startAnimation(miniControllorHideAnimation);
    }

    /**
     * Marks the controllers shown and restarts the 10 s countdown each call; the slide-in runs
     * only when the title is hidden.
     */
    private void showController() {
        isShowController = true;
        startCountDown();
        if (!linearLayoutTitle.isShown()) {
            linearLayoutTitle.setVisibility(View.VISIBLE);
            linearLayoutController.setVisibility(View.VISIBLE);
            linearLayoutTitle.clearAnimation();
            linearLayoutTitle.startAnimation(titleInAnimation);
            linearLayoutController.clearAnimation();
            linearLayoutController.startAnimation(controllerInAnimation);
            linearLayoutVolume.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ten one-second ticks refresh the time label and seek bar unless a drag is in progress, then
     * the controllers hide. Time display is refreshed only by these ticks and by drag or seek bar
     * messages.
     */
    private void startCountDown() {
        stopCountDown();
        showCountDownTimer = new CountDownTimer(10 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isScroll) {
                    updateTimeInfo();
                    updateSeekbarInfo();
                }
            }

            @Override
            public void onFinish() {
                hideController();
                isShowController = false;
            }
        }.start();
    }

    private void stopCountDown() {
        if (showCountDownTimer != null) {
            showCountDownTimer.cancel();
        }
    }

    /**
     * Reads the player position in milliseconds and shows it as minutes and seconds.
     */
    private void updateTimeInfo() {
        long timeNow = videoView.getCurrentPosition();
        log.debug("updateTimeInfo timeNow:" + timeNow + ",Duration:" + getVideoDuration());
        refreshTimeNow(timeNow);
    }

    private void refreshTimeNow(long timeNow){
        textViewNow.setText(getTimeInfo(timeNow));
    }

    /**
     * Copies the player position into palyerCurrentPosition, so a drag starts from where playback
     * is.
     */
    private void updateSeekbarInfo() {
        int progress = 0;
        if (videoView != null) {
            progress = (int) videoView.getCurrentPosition();
        }
        if (seekBarVideo != null) {
            seekBarVideo.setProgress(progress);
            palyerCurrentPosition = progress;
            log.debug("updateSeekbarInfo progress:" + progress + ",maxProgress:" + seekBarVideo.getMax());
        }
    }

    /**
     * Formats milliseconds as HH:mm:ss of a Date, then folds hours into minutes: 3,725,000 ms
     * gives 01:02:05, so 62 minutes and "62:05". Minutes and seconds below 10 get a leading zero.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTimeInfo(long time) {
        SimpleDateFormat stringDate = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        stringDate.setTimeZone(TimeZone.getTimeZone("GTM+0"));
        String dateString = stringDate.format(new Date(time));
        if (dateString != null && !"".equals(dateString)) {
            String[] split = dateString.split(":");
            if (split != null && split.length > 0) {
                String hourTemp = split[0];
                String minTemp = split[1];
                String secTemp = split[2];
                int hour = Integer.valueOf(hourTemp);
                int min = Integer.valueOf(minTemp);
                int sec = Integer.valueOf(secTemp);
                min += hour * 60;
                // 不足两位时补0
                if (String.valueOf(min).length() < 2) {
                    hourString = "0" + min;
                } else {
                    hourString = String.valueOf(min);
                }
                if (String.valueOf(sec).length() < 2) {
                    secString = "0" + sec;
                } else {
                    secString = String.valueOf(sec);
                }
                Logs.d(TAG_TIME, "2," + hourString + ":" + secString);
                return hourString + ":" + secString;
            }
        }
        // Returned when formatting yields an empty string.
        return "00:00";
    }

    /**
     * Queues the position for refreshTimeNow through the handler instead of setting the label
     * directly.
     */
    private void updateTimeNow(int fSeconds) {
        handler.sendMessage(handler.obtainMessage(UPDATE_TIME_NOW, fSeconds));
    }

    private void setInvisible(View v) {
        v.setVisibility(View.INVISIBLE);
    }

    private void setGone(View v) {
        v.setVisibility(View.GONE);
    }

    private void setVisible(View v) {
        v.setVisibility(View.VISIBLE);
    }

    // 滑动音量与进度调节事件的控制引用
    @Override
    public boolean onDown(MotionEvent e) {
        firstScroll = true;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * The first scroll of a touch picks horizontal (seek) or vertical (volume) by comparing the
     * two distances. The platform reports distance as previous minus current, so a positive
     * distanceX means the finger moved left.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isScroll = true;
        if (firstScroll) {
            if (Math.abs(distanceX) >= Math.abs(distanceY)) {// 手势向左右移动
                setVisible(linearLayoutController);
                GESTURE_FLAG = GESTURE_MODIFY_PROGRESS;
            } else {
                setVisible(linearLayoutVolume);
                GESTURE_FLAG = GESTURE_MODIFY_VOLUME;
            }
        }
        if (GESTURE_FLAG == GESTURE_MODIFY_PROGRESS) {
            if (!isPlayError() && Math.abs(distanceX) > Math.abs(distanceY)) {// 左右移动大于上下移动
                stopCountDown();
                // Leftward drags rewind by 1000 ms per event but stop once the target is below
                // 1000, so it never goes negative.
                if (distanceX >= DensityUtil.dip2px(this, STEP_PROGRESS)) {// 快退，用步长控制改变速度，可微调
                    if (palyerCurrentPosition >= MODITY_STEP_PROCESS) {
                        palyerCurrentPosition -= MODITY_STEP_PROCESS;
                    }
                } else if (distanceX <= -DensityUtil.dip2px(this, STEP_PROGRESS)) {
                    // 快进
                    if (palyerCurrentPosition <= this.getVideoDuration()) {
                        // Forward steps are added while the target is within the duration, so it
                        // can pass the end by up to one step: duration 60,000 and target 59,500
                        // give 60,500.
                        palyerCurrentPosition += MODITY_STEP_PROCESS;
                    }
                }
                log.debug("seek to progress = " + palyerCurrentPosition);
                seekBarVideo.setProgress(palyerCurrentPosition);
                updateTimeNow(palyerCurrentPosition);
            }
        }
        // 上下滑动
        else if (GESTURE_FLAG == GESTURE_MODIFY_VOLUME) {// 上下移动改变声音
            // Re-read on every event so volume changed elsewhere is picked up before stepping.
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前系统音量
            if (Math.abs(distanceY) > Math.abs(distanceX)) {// 上下移动
                if (distanceY >= DensityUtil.dip2px(this, STEP_VOLUME)) {// 音量调大,注意横屏时的坐标体系,尽管左上角是原点，但横向向上滑动时distanceY为正
                    if (currentVolume < maxVolume) {// 为避免调节过快，distanceY应大于一个设定值
                        currentVolume++;
                    }
                } else if (distanceY <= -DensityUtil.dip2px(this, STEP_VOLUME)) {
                    if (currentVolume > 1) { // 音量调小
                        currentVolume--;
                    }
                }
                // This setProgress also fires onProgressChanged, which sets the same volume again.
                seekBarVolume.setProgress(currentVolume);
                setVolume(currentVolume);
            }
        }
        // Only the first scroll of a touch may pick the direction; GESTURE_FLAG keeps it until
        // release.
        firstScroll = false;
        return false;
    }

    /**
     * Flags of 0 set the volume without showing the system volume UI.
     */
    private void setVolume(int currentVolume) {
        Logs.d(TAG_EVENT, "volume:" + currentVolume);

        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Starting to drag stops the countdown so its ticks do not move the thumb; releasing seeks and
     * restarts it.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // A video that was playing goes on playing after the seek.
            boolean wasPlaying = videoView.isPlaying();
            // Pauses before seeking; the state read just before decides whether to start again.
            videoView.pause();
            log.debug("pause play in onStopTrackingTouch");
            if (seekBar.equals(seekBarVideo)) {
                long progress = seekBar.getProgress();
                if (isPlayError() == false) {
                    if (videoView.getCurrentPosition() != progress) {
                        log.debug("seek to video = " + progress);
                        videoView.seekTo(progress);
                    }
                }

            }
            if (wasPlaying) {
                videoView.start();
            }
            startCountDown();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopCountDown();
        }

        // Any change of the volume bar, including programmatic ones, sets the stream volume. For
        // the video bar only user drags update the time label, so the countdown's own setProgress
        // calls are ignored here.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (seekBar.equals(seekBarVolume)) {
                setVolume(progress);
            }
            if (seekBar.equals(seekBarVideo)) {
                if (fromUser) {

                    updateTimeNow(progress);
                }
            }

        }
    };

    /**
     * Closes the watch interval at the old rate, switches, and opens a new one: 20 s at 1.0 adds
     * 20, then 10 s at 2.0 later adds 20.
     */
    private View.OnClickListener onClickListenerSpeed = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            pauseCountTime();
            if (v.equals(speed1_0)) {
                speedIndex = 0;
            }
            if (v.equals(speed1_5)) {
                speedIndex = 1;
            }
            if (v.equals(speed2_0)) {
                speedIndex = 2;
            }
            changeSpeed(speedIndex);
            startCountTime();
            hideMiniController(linearLayoutSpeed);
        }
    };

    /**
     * Toggles the definition panel with the fade animations.
     */
    protected void onClickDefinition() {
        if (linearlayout_definition.isShown()) {
            hideMiniController(linearlayout_definition);
        } else {
            showMiniController(linearlayout_definition);
        }
    }

    /**
     * Pauses, saves the current position as the video's record, sets the chosen definition and
     * replays the same index, which picks the matching URL and resumes in onPrepared at the saved
     * end. With no counted time nothing is saved, and playback resumes at the older record end, or
     * 0.
     */
    private View.OnClickListener onClickListenerDefinition = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // pausePlay below calls pauseCountTime again; that second call adds nothing because
            // the interval is already closed.
            pauseCountTime();
            pausePlay();
            saveVideoRecord(videoIndex);
            switch (v.getId()) {
                case R.id.button_hight_definition:
                    isLow = false;
                    button_definition.setText(R.string.hight_definition);
                    button_low_definition.setTextColor(getResources().getColor(
                            android.R.color.white));
                    button_hight_definition.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
                    break;
                case R.id.button_low_definition:
                    isLow = true;
                    button_definition.setText(R.string.fluency);
                    button_hight_definition.setTextColor(getResources().getColor(
                            android.R.color.white));
                    button_low_definition.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
                    break;
                default:

                    break;
            }
            hideMiniController(linearlayout_definition);
            // playVideo ignores calls within 500 ms of the previous accepted one, so a definition
            // change that soon does not replay.
            playVideo(videoIndex);
        }
    };

    /**
     * Hides the spinner; the startup logo is hidden only on the first call.
     */
    private void stopLoading() {
        loadingView.stopLoading();
        loadingView.setVisibility(View.INVISIBLE);
        log.debug("stopLoading");
        if (isFirst) {
            log.debug("hidden iv_loading_logo");
            iv_loading_logo.setVisibility(View.INVISIBLE);
            isFirst = false;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // onBufferingUpdate会频繁回调，超时定时器只在未创建时创建
        if (timer == null || timerTask == null) {
            // Once created, the timer and task stay set until showLoadingError clears them, so
            // later buffering updates do not schedule another.
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    // A video that is playing by then loaded in time; nothing is reported, and
                    // the spent timer stays so none is made again.
                    if (videoView.isPlaying()) {
                        return;
                    }
                    // Still not playing after 60 s: a timeout report is sent and the main thread
                    // decides in showLoadingError whether to show the failure screen.
                    ErrorUtils.uploadError(DataCenter.getUid(PlayerActivity.this) + "",
                            currentVideoId + "", "视频播放", "timout", currentVideoURL,
                            currentDownloadSpeed + "");
                    handler.sendEmptyMessage(SHOW_LOADDING_ERROR);
                }
            };

            timer = new Timer();
            timer.schedule(timerTask, MAX_LOADING_TIME);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
    }

    /**
     * The case labelled "not found" is reported with code "404" and all others with "-1", each
     * with a toast. Then the spinner stops, the watch interval closes and the failure screen is
     * considered; returning true marks the error handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case 1: // 视频未找到
                ToastAlone.showToast(this, "视频未找到,请联系客服", 1);
                ErrorUtils.uploadError(DataCenter.getUid(PlayerActivity.this) + "",
                        currentVideoId + "", "视频播放", "404", currentVideoURL, currentDownloadSpeed + "");
                break;
            default:
                ErrorUtils.uploadError(DataCenter.getUid(PlayerActivity.this) + "",
                        currentVideoId + "", "视频播放", "-1", currentVideoURL, currentDownloadSpeed + "");
                ToastAlone.showToast(this, "视频播放失败,请联系客服", 1);
                break;
        }
        Logs.d(TAG, "onError:" + what + " extra:" + extra);
        log.error("onError:" + what + " extra:" + extra + ":" + playingVideoData.getId() + ":"
                + playingVideoData.getVideoName());
        stopLoading();
        pauseCountTime();

        showLoadingError();
        return true;
    }

    /**
     * Keeps the player for speed changes, takes the duration from the player, not the VideoData,
     * for the seek bar and label, starts counting, applies the speed, and seeks to the saved
     * record end.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Logs.d(TAG, "onPrepared");
        log.debug("onPrepared");
        mediaPlayer = mp;
        videoView.setVideoQuality(10);
        buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_pause);
        float mediaDuration = mp.getDuration();
        long duration = (playingVideoData.getVideoDuration() == null ? 0
                : playingVideoData.getVideoDuration()) * 1000L;

        setVideoDuration((long) mediaDuration);

        log.debug("video duration :" + duration + ",mp duration:" + mediaDuration);

        textViewDuration.setText(getTimeInfo(getVideoDuration()));
        seekBarVideo.setMax((int) getVideoDuration());
        startCountTime();
        changeSpeed(speedIndex);

        // Uses videoIndex, which playVideo set together with playingVideoData, so both name the
        // same entry.
        VideoData videoData = videoDatas.get(videoIndex);
        if (videoData != null) {
            WatchRecord watchRecord = videoData.getWatchRecord();
            if (watchRecord != null) {
                int watchEnd = watchRecord.getEnd() == null ? 0 : watchRecord.getEnd();
                int videoDiration =
                        videoData.getVideoDuration() == null ? 0 : videoData.getVideoDuration();
                // 观看结束位置超过视频长度时，重设为视频长度
                if (watchEnd >= videoDiration && videoData.getWatchRecord() != null) {
                    // A saved end at or past the known length is clamped to it: length 600 and end
                    // 610 give 600.
                    videoData.getWatchRecord().setEnd(
                            videoData.getVideoDuration() != null ? videoData.getVideoDuration() : 0);
                }
                int seekEnd = watchRecord.getEnd() == null ? 0 : watchRecord.getEnd();
                log.debug("onPrepared seekTo:" + seekEnd * 1000);
                // Record ends are seconds and the player seeks in milliseconds: end 75 gives
                // 75,000.
                videoView.seekTo(seekEnd * 1000);
            }
        }
        // The spinner shows after preparing; the buffering-end event or an error hides it.
        startLoading();
    }

    /**
     * Milliseconds, as reported by the player in onPrepared; 0 before the first prepare.
     */
    private long getVideoDuration() {
        return playerDuration;
    }

    private void setVideoDuration(long duration) {
        playerDuration = duration;
    }

    /**
     * Closes the watch interval and uploads the record before asking what to play next.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        log.debug("onCompletion");
        pauseCountTime();
        saveVideoRecord(videoIndex);
        if (isPlayLocalVideo) {
            showPlayLocalVideoCompleteDialog();
        } else {
            showVideoDialog();
        }
    }

    /**
     * A local video's completion offers going back, which finishes, or replaying it from the start
     * through startCurrentPlay; the dialog cannot be dismissed otherwise.
     */
    private void showPlayLocalVideoCompleteDialog() {
        log.debug("showVideoDialog");
        alertPlayLocalVideoDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.play_local_video_next_hint)
                .setCancelable(false)
                .setNegativeButton(R.string.play_return, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                }).setPositiveButton(R.string.continue_play, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startCurrentPlay();
                    }
                }).create();
        alertPlayLocalVideoDialog.show();
    }

    /**
     * Plays the next index when there is one; at the last video a dialog offers replaying it or
     * leaving, and leaving marks the module as completed for ModuleVideoActivity.
     */
    private void startNextPlay() {
        log.debug("startNextPlay");
        if (videoDatas == null) {
            log.debug("videoDatas is null in startNextPlay method");
        }
        // Needs a loaded list; the null check above only logs.
        if (videoIndex < videoDatas.size() - 1) {
            videoIndex += 1;
            playVideo(videoIndex);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.play_current_not_video).setCancelable(false)
                    .setPositiveButton(R.string.play_replay, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            startCurrentPlay();
                        }
                    }).setNegativeButton(R.string.play_return, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            finish();
                            ModuleVideoActivity.isModulePlayComplete = true;
                            log.debug("startNextPlay cancel");
                        }
                    }).create();
            dialog.show();
        }
    }

    /**
     * The negative button replays the current video from the start and the positive one moves to
     * the next.
     */
    private void showVideoDialog() {
        log.debug("showVideoDialog");
        alertDialog = new AlertDialog.Builder(this).setMessage(R.string.play_next_hint)
                .setCancelable(false)
                .setNegativeButton(R.string.user_center_set_mobile_use_cancle,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                startCurrentPlay();
                            }
                        }).setPositiveButton(R.string.play_next_continue, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startNextPlay();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Clearing the record and setting the watch duration to 0 makes checkIsPlayFinish return false
     * and keeps onPrepared from seeking, so the video replays from 0.
     */
    private void startCurrentPlay() {
        log.debug("startCurrentPlay");
        if (videoDatas == null) {
            log.debug("video datas is null");
            return;
        }
        VideoData videoData = videoDatas.get(videoIndex);
        if (videoData != null) {
            videoData.setWatchRecord(null);
            videoData.setWatchDuration(0);
            log.debug("startCurrentPlay:" + videoData.getId() + ":" + videoData.getVideoName());
        }
        playVideo(videoIndex);
    }

    /**
     * Buffering start pauses a playing video, closes the watch interval, may show the slow-loading
     * hint and arms a fresh 60 s timeout; buffering end hides the spinner, resumes a video paused
     * by buffering and reopens the interval. Returns false in every case.
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        Logs.d(TAG, "what:" + what + " extra:" + extra);
        log.debug("onInfo,what:" + what + ",extra:" + extra);
        switch (what) {
            case -110:
                Logs.d(TAG, "");
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                Logs.d(TAG, "TRACK_LAGGING:" + extra);
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                isBuffer = true;
                startLoading();

                if (videoView.isPlaying()) {
                    videoView.pause();
                    buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_play);
                    pauseWithBuffer = true;
                }
                pauseCountTime();

                if (!isFirst && !isLow && !isUserTouchOff) {
                    setVisible(tv_loading_hint);
                }

                // Checked after the pause above; any earlier timer and task are cancelled so a
                // single timeout stays pending.
                if (!videoView.isPlaying()) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    if (timerTask != null) {
                        timerTask.cancel();
                    }

                    timerTask = new TimerTask() {

                        @Override
                        public void run() {
                            // The error is posted only if buffering has not ended by the time the
                            // timer fires.
                            if (isBuffer) {
                                handler.sendEmptyMessage(SHOW_LOADDING_ERROR);
                            }
                        }
                    };

                    timer = new Timer();
                    timer.schedule(timerTask, MAX_LOADING_TIME);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                isBuffer = false;
                stopLoading();
                if (pauseWithBuffer) {
                    videoView.start();
                    buttonPlay.setImageResource(com.draremex.alarm.R.drawable.player_pause);
                }
                startCountTime();
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                Logs.d(TAG, "NOT_SEEKABLE:" + extra);
                break;
            case 901: // 下载速率变化
                Logs.d(TAG, "download rate:" + extra);
                // Kept for the error reports sent from onError and the loading timeout.
                currentDownloadSpeed = extra;
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void uploadBegin() {

    }

    /**
     * Clears the counted time after UploadRecord finishes, so the next save only counts time
     * watched since.
     */
    @Override
    public void uploadSuccess() {
        watchTime = 0;
    }

    @Override
    public void uploadPercentUpdate(int percent, int uploadType) {

    }

    /**
     * A code of -1 shows the generic upload-failure text, any other code the server's message; the
     * counted time is dropped either way.
     */
    @Override
    public void uploadFail(int errorCode, String errorMessage) {
        log.debug("uploadFail:" + errorCode + ":" + errorMessage);
        if (errorCode == -1) {
            Toast.makeText(PlayerActivity.this,
                    com.draremex.alarm.R.string.string_upload_watch_log_fail,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(PlayerActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
        }
        watchTime = 0;
    }

    /**
     * Supplies the buffer percentage as text to the loading view, or an empty string without a
     * player.
     */
    @Override
    public String getExtraInfo() {
        return videoView != null ? "" + videoView.getBufferPercentage() : "";
    }

    /**
     * Counterpart of the registration in initData.
     */
    @Override
    protected void onDestroy() {
        NetworkListener.unRegisterNetworkListener();
        super.onDestroy();
    }

    /**
     * Affects only streams: without the user's mobile-data permission the failure screen appears
     * with refresh disabled, otherwise a toast warns that mobile data is in use.
     */
    @Override
    public void onMobileNetworkAvailable() {
        if (isPlayLocalVideo == false) {
            Logs.d("onMobileNetworkAvailable");
            boolean isUse234gEnable = LocalPreferencesDataCenter.getUseIn3GEnable(this);
            if (isUse234gEnable == false) {
                showDisable234gPlay();
            } else {
                ToastAlone.showToast(this, R.string.current_use_234g, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Re-enables the refresh button that mobile-network handling disabled.
     */
    @Override
    public void onWIFINetworkAvailable() {
        Logs.d("network_status","wifi");
        Logs.d("onWIFINetworkAvailable");
        // 允许点击刷新重新播放
        bt_loading_refresh.setEnabled(true);
    }

    /**
     * Only logs; playback is left to the loading timeouts and error callbacks.
     */
    @Override
    public void onNetworkUnavailable() {
        Logs.d("network_status","not network");
        Logs.d("onNetworkUnavailable");
    }
}
