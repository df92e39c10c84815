/*
 * Shows the exam questions of one subject one at a time. The questions are read from the local
 * database through dbController and shown in a single-choice or question-and-answer fragment
 * inside frame_main. On create, intent extras decide whether to resume from a saved do-log or
 * browse-log position, or first run LoadExamTask to fetch questions from the server into the
 * database. currentPosition holds the id of the shown exam. Navigation queries the neighbours of
 * that id, restores any saved answer and then calls changeMain to swap the fragment. The title
 * bar's left and right callbacks switch between normal practice and error review, each with its
 * own saved position, and the logs are written back as the user answers, switches or leaves.
 */
package com.draremex.app.Exam.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevia.android.downloader.utils.Logs;
import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.exam.ErrorExamLog;
import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Data.exam.ExamBrowserLog;
import com.draremex.app.Data.exam.ExamDoLog;
import com.draremex.app.Data.exam.ExamSubject;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Exam.Fragment.QuestionAndAnswerExamFragment;
import com.draremex.app.Exam.Fragment.SingleSelectionExamFragment;
import com.draremex.app.Exam.View.OptionView;
import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.Fragment.SubjectFragment;
import com.draremex.app.Main.View.DownloadLoadingView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;
import com.draremex.app.util.SPUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExamAcitivty extends BaseActivity implements
		OptionView.OnOptionClickListener, TitleBar.OnBackClickListener,
		TitleBar.OnTitleBarCheckChangeListener, View.OnClickListener,
		TitleBar.OnRightButtonClickListener {
	/**
	 * Intent extra keys read by getDatas: DATA carries the subject id, UPDATE_TIME the time stored
	 * after a successful fetch, and ID the category sent with the server request.
	 */
	public static final String DATA = "DATA";
	public static final String UPDATE_TIME = "UPDATE_TIME";
	public static final String ID = "ID";
	public static final String IS_DOWNLOAD = "BDATA";
	public static final String IS_NEW = "BDATA1";
	public static final String IS_BROWSER = "BDATA2";
	/**
	 * NUM fills num, the total shown in the error-rate text, and EXAM_SUBJECT supplies examSubject
	 * for the update check.
	 */
	public static final String NUM = "BDATA3";
	public static final String EXAM_SUBJECT = "BDATA4";
	public static final String EXAM_UPDATE = "EXAM_UPDATE";
	private LinearLayout ll_title;
	private LinearLayout ll_footer;
	private TitleBar titleBar_module_video;
	private Button bt_previous;
	private Button bt_next;
	private Button bt_controll;
	private Button bt_empty_click_refresh;
	private LinearLayout ll_root;
	private LinearLayout ll_exam_root;
	private RelativeLayout ll_exam_hint;
	private ImageView tv_empty_hint_icon;
	private TextView tv_empty_hint_text;
	private QuestionAndAnswerExamFragment questionAndAnswerExamFragment;
	private SingleSelectionExamFragment singleSelectionExamFragment;
	private long subjectId;
	/**
	 * Drawable ids set by initStyle for the current day or night theme; refreshMainData shows
	 * zhenti for past-paper exams and moni for the rest.
	 */
	private int moni;
	private int zhenti;
	private List<Exam> exams;
	private int categoryId;
	private long updateTime;
	private RatingBar taxiLevel;
	private TextView tv_type_inner;
	private ImageView iv_type;
	/**
	 * 是否新加载数据，标准机制更新后使用
	 */
	private boolean isNew;
	private AlertDialog redoExamDialog;
	private boolean isDownload;
	private AlertDialog alertDialog;
	/**
	 * 是否是标准机制更新
	 */
	private boolean isExamUpdate;// 标准机制更新
	/**
	 * 是否是顺序浏览
	 */
	private boolean isBrowser;
	/**
	 * true:单选,false:问答
	 */
	private boolean isSingleSelection;
	/**
	 * Defaults to 1 when the NUM extra is absent.
	 */
	private long num;
	/**
	 * Id of the exam on screen, or -1 for "before the first exam"; every neighbour query in
	 * showNextExam and showPreviousExam starts from this value.
	 */
	private long currentPosition;
	/**
	 * Practice position held here while error review is shown, and restored by onLeftClick.
	 */
	private long examCurrentPosition;
	/**
	 * Error-review position, or -1 when no saved error log or error do-log exists.
	 */
	private long errorExamCurrentPosition;
	private Exam currentExam;
	/**
	 * True once the current exam has been answered or has a stored do-log; nextExam refuses to
	 * advance while it is false, and it picks the frame_main background.
	 */
	private boolean isShowAnswer;
	private ExamSubject examSubject;
	private boolean isFirst;
	private View v_fg;
	private String errorHintText;
	/**
	 * Selects the error-review queries in navigation and the "mastered" behaviour of bt_controll.
	 */
	private boolean isShowErrorExam;
	private AlertDialog examMenuDialog;
	private DownloadLoadingView loadingView_loading_subject_module;
	private RelativeLayout ll_exam_load_error_hint;// 提示加载数据错误的布局

	private FrameLayout frame_main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exam);

		// getViews must run before getDatas because loading immediately touches the loading view,
		// title bar and exam layouts.
		getViews();
		getDatas();
		isShowErrorExam = false;
		// Primes the error-review position so the first switch to error review can resume where
		// the last session stopped.
		getErrorExamPosition();
	}

	/**
	 * Prefers the position saved in an ErrorExamLog. Failing that, it uses the exam id from the
	 * error do-log query, and falls back to -1 when neither record exists.
	 */
	private void getErrorExamPosition() {
		ErrorExamLog errorExamLog = dbController.queryErrorExamLog(subjectId);
		if (errorExamLog == null) {
			ExamDoLog queryErrorExamDoLog = dbController
					.queryErrorExamDoLog(subjectId);
			errorExamCurrentPosition = -1;
			if (queryErrorExamDoLog != null) {
				errorExamCurrentPosition = queryErrorExamDoLog.getExamId();
			}
		} else {
			errorExamCurrentPosition = errorExamLog.getPosition();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		return super.onTouchEvent(event);
	}

	/**
	 * Finds every view and registers this activity as the listener for the title bar and the
	 * footer buttons.
	 */
	protected void getViews() {
		super.initViews();
		titleBar_module_video = (TitleBar) findViewById(R.id.titleBar_module_video);
		frame_main = (FrameLayout) findViewById(R.id.frame_main);
		titleBar_module_video.showRadioGroupTitle();
		titleBar_module_video.setOnBackClickListener(this);
		titleBar_module_video.setOnTitleBarCheckChangeListener(this);
		titleBar_module_video.setOnRightButtonClickListener(this);
		v_fg = findViewById(R.id.v_fg);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		ll_footer = (LinearLayout) findViewById(R.id.ll_footer);
		ll_root = (LinearLayout) findViewById(R.id.ll_root);
		loadingView_loading_subject_module = (DownloadLoadingView) findViewById(R.id.loadingView_loading_subject_module);
		iv_type = (ImageView) findViewById(R.id.iv_type);
		tv_type_inner = (TextView) findViewById(R.id.tv_type_inner);
		taxiLevel = (RatingBar) findViewById(R.id.taxiLevel);
		ll_exam_root = (LinearLayout) findViewById(R.id.ll_exam_root);
		ll_exam_hint = (RelativeLayout) findViewById(R.id.ll_exam_hint);
		tv_empty_hint_icon = (ImageView) findViewById(R.id.tv_empty_hint_icon);
		ll_exam_load_error_hint = (RelativeLayout) findViewById(R.id.ll_exam_load_error_hint);
		bt_previous = (Button) findViewById(R.id.bt_previous);
		tv_empty_hint_text = (TextView) findViewById(R.id.tv_empty_hint_text);
		bt_next = (Button) findViewById(R.id.bt_next);
		bt_controll = (Button) findViewById(R.id.bt_controll);
		bt_empty_click_refresh = (Button) findViewById(R.id.bt_empty_click_refresh);
		bt_previous.setOnClickListener(this);
		bt_previous.setOnClickListener(this);
		bt_empty_click_refresh.setOnClickListener(this);
		bt_controll.setOnClickListener(this);
		bt_next.setOnClickListener(this);
		// Runs last because it styles the views found above.
		initStyle();
	}

	/**
	 * Applies the night or day colours and drawables to every themed view, based on the stored
	 * night-mode preference. Called at start-up and again on each theme toggle, so each branch
	 * sets every value itself rather than relying on earlier state.
	 */
	private void initStyle() {
		titleBar_module_video.showRightButton();
		if (LocalPreferencesDataCenter.isNightModel(this)) {
			ll_root.setBackgroundColor(getResources().getColor(
					R.color.color_252525));
			loadingView_loading_subject_module
					.setLoadingImage(com.draremex.app.Main.Util.View.R.drawable.progress_loading_night);
			loadingView_loading_subject_module.setTextColor(getResources()
					.getColor(R.color.color_333333));
			zhenti = R.drawable.exam_tab_really_title_night;
			moni = R.drawable.exam_tab_simulation_title_night;
			titleBar_module_video.setRightButtonResource(R.drawable.day);
			titleBar_module_video
					.changeStyle(
							R.color.color_043a60,
							R.drawable.exam_tab_choose_bg_night,
							R.drawable.selecter_title_bar_left_night,
							R.drawable.selecter_title_bar_radio_button_color_night);
			tv_type_inner.setTextColor(getResources().getColor(
					R.color.color_999999));
			ll_title.setBackgroundColor(getResources().getColor(
					R.color.color_1a1a1a));
			bt_previous.setTextColor(getResources().getColor(
					R.drawable.selecter_exam_hint_color_night));
			bt_next.setTextColor(getResources().getColor(
					R.drawable.selecter_exam_hint_color_night));
			// Same background rule as changeColor: an answered exam gets a plain background, an
			// unanswered one the tinted colour.
			if (isShowAnswer) {
				frame_main.setBackgroundColor(getResources().getColor(
						android.R.color.black));
			} else {
				frame_main.setBackgroundColor(getResources().getColor(
						R.color.color_252525));
			}
			Drawable drawable = getResources().getDrawable(
					R.drawable.selecter_exam_front_night);
			// setCompoundDrawables draws with the bounds already on the drawable, so the bounds
			// must be set first or the icon is not drawn at its size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bt_previous.setCompoundDrawables(drawable, null, null, null);
			drawable = getResources().getDrawable(
					R.drawable.selecter_exam_next_night);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bt_next.setCompoundDrawables(null, null, drawable, null);
			ll_footer.setBackgroundColor(getResources().getColor(
					R.color.color_1a1a1a));
			v_fg.setBackgroundColor(getResources().getColor(R.color.color_1a1a1a));
			bt_controll
					.setBackgroundResource(R.drawable.selecter_exam_center_button_night);
			bt_controll.setTextColor(getResources().getColor(
					R.color.color_999999));
			ll_exam_load_error_hint.setBackgroundColor(getResources().getColor(
					R.color.color_252525));
			tv_empty_hint_text.setTextColor(getResources().getColor(
					R.color.color_333333));
			bt_empty_click_refresh.setBackgroundResource(R.drawable.selecter_exam_center_button_night);
			ll_exam_hint.setBackgroundColor(getResources().getColor(
					R.color.color_252525));
			tv_empty_hint_icon.setImageResource(R.drawable.exam_night_default);
			tv_empty_hint_text.setTextColor(getResources().getColor(
					R.color.color_333333));
		} else {
			ll_root.setBackgroundColor(getResources().getColor(
					R.color.exam_center_background));
			loadingView_loading_subject_module.setTextColor(getResources()
					.getColor(R.color.c_C1C1C1));
			loadingView_loading_subject_module
					.setLoadingImage(R.drawable.progress_loading);
			zhenti = R.drawable.exam_tab_really_title;
			moni = R.drawable.exam_tab_simulation_title;
			titleBar_module_video
					.changeStyle(
							R.color.title_bar_background,
							R.drawable.title_bar_backgroup,
							R.drawable.selecter_title_bar_left,
							R.drawable.selecter_title_bar_radio_button_color);
			titleBar_module_video.setRightButtonResource(R.drawable.night);
			tv_type_inner.setTextColor(getResources().getColor(
					R.color.color_333333));
			ll_title.setBackgroundResource(R.drawable.exam_tab_bg);
			bt_previous.setTextColor(getResources().getColor(
					R.drawable.selecter_exam_hint_color));
			bt_next.setTextColor(getResources().getColor(
					R.drawable.selecter_exam_hint_color));
			Drawable drawable = getResources().getDrawable(
					R.drawable.selecter_exam_front);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bt_previous.setCompoundDrawables(drawable, null, null, null);
			if (isShowAnswer) {
				frame_main.setBackgroundColor(getResources().getColor(
						android.R.color.white));
			} else {
				frame_main.setBackgroundColor(getResources().getColor(
						R.color.color_f0f0f0));
			}
			drawable = getResources().getDrawable(R.drawable.selecter_exam_next);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			bt_next.setCompoundDrawables(null, null, drawable, null);
			ll_footer.setBackgroundColor(getResources().getColor(
					android.R.color.white));
			v_fg.setBackgroundColor(getResources().getColor(R.color.c_dedede));
			bt_controll.setBackgroundResource(R.drawable.selecter_exam_center_button);
			bt_controll.setTextColor(getResources().getColor(
					android.R.color.white));
			ll_exam_load_error_hint.setBackgroundColor(getResources().getColor(
					android.R.color.white));
			tv_empty_hint_text.setTextColor(getResources().getColor(
					R.color.color_999999));
			bt_empty_click_refresh.setBackgroundResource(R.drawable.login_button);
			ll_exam_hint.setBackgroundColor(getResources().getColor(
					android.R.color.white));
			tv_empty_hint_icon.setImageResource(R.drawable.exam_default);
			tv_empty_hint_text.setTextColor(getResources().getColor(
					R.color.color_999999));
		}
	}

	/**
	 * Reads every extra with defaults; a subject id of -1 makes loadData do nothing. The
	 * empty-view refresh button and the mobile-network dialog also call this again, so all extras
	 * are reread from the intent each time.
	 */
	protected void getDatas() {
		super.initDatas();
		// The title bar stays disabled until loadData or LoadExamTask has exams in place.
		titleBar_module_video.setEnableds(false);
		subjectId = getIntent().getLongExtra(DATA, -1);
		updateTime = getIntent().getLongExtra(UPDATE_TIME, -1);
		num = getIntent().getLongExtra(NUM, 1);
		categoryId = getIntent().getIntExtra(ID, -1);
		isDownload = getIntent().getBooleanExtra(IS_DOWNLOAD, false);
		isExamUpdate = getIntent().getBooleanExtra(EXAM_UPDATE, false);
		isNew = getIntent().getBooleanExtra(IS_NEW, false);
		isBrowser = getIntent().getBooleanExtra(IS_BROWSER, false);
		Serializable exSubject = getIntent().getSerializableExtra(EXAM_SUBJECT);
		if (exSubject != null) {
			examSubject = (ExamSubject) exSubject;
		}
		loadData();

	}

	/**
	 * A downloaded subject that is not flagged new resumes from the last do-log (practice) or
	 * browse-log (browse). A position of -1 makes showNextExam start from the first exam. Any
	 * other case fetches from the server.
	 */
	private void loadData() {
		// Also disables the title bar; the downloaded path and onPostExecute enable it again.
		hiddenLoadDataErrorHint();
		if (subjectId != -1) {
			loadingView_loading_subject_module.setVisibility(View.VISIBLE);
			loadingView_loading_subject_module.startLoading();
			if (isDownload && !isNew) {// 下载了，
				titleBar_module_video.setEnableds(true);
				if (!isBrowser) {
					ExamDoLog doLogLast = dbController
							.queryExamDoLogLast(subjectId);
					if (doLogLast != null) {
						currentPosition = doLogLast.getExamId();
					} else {
						currentPosition = -1;
					}
				} else {
					ExamBrowserLog browserLog = dbController
							.queryExamBrowserLog(subjectId);
					if (browserLog != null) {
						currentPosition = browserLog.getExamId();
					} else {
						currentPosition = -1;
					}
				}
				showExamRootView();
				if (isBrowser) {
					// With a saved position, false makes showNextExam use queryExamASE and true
					// uses queryNextExam; with -1 both start from the first exam.
					showNextExam(false);
				} else {
					showNextExam(true);
				}
				hiddenLoadErrorView();
			} else {// 标准机制更新加载数据
				currentPosition = -1;
				// executeOnExecutor needs API 11. From then on, plain execute runs tasks one after
				// another, so the thread-pool executor lets this fetch run alongside other tasks.
				if (android.os.Build.VERSION.SDK_INT < 11) {
					new LoadExamTask().execute(subjectId);
				} else {
					new LoadExamTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							subjectId);
				}

			}
		}
	}

	/**
	 * Fetches the subject's exams in the background and stores them before any UI work. The local
	 * count and the last stored exam id are read before the request; the id goes to the server and
	 * the count to newOrUpdate. An IOException returns null, which onPostExecute handles the same
	 * way as an empty result.
	 */
	class LoadExamTask extends AsyncTask<Long, Void, List<Exam>> {
		private List<Exam> exam;

		@Override
		protected List<Exam> doInBackground(Long... params) {
			try {
				long incrementIdLocal = dbController
						.counterExamBySubjectId(params[0]);
				long incrementId = dbController
						.queryLastExamId(params[0]);
				exam = draremexWebDataManager.getExamOrThrow(
						DataCenter.getUid(ExamAcitivty.this), params[0],
						categoryId, incrementId, null);
				if (exam != null && exam.size() > 0) {
					dbController.newOrUpdate(exam, incrementIdLocal);
				}
				// Runs even when the server returned no exams, so the subject's flag is cleared
				// either way.
				dbController.updateExamSubject(subjectId, false);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			return exam;
		}

		@Override
		protected void onPostExecute(List<Exam> result) {
			titleBar_module_video.setEnableds(true);
			// A finishing activity skips the success work and falls to the else branch.
			if (result != null && result.size() > 0 && !isFinishing()) {
				SPUtils.getInstance(ExamAcitivty.this).setSubjectUpdateDate(subjectId + "", updateTime);
				log.debug("save exam update time:"+updateTime+","+subjectId);
				
				SubjectFragment.isDownloadSuccess = true;
				ExamDoLog doLogLast = dbController.queryExamDoLogLast(subjectId);
				if (doLogLast != null) {
					// Without a do-log, currentPosition keeps the -1 set in loadData, so the first
					// exam is shown.
					currentPosition = doLogLast.getExamId();
				}
				ExamSubject querySubject = dbController.querySubject(subjectId);
				if (querySubject != null) {
					querySubject.setDownload(true);
					querySubject.setNew(false);
					querySubject.setUpdate(false);
					dbController.newOrUpdate(querySubject, ExamSubject.class);
				}
				showNextExam(true);
				showExamRootView();
				hiddenEmptyView();
				hiddenLoadErrorView();
			} else {
				stopLoading();
				if(draremexWebDataManager.getStatus() == StatusCode.NET_ERROR){
					showLoadDataErrorHint();//显示加载数据错误
				}else{
					hiddenLoadDataErrorHint();//隐藏加载数据错误
					showEmptyView(false);
				}
			}
			super.onPostExecute(result);
		}

	};

	private void hiddenLoadDataErrorHint() {
		ll_exam_load_error_hint.setVisibility(View.GONE);
		titleBar_module_video.setEnableds(false);
	}

	private void hiddenLoadErrorView() {

	}

	private void showExamRootView() {
		ll_exam_root.setVisibility(View.VISIBLE);

	}

	/**
	 * With currentPosition -1, it loads the first exam of the active mode, or shows that mode's
	 * empty view. Otherwise isNext chooses queryNextExam or queryExamASE. When nothing is found,
	 * error review shows its empty view and resets via deleteErrorDoLog, and practice opens the
	 * menu dialog. Example: while browsing, the last exam id 50 has no next, so queryExamASEFirst
	 * wraps to the first exam.
	 */
	private void showNextExam(boolean isNext) {
		if (currentPosition == -1) {
			Exam queryNextExam = null;
			if (isShowErrorExam) {
				queryNextExam = dbController.queryNextErrorExam(subjectId,
						currentPosition);
			} else {
				queryNextExam = dbController.queryNextExam(subjectId,
						currentPosition);
			}
			if (queryNextExam == null) {
				stopLoading();
				showEmptyView(isShowErrorExam);
			} else {
				currentExam = queryNextExam;
				refreshNextExamUI();
				stopLoading();
			}
		} else {

			hiddenEmptyView();
			Exam queryNextExam = null;
			if (isNext) {
				if (isShowErrorExam) {
					queryNextExam = dbController.queryNextErrorExam(subjectId,
							currentPosition);
				} else {
					queryNextExam = dbController.queryNextExam(subjectId,
							currentPosition);
					// Browse wraps past the end, so the menu dialog below is reached only in
					// practice.
					if (isBrowser && queryNextExam == null) {// 最后一条，最后一条再点下一条，从第一条开始显示(顺序浏览)
						queryNextExam = dbController.queryExamASEFirst(subjectId);
					}
				}
			} else {
				if (isShowErrorExam) {
					queryNextExam = dbController.queryExamASE(subjectId,
							currentPosition);
				} else {
					queryNextExam = dbController.queryExamASE(subjectId,
							currentPosition);
				}
			}
			if (queryNextExam == null) {
				if (isShowErrorExam) {
					showEmptyView(true);
					deleteErrorDoLog();
				} else {//无试题，显示菜单对话框
					// Running out of exams in practice offers browse, update check or redo through
					// the menu dialog.
					if (!isFirst){
						showMenuDialog();
					}
				}
			} else {
				if (isShowErrorExam) {//如果有错题显示两个按钮，掌握了，看下一题
					showErrorButton();				
				}
				hiddenEmptyView();
				currentExam = queryNextExam;
				refreshNextExamUI();
				stopLoading();
			}
		}
	}

	/**
	 * Built once and reused. Its three items report to onClick, which dismisses the dialog before
	 * acting.
	 */
	public void showMenuDialog() {
		if (examMenuDialog == null) {
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			examMenuDialog = builder.create();
			View view = View.inflate(this, R.layout.dialog_exam_menu, null);
			view.findViewById(R.id.tv_browser_exam).setOnClickListener(this);
			view.findViewById(R.id.tv_check_exam_update).setOnClickListener(this);
			view.findViewById(R.id.tv_redo_exam).setOnClickListener(this);
			examMenuDialog.setView(view, 0, 0, 0, 0);
		}
		examMenuDialog.show();
	}

	/**
	 * currentPosition is reset before the delete, so deleteExamDoLog receives -1, and the next
	 * showNextExam starts from the first exam.
	 */
	private void deleteErrorDoLog() {
		currentPosition = -1;
		dbController.deleteExamDoLog(subjectId,currentPosition);
		
	}

	/**
	 * Looks up this exam's do-log. Without one, the exam is unanswered and the centre button is
	 * disabled until an option is picked. With one, the saved choice is restored and the button
	 * shows "mastered" in error review or the error rate otherwise. An exam without items gets the
	 * question-and-answer fragment.
	 */
	private void refreshNextExamUI() {
		ExamDoLog doLogLast = dbController.queryExamDoLog(subjectId,currentExam.getId());
		if (doLogLast == null) {
			isShowAnswer = false;
			showNormalButton(false);
			currentExam.setDid(false);
		} else {
			currentExam.setDid(true);
			currentExam.setChoiceAnswer(doLogLast.getChoiceAnswer());
			isShowAnswer = true;
			if (isShowErrorExam) {
				showErrorButton();				
			}else{
				showErrorRate();
			}
		}
		// An unanswered question-and-answer exam has no options to pick, so its button is enabled
		// at once.
		if (currentExam.getExamType().trim().equalsIgnoreCase("AnswerQuestion") && doLogLast == null) {
			showAnswerButton();
		}
		// Becomes the anchor for the following previous/next query.
		currentPosition = currentExam.getId();
		if (currentExam.getItems() == null) {
			changeMain(false);
		} else {
			changeMain(true);
		}
	}
	
	/**
	 * Sets the button's text by exam type and restores the themed background, which showErrorRate
	 * replaces with the prompt background.
	 */
	private void showNormalButton(boolean isEnable) {
		bt_controll.setEnabled(isEnable);	
		if ("AnswerQuestion".equalsIgnoreCase(currentExam.getExamType())) {
			bt_controll.setText(R.string.show_exam_analyns);
		} else {
			bt_controll.setText(R.string.commit_answer);
		}
		if (LocalPreferencesDataCenter.isNightModel(this)) {
			bt_controll.setBackgroundResource(R.drawable.selecter_exam_center_button_night);
			bt_controll.setTextColor(getResources().getColor(R.color.color_999999));
		} else {
			bt_controll.setBackgroundResource(R.drawable.selecter_exam_center_button_new);
			bt_controll.setTextColor(getResources()
					.getColor(android.R.color.white));
		}
	}
	/**
	 * Only called for unanswered AnswerQuestion exams; enables the button without waiting for an
	 * option click.
	 */
	private void showAnswerButton() {
		bt_controll.setText(R.string.show_anser);
		showNormalButton(true);
	}
	/**
	 * Both callers in this class pass true. Error review wraps from the first error exam via
	 * queryErrorExamASCFirst, and browse wraps to the last exam via queryExamDESCFirst. A null
	 * result shows the "first exam" toast and, in error review, resets the position.
	 */
	private void showPreviousExam(boolean isPreVious) {
		Exam queryNextExam = null;
		if (isPreVious) {
			if (isShowErrorExam) {
				queryNextExam = dbController.queryPreviousErrorExam(subjectId, currentPosition);
				if (queryNextExam == null) {
					queryNextExam = dbController.queryErrorExamASCFirst(subjectId);
				}
			} else {
				queryNextExam = dbController.queryPreviousExam(subjectId, currentPosition);
				if (isBrowser && queryNextExam == null) {//顺序浏览，第一条，点上一条，直接从最后一条开始显示
					queryNextExam = dbController.queryExamDESCFirst(subjectId);
				}
			}
		} else {
			queryNextExam = dbController.queryExamASE(subjectId, currentPosition);
		}
		if (queryNextExam == null) {
			ToastAlone.showToast(this, R.string.hint_first_exam, 0);
			if (isShowErrorExam) {
				deleteErrorDoLog();
			}
		} else {
			currentExam = queryNextExam;
			currentPosition = currentExam.getId();
			showPreviousExamUI(queryNextExam);
			stopLoading();
		}
	}

	/**
	 * Like refreshNextExamUI, but when there is no do-log it leaves isShowAnswer and the centre
	 * button unchanged. Question-and-answer exams always get the error-rate text.
	 */
	private void showPreviousExamUI(Exam queryNextExam) {
		ExamDoLog queryExamDoLog = dbController.queryExamDoLog(subjectId,currentPosition);
		if (queryExamDoLog == null) {
			queryNextExam.setDid(false);
		} else {
			isShowAnswer = true;
			queryNextExam.setDid(true);
			currentExam.setChoiceAnswer(queryExamDoLog.getChoiceAnswer());
			if(isShowErrorExam){
				showErrorButton();
			}else{
				showErrorRate();
			}
		}
		if (currentExam.getExamType().trim().equalsIgnoreCase("AnswerQuestion")) {
			showErrorRate();
		}
		currentPosition = currentExam.getId();
		if (currentExam.getItems() == null) {
			changeMain(false);
		} else {
			changeMain(true);
		}
	}

	private void stopLoading() {
		loadingView_loading_subject_module.stopLoading();
		loadingView_loading_subject_module.setVisibility(View.GONE);
	}

	private void showLoadDataErrorHint() {
		ll_exam_load_error_hint.setVisibility(View.VISIBLE);
		titleBar_module_video.setEnableds(false);
	}

	/**
	 * Stores the mode that onClick uses to pick which fragment to ask for the answer, then
	 * replaces frame_main with a new fragment for currentExam.
	 */
	public void changeMain(boolean isSingleSelection) {
		this.isSingleSelection = isSingleSelection;
		refreshMainData(currentExam);
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction beginTransaction = manager.beginTransaction();
		if (isSingleSelection) {
			singleSelectionExamFragment = new SingleSelectionExamFragment(currentExam,
					this);
			beginTransaction.replace(R.id.frame_main,singleSelectionExamFragment);
		} else {
			questionAndAnswerExamFragment = new QuestionAndAnswerExamFragment(currentExam);
			beginTransaction.replace(R.id.frame_main,questionAndAnswerExamFragment);
		}
		// commitAllowingStateLoss lets the swap happen even after the activity state has been
		// saved, for example when LoadExamTask finishes in the background. In that case the change
		// may be lost on restore instead of throwing an exception.
		beginTransaction.commitAllowingStateLoss();

	}

	/**
	 * Also makes the exam root visible, so callers need not call showExamRootView separately.
	 */
	public void hiddenEmptyView() {
		showExamRootView();
		ll_exam_hint.setVisibility(View.GONE);
	}

	/**
	 * Only the text differs between error review and practice; the exam root is left as it is.
	 */
	public void showEmptyView(boolean isErrorExam) {
		if (isErrorExam) {
			tv_empty_hint_text.setText(R.string.not_have_error_exam);
			ll_exam_hint.setVisibility(View.VISIBLE);
		} else {
			tv_empty_hint_text.setText(R.string.not_have_exam);
			ll_exam_hint.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Updates the header: the past-paper or other image, a type label for the four known exam
	 * types (any other type keeps the previous label), and the difficulty rating.
	 */
	private void refreshMainData(Exam exam) {
		if (exam.isPastPaper()) {
			iv_type.setImageResource(zhenti);
		} else {
			iv_type.setImageResource(moni);
		}
		String examType = exam.getExamType();
		if ("SingleChoice".equalsIgnoreCase(examType)) {
			tv_type_inner.setText("单选");
		} else if ("MultiChoice".equalsIgnoreCase(examType)) {
			tv_type_inner.setText("多选");
		} else if ("UndefinedChoice".equalsIgnoreCase(examType)) {
			tv_type_inner.setText("不定项选择");
		} else if ("AnswerQuestion".equalsIgnoreCase(examType)) {
			tv_type_inner.setText("问答");
		}
		taxiLevel.setRating(exam.getDfficultyInt());
	}

	@Override
	public void onOptionClick(Exam currentExam, boolean isSelected) {
		if (isSelected) {
			showNormalButton(true);
		} else {
			showNormalButton(false);
		}

	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onLeftClick() {
		saveErrorExamLog();
		isShowErrorExam = false;
		errorExamCurrentPosition = currentPosition;//保存错题位置
		currentPosition = examCurrentPosition;//把当前位置设给做题位置
		showNextExam(false);//刷新界面
		changeColor();

	}

	/**
	 * Writes an ErrorExamLog only in error review with a known position, so getErrorExamPosition
	 * can restore it in the next session.
	 */
	private void saveErrorExamLog() {
		if (isShowErrorExam) {
			errorExamCurrentPosition = currentPosition;
			if (errorExamCurrentPosition != -1) {
				ErrorExamLog errorExamLog = new ErrorExamLog(subjectId, errorExamCurrentPosition);
				dbController.newOrUpdate(errorExamLog, ErrorExamLog.class);
			}
		}
	}

	/**
	 * Switches to error review. It saves the normal position and restores the error position,
	 * reading it from the database again if it is -1. The browse log is kept only for a shown
	 * exam.
	 */
	@Override
	public void onRightClick() {
		// Resets the centre button's theme, because the error-rate prompt may have replaced its
		// background.
		if (LocalPreferencesDataCenter.isNightModel(this)) {
			bt_controll.setBackgroundResource(R.drawable.selecter_exam_center_button_night);
			bt_controll.setTextColor(getResources().getColor(R.color.color_999999));
		} else {
			bt_controll.setBackgroundResource(R.drawable.selecter_exam_center_button_new);
			bt_controll.setTextColor(getResources().getColor(android.R.color.white));
		}
		isShowErrorExam = true;
		examCurrentPosition = currentPosition;// 保存当前的位置
		if (errorExamCurrentPosition == -1) {
			getErrorExamPosition();
		}
		currentPosition = errorExamCurrentPosition;
		if (currentExam != null) {
			ExamBrowserLog examBrowserLog = new ExamBrowserLog();
			examBrowserLog.setSubjectId(subjectId);
			examBrowserLog.setExamId(currentExam.getId());
			dbController.newOrUpdate(examBrowserLog, ExamBrowserLog.class);
		}
		showNextExam(false);
	}

	/**
	 * In error review the button always reads "mastered"; clicking it calls updateExamDoLog and
	 * moves on.
	 */
	private void showErrorButton() {
		bt_controll.setEnabled(true);
		bt_controll.setText(R.string.alreadly_master);
	}

	@Override
	protected void onDestroy() {
		// Logs are saved before super.onDestroy. The SubjectFragment flag tells that screen the
		// user is returning from an exam.
		saveErrorExamLog();
		saveBrowserLog();
		SubjectFragment.fromExamActivity = true;
		super.onDestroy();
	}

	/**
	 * Nothing is saved while no exam has been shown. The log lets the next browse session resume
	 * at this exam.
	 */
	private void saveBrowserLog() {
		if (isBrowser && !isShowErrorExam && currentExam != null) {
			ExamBrowserLog examBrowserLog = new ExamBrowserLog();
			examBrowserLog.setSubjectId(subjectId);
			examBrowserLog.setExamId(currentExam.getId());
			dbController.newOrUpdate(examBrowserLog, ExamBrowserLog.class);
		}
	}

	/**
	 * Sorts both lists in place, so the caller's lists are reordered, then compares the entries
	 * pair by pair ignoring case. Example: user ["D","C"] and result ["C","D"] both become
	 * ["C","D"], giving true. Lists of different sizes give false.
	 */
	public static boolean isEqual(List<String> answers, List<String> results) {
		Collections.sort(answers);
		Collections.sort(results);
		boolean isEqual = false;
		if (answers.size() == results.size()) {
			isEqual = true;
			int i = 0;
			for (String item : answers) {
				if (!item.equalsIgnoreCase(results.get(i))) {
					isEqual = false;
					break;
				}
				i++;
			}
		}
		return isEqual;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_previous:// 上一题
			showPreviousExam(true);
			break;
		case R.id.bt_controll://提交答案，掌握了，查看解析
			// In error review the button marks the exam as mastered through updateExamDoLog and
			// moves to the next error exam.
			if (isShowErrorExam) {//如果是错题，掌握移除
				dbController.updateExamDoLog(subjectId,currentPosition);//更新
				showNextExam(true);
			} else {
				// Set before logging so the next button is allowed to advance.
				isShowAnswer = true;
				if (isSingleSelection) {
					singleSelectionExamFragment.showAnswer();//显示正确答案，改变字体颜色
					ArrayList<String> userChoiceAnswer = singleSelectionExamFragment.getUserChoiceAnswer();
					Logs.d("BaseActivity", userChoiceAnswer.size() + "");
					String examResult = currentExam.getExamResult();// C,D
					// Splits the stored answer on commas, e.g. "C,D" gives ["C","D"], to compare
					// with the selected options.
					ArrayList<String> resultLists = asList(examResult);
					boolean equal = isEqual(userChoiceAnswer, resultLists);
					ExamDoLog examDoLog = new ExamDoLog(subjectId,
							currentExam.getId(), userChoiceAnswer, resultLists,
							equal);
					// The do-log id is the subject id and the exam id joined by "_". Example:
					// subject 12, exam 345 gives "12_345". Writing the same exam again updates the
					// same row.
					examDoLog.setId(subjectId+"_"+currentExam.getId());
					dbController.newOrUpdate(examDoLog, ExamDoLog.class);
					Logs.d("BaseActivity", "create exam do log " + examDoLog.toString());
				} else {
					questionAndAnswerExamFragment.showAnswer();
					// Question-and-answer exams have nothing to check, so they are always logged
					// as correct.
					ExamDoLog examDoLog = new ExamDoLog(subjectId,currentExam.getId(), null, null, true);
					examDoLog.setId(subjectId+"_"+currentExam.getId());
					dbController.newOrUpdate(examDoLog, ExamDoLog.class);
				}
				showErrorRate();
			}
			break;
		case R.id.bt_next: // 下一题
			// changeColor runs even when nextExam refuses, matching the background to
			// isShowAnswer.
			nextExam();
			changeColor();
			break;
		case R.id.bt_empty_click_refresh:// empty点击重新加载
			// If exams are already stored locally, isDownload is set so that the data can be
			// displayed.
			if (dbController.counterExamBySubjectId(subjectId) != 0) {// 如果有数据
				isDownload = true;// 显示数据
			}
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastAlone.showToast(this, R.string.netwok_unavailable, 0);
			} else {
				// The download goes ahead only when the preference allows downloads over mobile
				// data; otherwise the user is asked first.
				if (LocalPreferencesDataCenter.getUseIn3GDownloadSubjectEnable(this)) {
					getDatas();
				} else {
					showNetworkDialog();
				}
			}
			break;
		case R.id.tv_browser_exam://顺序浏览
			examMenuDialog.dismiss();
			isBrowser = true;
			// -1 makes showNextExam start browsing from the first exam.
			currentPosition = -1;
			showNextExam(false);
			break;
		case R.id.tv_check_exam_update://检查标准更新
			examMenuDialog.dismiss();
			checkIsExamUpdate();
			break;
		case R.id.tv_redo_exam://重新做题
			examMenuDialog.dismiss();
			showRedoExamDialog();
			break;
		default:
			break;
		}

	}

	/**
	 * Offline, it only shows a toast. Otherwise it compares the local exam count with
	 * examSubject's expected count. When fewer are stored, it flags the subject as new, needing an
	 * update and not downloaded, hides the exams and reloads. With isDownload false, loadData then
	 * takes the fetch path.
	 */
	private void checkIsExamUpdate() {
		if(!NetworkUtils.isNetworkAvailable(this)){
			ToastAlone.showToast(this, R.string.check_exam_update_error, 0);
			
		}else{
			long counterOfExam = examSubject == null ? 0 : dbController.counterOfExam(examSubject.getSubjectId());
			if(examSubject == null || counterOfExam < examSubject.getExamNum()){
				if (examSubject != null) {
					examSubject.setNew(true);
					long examNum = examSubject.getExamNum();
					// Caps the stored count; for example, 1200 becomes 1000 and 800 stays 800.
					if (examNum > 1000) {
						examSubject.setNum(1000);
					}else if ( examNum > 1500) {
						examSubject.setNum(1500);
					}else if (examNum > 2000) {
						examSubject.setNum(2000);
					}else {
						examSubject.setNum(examNum);
					}
					examSubject.setUpdate(true);
					examSubject.setNew(true);
					examSubject.setDownload(false);
					dbController.newOrUpdate(examSubject, ExamSubject.class);
					SubjectFragment.isDownloadSuccess = true;
					ToastAlone.showToast(this, R.string.exam_load_success, 0);
					isDownload = false;
					ll_exam_root.setVisibility(View.GONE);
					loadData();
				}else{
					ToastAlone.showToast(this, R.string.exam_load_error, 0);
				}
			}else{
				ToastAlone.showToast(this, R.string.not_update, 0);
				
			}
		}
	}

	/**
	 * Built once. Confirming deletes every do-log of the subject, then shows the first exam from
	 * -1.
	 */
	private void showRedoExamDialog() {
		if(redoExamDialog == null){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.exam_redo_hint);
			builder.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					redoExamDialog.dismiss();
					//清空做题记录
					dbController.deleteExamDoLog(currentExam.getSubjectId());
					currentPosition = -1;
					showNextExam(true);
				}
			});
			redoExamDialog = builder.create();
		}
		redoExamDialog.show();
	}

	/**
	 * Confirming stores permission to download over mobile data, then reloads through getDatas.
	 */
	private void showNetworkDialog() {
		alertDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.download_subject_2g_3g_4g_hint)
				.setCancelable(true)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(
						R.string.user_center_set_mobile_use_allow,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LocalPreferencesDataCenter
										.setUseIn3GDownloadSubjectEnable(
												ExamAcitivty.this, true);
								getDatas();
							}
						}).create();
		alertDialog.show();
	}

	/**
	 * Blocks moving on until the current exam has been answered or has a saved do-log.
	 */
	private void nextExam() {
		if (isShowAnswer) {
			showNextExam(true);
		} else {
			ToastAlone.showToast(this, R.string.please_commit_anser, 0);
		}
	}

	/**
	 * Disables the button and, when rate info exists, shows the total from num and the rate from
	 * index 1 in a theme colour. For example, num 120 and rate "80" render 120 and 80% coloured.
	 * When the info is null, the button keeps its old text but stays disabled.
	 */
	private void showErrorRate() {
		bt_controll.setEnabled(false);
		String[] errorRateInfo = dbController.getErrorRateInfo(subjectId);
		if (errorRateInfo != null) {
			bt_controll.setTextColor(getResources().getColor(R.color.color_666666));
			if (LocalPreferencesDataCenter.isNightModel(this)) {
				errorHintText = "共<font color=\"#1c5c88\">%3</font>"+ "题，正确率<font color=\"#1c5c88\">%2%</font>";
			} else {
				errorHintText = "共<font color=\"#1392eb\">%3</font>" + "题，正确率<font color=\"#1392eb\">%2%</font>";
			}
			// %2 is replaced before %3, and the literal % after %2 remains as the percent sign.
			errorHintText = errorHintText.replace("%2", errorRateInfo[1]);
			errorHintText = errorHintText.replace("%3", num + "");
			bt_controll.setText(Html.fromHtml(errorHintText));
			bt_controll.setBackgroundResource(R.drawable.exam_prompt_bg);
		}
	}

	/**
	 * Null or blank input gives an empty list. Parts are not trimmed, so "C, D" gives "C" and "
	 * D".
	 */
	private ArrayList<String> asList(String examResult) {
		ArrayList<String> arrayList = new ArrayList<String>();
		if(examResult == null || examResult.trim().equals("")){
			return arrayList;
		}
		String[] split = examResult.split(",");
		if (split != null && split.length > 0) {
			for (int i = 0; i < split.length; i++) {
				arrayList.add(split[i]);
			}
		}else{
			return arrayList;
		}
		return arrayList;
	}

	/**
	 * Public equivalents of the previous and next buttons.
	 */
	public void onPreExam() {
		showPreviousExam(true);
	}

	public void onNextExam() {
		nextExam();
	}

	@Override
	public void onRightButtonClick() {
		// initStyle resets the centre button's background and colour, so the error rate is applied
		// again for answered exams. The type label is redrawn only for a shown exam.
		LocalPreferencesDataCenter.setNightModel(this,!LocalPreferencesDataCenter.isNightModel(this));
		initStyle();
		if (currentExam != null) {
			refreshMainData(currentExam);
		}
		// Each fragment restyles its own views; whichever fragments have been created are updated.
		if (singleSelectionExamFragment != null) {
			singleSelectionExamFragment.initStyle();
		}
		if (questionAndAnswerExamFragment != null) {
			questionAndAnswerExamFragment.initStyle();
		}
		if (isShowAnswer) {
			if (!isShowErrorExam){
				showErrorRate();
			}
		}else{
			if (!isShowErrorExam) {
				if (currentExam.getChoiceAnswer()!=null) {
					showErrorRate();
				}
				
			}
		}
		refreshHintView();
	}

	/**
	 * Applies the same frame_main background rule as initStyle, after navigation changes
	 * isShowAnswer.
	 */
	public void changeColor(){
		if (LocalPreferencesDataCenter.isNightModel(this)) {
			if (isShowAnswer) {
				frame_main.setBackgroundColor(getResources().getColor(
						android.R.color.black));
			} else {
				frame_main.setBackgroundColor(getResources().getColor(
						R.color.color_252525));
			}
		} else {
			if (isShowAnswer) {
				frame_main.setBackgroundColor(getResources().getColor(
						android.R.color.white));
			} else {
				frame_main.setBackgroundColor(getResources().getColor(
						R.color.color_f0f0f0));
			}
		}
	}
	private void refreshHintView() {
	
		
	}


}
