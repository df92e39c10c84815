/*
 * Shows a subject's exam questions one per page in a ViewPager and lets the user answer them,
 * reveal answers and move between them. onCreate reads the intent extras and then loads data: a
 * subject that is already downloaded and not new is shown straight from the local database, and
 * otherwise LoadExamTask fetches the exams in the background and stores them before the pager or a
 * hint is shown. Every page change updates index and calls refreshUI, which reads the current exam
 * and sets the centre button, and clicking that button writes an ExamDoLog and shows the correct
 * rate. The title bar tabs switch error-exam mode on and off, and onDestroy saves the error-exam
 * position and the browse log.
 */
package com.draremex.app.Exam.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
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
import com.draremex.app.Exam.Fragment.BaseExamFragment;
import com.draremex.app.Exam.View.FixedSpeedScroller;
import com.draremex.app.Exam.View.MyViewPager;
import com.draremex.app.Exam.View.OptionView;
import com.draremex.app.Exam.adapter.CustomExamPagerAdapter;
import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.Fragment.SubjectFragment;
import com.draremex.app.Main.View.DownloadLoadingView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers itself for option clicks, title bar events, button clicks, page changes and pager
 * touches, so each of these events lands in one of the methods below.
 */
public class ExamViewPagerAcitivty extends BaseActivity implements
        OptionView.OnOptionClickListener, TitleBar.OnBackClickListener,
        TitleBar.OnTitleBarCheckChangeListener, View.OnClickListener,
        ViewPager.OnPageChangeListener, View.OnTouchListener {

    /**
     * Intent extra keys read in getDatas: DATA holds the subject id, NUM the total shown in the
     * correct-rate text, ID the category id, and the three boolean keys choose between showing
     * local data and downloading.
     */
    public static final String EXAM_SUBJECT = "BDATA4";
    public static final String NUM = "BDATA3";
    public static final String IS_BROWSER = "BDATA2";
    public static final String IS_NEW = "BDATA1";
    public static final String IS_DOWNLOAD = "BDATA";
    public static final String DATA = "DATA";
    public static final String ID = "ID";
    protected static final int ADD_EXAM_DATA = 0;
    private MyViewPager vp_main;
    private CustomExamPagerAdapter customExamPagerAdapter;
    private TitleBar titleBar_module_video;
    private List<Exam> exams;
    /**
     * Stays -1 when the intent has no DATA extra, and loadData then loads nothing.
     */
    private long subjectId;
    private DownloadLoadingView loadingView_loading_subject_module;
    private TextView tv_empty_hint_text;
    private RelativeLayout ll_exam_hint;
    private LinearLayout ll_exam_root;
    private RelativeLayout ll_exam_load_error_hint;
    private ImageView iv_type;
    private TextView tv_type_inner;
    private RatingBar taxiLevel;
    private boolean isFirst;
    private Button bt_previous;
    private Button bt_next;
    private Button bt_controll;
    private int categoryId;
    private Button bt_empty_click_refresh;
    /**
     * True while the title bar's right tab is selected; refreshUI uses it to choose the button
     * state, and saveErrorExamLog writes only while it is set.
     */
    private boolean isShowErrorExam;
    private boolean isShowAnswer;
    /**
     * Zero-based pager position shared by nextExam, previousExam, onPageSelected and onResume.
     */
    private int index;
    private BaseExamFragment currentExamFragment;
    private Exam currentExam;
    private float startX;
    private float startY;
    private AlertDialog alertDialog;
    private AlertDialog redoExamDialog;
    /**
     * Number of exams stored for the subject, used as the upper bound when stepping forward or
     * wrapping backward.
     */
    private int examCounter;
    private boolean isDownload;
    private boolean isNew;
    private boolean isBrowser;
    private ExamSubject examSubject;
    private long num;
    /**
     * Set by onOptionClick and cleared by refreshUI, so onClick compares the user's choices only
     * when an option was picked on the current page.
     */
    private boolean isSingleSelection;
    private long examCurrentPosition;
    /**
     * Exam id of the saved error-exam position, or -1 when no log is found.
     */
    private long errorExamCurrentPosition;
    private AlertDialog examMenuDialog;
    private static final int MAX_PAGE_COUNT = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_exam);
        // getViews must run before getDatas, because getDatas disables the title bar and loadData
        // changes the views it finds.
        getViews();
        getDatas();
        // Error-exam mode starts off, so getErrorExamPosition only loads the position and the
        // first screen shows the normal button states.
        isShowErrorExam = false;
        getErrorExamPosition();
        // Counted after getDatas has set subjectId, and again when LoadExamTask has stored the
        // downloaded exams.
        examCounter = (int) dbController
                .counterExamBySubjectId(subjectId);
    }

    /**
     * Takes the position from a saved ErrorExamLog if one exists, otherwise falls back to the exam
     * id in the subject's error ExamDoLog, and leaves -1 when neither is found.
     */
    private void getErrorExamPosition() {
        ErrorExamLog queryErrorExamLog = dbController
                .queryErrorExamLog(subjectId);
        if (queryErrorExamLog == null) {
            ExamDoLog queryErrorExamDoLog = dbController
                    .queryErrorExamDoLog(subjectId);
            errorExamCurrentPosition = -1;
            if (queryErrorExamDoLog != null) {
                errorExamCurrentPosition = queryErrorExamDoLog.getExamId();
            }
        } else {
            // position表示的exam的id值
            errorExamCurrentPosition = queryErrorExamLog.getPosition();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    // 初始化页面
    protected void getViews() {
        super.initViews();
        titleBar_module_video = (TitleBar) findViewById(R.id.titleBar_module_video);
        titleBar_module_video.showRadioGroupTitle();
        titleBar_module_video.setOnBackClickListener(this);
        titleBar_module_video.setOnTitleBarCheckChangeListener(this);

        loadingView_loading_subject_module = (DownloadLoadingView) findViewById(R.id.loadingView_loading_subject_module);
        iv_type = (ImageView) findViewById(R.id.iv_type);
        tv_type_inner = (TextView) findViewById(R.id.tv_type_inner);
        taxiLevel = (RatingBar) findViewById(R.id.taxiLevel);

        ll_exam_root = (LinearLayout) findViewById(R.id.ll_exam_root);
        ll_exam_hint = (RelativeLayout) findViewById(R.id.ll_exam_hint);
        ll_exam_load_error_hint = (RelativeLayout) findViewById(R.id.ll_exam_load_error_hint);

        bt_previous = (Button) findViewById(R.id.bt_previous);
        tv_empty_hint_text = (TextView) findViewById(R.id.tv_empty_hint_text);
        bt_next = (Button) findViewById(R.id.bt_next);
        bt_controll = (Button) findViewById(R.id.bt_controll);
        bt_empty_click_refresh = (Button) findViewById(R.id.bt_empty_click_refresh);

        vp_main = (MyViewPager) findViewById(R.id.vp_main);
        vp_main.setOnPageChangeListener(this);
        // Keeps two pages on each side of the current one alive while the user swipes.
        vp_main.setOffscreenPageLimit(2);
        vp_main.setOnTouchListener(this);
        // 通过反射替换ViewPager的滚动器
        try {
            // Swaps the support ViewPager's private mScroller for a FixedSpeedScroller with a
            // decelerating curve; if the field is missing or cannot be set, the exceptions are
            // caught and the default scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(
                    vp_main.getContext(), new DecelerateInterpolator());
            mScroller.set(vp_main, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        bt_previous.setOnClickListener(this);
        bt_previous.setOnClickListener(this);
        bt_empty_click_refresh.setOnClickListener(this);
        bt_controll.setOnClickListener(this);
        bt_next.setOnClickListener(this);

    }

    // 初始化数据
    protected void getDatas() {
        super.initDatas();
        // The title bar stays disabled until data is ready; loadData's local path or onPostExecute
        // enables it again.
        titleBar_module_video.setEnableds(false);
        // getDatas also runs again from the retry button and the mobile-data dialog, so the extras
        // are read afresh and loading restarts each time.
        subjectId = getIntent().getLongExtra(DATA, -1);
        // Defaults to 1 when NUM is absent; showErrorRate prints this value as the total number of
        // questions.
        num = getIntent().getLongExtra(NUM, 1);
        categoryId = getIntent().getIntExtra(ID, -1);
        isDownload = getIntent().getBooleanExtra(IS_DOWNLOAD, false);
        isNew = getIntent().getBooleanExtra(IS_NEW, false);
        isBrowser = getIntent().getBooleanExtra(IS_BROWSER, false);
        Serializable serializableExtra = getIntent().getSerializableExtra(
                EXAM_SUBJECT);
        if (serializableExtra != null) {
            examSubject = (ExamSubject) serializableExtra;
        }
        loadData(); // 加载数据
    }

    private void loadData() {
        hiddenLoadDataErrorHint(); // 隐藏加载异常提示
        if (subjectId != -1) {
            loadingView_loading_subject_module.setVisibility(View.VISIBLE);
            loadingView_loading_subject_module.startLoading();
            // A subject that is downloaded and not new is shown from the database at once, without
            // any network request.
            if (isDownload && !isNew) {
                titleBar_module_video.setEnableds(true);
                // 非浏览模式时从上次做题的位置开始
                if (!isBrowser) {
                    // Outside browse mode, the pager resumes at the last answered exam; browse
                    // mode keeps the current index, which starts at 0.
                    index = getExamDoLogPosition();
                }
                showExamRootView();
                setAdapter();
                stopLoading();
                hiddenLoadErrorView();
            } else {
                // executeOnExecutor only exists from API 11, so older devices call execute; on
                // newer ones the thread pool lets the task run beside other AsyncTasks instead of
                // waiting in the default serial queue.
                if (Build.VERSION.SDK_INT < 11) {
                    new LoadExamTask().execute(subjectId);
                } else {
                    new LoadExamTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, subjectId);
                }
            }
        }
    }

    /**
     * Finds the subject's last ExamDoLog, looks up that exam with queryExamASE using the log's
     * exam id, and returns its sid as the page index; it returns 0 when nothing has been answered
     * yet.
     */
    private int getExamDoLogPosition() {
        ExamDoLog queryExamDoLogLast = dbController
                .queryExamDoLogLast(subjectId);
        if (queryExamDoLogLast != null) {
            return (int) dbController.queryExamASE(subjectId,
                    queryExamDoLogLast.getExamId()).getSid();
        }
        return 0;
    }

    /**
     * The adapter is created only once, so later reloads reuse the pages it already has; it reads
     * the exams itself through dbController by subject id.
     */
    private void setAdapter() {
        if (customExamPagerAdapter == null) {
            customExamPagerAdapter = new CustomExamPagerAdapter(subjectId,
                    dbController, this.getSupportFragmentManager(), this);
            vp_main.setAdapter(customExamPagerAdapter);
        }
    }

    // 刷新当前题目对应的按钮状态
    private void refreshUI(int position) {
        currentExamFragment = getCurrentFragment(position);
        // Page positions are zero-based, but queryExamASE is passed position + 1; page 0, for
        // example, reads exam 1.
        currentExam = dbController.queryExamASE(subjectId, position + 1);
        if (currentExam != null) {
            // An unanswered exam gets a disabled submit button until an option is picked; an
            // answered one shows the mastered button in error mode and the correct rate otherwise.
            if (currentExam.getExamDoLog() == null) {
                showNormalButton(false);
                isShowAnswer = false;
            } else {
                isShowAnswer = true;
                if (isShowErrorExam) {
                    showErrorButton();
                } else {
                    showErrorRate();
                }

            }
            // An unanswered AnswerQuestion exam has no options to pick, so its button is enabled
            // at once to reveal the answer.
            if (currentExam.getExamType().trim()
                    .equalsIgnoreCase("AnswerQuestion")
                    && currentExam.getExamDoLog() == null) {
                showAnswerButton();
            }
            // Cleared on every page change so a click on the next page does not compare choices
            // made on an earlier one.
            isSingleSelection = false;
        }
    }

    private BaseExamFragment getCurrentFragment(int position) {
        if (customExamPagerAdapter != null) {
            return customExamPagerAdapter.getCurrentFragment(position);
        } else {
            return null;
        }
    }

    // 隐藏加载数据出错界面
    private void hiddenLoadDataErrorHint() {
        // Also disables the title bar, so tabs cannot be switched while a load is in progress.
        ll_exam_load_error_hint.setVisibility(View.GONE);
        titleBar_module_video.setEnableds(false);
    }

    private void hiddenLoadErrorView() {
    }

    private void showExamRootView() {
        ll_exam_root.setVisibility(View.VISIBLE);
    }

    // 显示菜单
    public void showMenuDialog() {
        // The menu dialog is built only on first use and reused after that; its three items send
        // their clicks to onClick.
        if (examMenuDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            examMenuDialog = builder.create();
            View view = View.inflate(this, R.layout.dialog_exam_menu, null);
            view.findViewById(R.id.tv_browser_exam).setOnClickListener(this);
            view.findViewById(R.id.tv_check_exam_update).setOnClickListener(
                    this);
            view.findViewById(R.id.tv_redo_exam).setOnClickListener(this);
            examMenuDialog.setView(view, 0, 0, 0, 0);
        }
        examMenuDialog.show();
    }

    /**
     * Needs currentExam to be set, because the label depends on its type: AnswerQuestion exams get
     * the analysis label and all other types get the commit label.
     */
    private void showNormalButton(boolean isEnable) {
        bt_controll.setEnabled(isEnable);
        if ("AnswerQuestion".equalsIgnoreCase(currentExam.getExamType())) {
            bt_controll.setText(R.string.show_exam_analyns);
        } else {
            bt_controll.setText(R.string.commit_answer);
        }
        bt_controll.setTextColor(getResources().getColor(android.R.color.white));
        bt_controll.setBackgroundResource(R.drawable.selecter_exam_center_button);
    }

    /**
     * showNormalButton then sets the label again by exam type, so for an AnswerQuestion exam the
     * button ends up enabled with the analysis label.
     */
    private void showAnswerButton() {
        bt_controll.setText(R.string.show_anser);
        showNormalButton(true);
    }

    // 隐藏加载中状态
    private void stopLoading() {
        loadingView_loading_subject_module.stopLoading();
        loadingView_loading_subject_module.setVisibility(View.GONE);
    }

    // 显示数据加载异常提示
    private void showLoadDataErrorHint() {
        ll_exam_load_error_hint.setVisibility(View.VISIBLE);
        titleBar_module_video.setEnableds(false);
    }

    // 隐藏无数据提示
    public void hiddenEmptyView() {
        showExamRootView();
        ll_exam_hint.setVisibility(View.GONE);
    }

    // 显示无数据提示view
    public void showEmptyView(boolean isErrorExam) {
        // The hint text depends on whether the empty list is of error exams or of all exams.
        if (isErrorExam) {
            tv_empty_hint_text.setText(R.string.not_have_error_exam);
            ll_exam_hint.setVisibility(View.VISIBLE);
        } else {
            tv_empty_hint_text.setText(R.string.not_have_exam);
            ll_exam_hint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a past-paper or simulation badge, a Chinese label for each known exam type and the
     * difficulty as a rating; an unknown type keeps the previous label.
     */
    private void refreshMainData(Exam exam) {
        if (exam.isPastPaper()) {
            iv_type.setImageResource(R.drawable.exam_tab_really_title);
        } else {
            iv_type.setImageResource(R.drawable.exam_tab_simulation_title);
        }
        String examType = exam.getExamType(); // 单选、多选、不定项、问答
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

    /**
     * Called when an option is toggled; the button is enabled only while something is selected,
     * and the flag makes the next button click compare choices.
     */
    @Override
    public void onOptionClick(Exam currentExam, boolean isSelected) {
        isSingleSelection = true;
        this.currentExam = currentExam;
        if (isSelected) {
            showNormalButton(true);
        } else {
            showNormalButton(false);
        }
    }

    // 返回
    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    public void onLeftClick() {
        // The position is saved before the flag is cleared, because saveErrorExamLog writes only
        // while error mode is on.
        saveErrorExamLog();
        isShowErrorExam = false;
    }

    private void saveErrorExamLog() {
        // Stores nothing outside error mode or when no error position is known.
        if (isShowErrorExam) { // 是否是错题
            if (errorExamCurrentPosition != -1) {
                ErrorExamLog errorExamLog = new ErrorExamLog(subjectId,
                        errorExamCurrentPosition);
                dbController.newOrUpdate(errorExamLog, ErrorExamLog.class);
            }
        }
    }

    @Override
    public void onRightClick() {
        // Error mode is switched on, and the saved position is loaded only if none is held yet.
        isShowErrorExam = true;
        if (errorExamCurrentPosition == -1) {
            getErrorExamPosition();
        }
    }

    private void showErrorButton() {
        bt_controll.setEnabled(true);
        bt_controll.setText(R.string.alreadly_master);
        bt_controll.setTextColor(getResources().getColor(android.R.color.white));
        bt_controll.setBackgroundResource(R.drawable.selecter_exam_center_button);
    }

    class LoadExamTask extends AsyncTask<Long, Void, List<Exam>> {

        /**
         * Holds the downloaded list so that doInBackground can return it after storing it.
         */
        private List<Exam> exam;

        @Override
        protected List<Exam> doInBackground(Long... params) {
            try {
                // 获取对应table中的数据条数
                long incrementIdLocal = dbController
                        .counterExamBySubjectId(params[0]);
                // 获取对应table中的第一条数据
                long incrementId = dbController
                        .queryLastExamId(params[0]);
                // Requests the subject's exams for this user and category and passes the last
                // local exam id along with them.
                exam = draremexWebDataManager.getExamOrThrow(
                        DataCenter.getUid(ExamViewPagerAcitivty.this),
                        params[0], categoryId, incrementId, null);
                // Only a non-empty result is stored, together with the local count read above.
                if (exam != null && exam.size() > 0) {
                    dbController.newOrUpdate(exam, incrementIdLocal);
                }
                // The subject record is updated even when the server returned no exams.
                dbController.updateExamSubject(subjectId, false);
            } catch (IOException e) {
                // A failed request returns null, which onPostExecute treats the same as an empty
                // result.
                e.printStackTrace();
                return null;
            }
            return exam;
        }

        @Override
        protected void onPostExecute(List<Exam> result) {
            // The title bar is enabled again whether the load worked or not.
            titleBar_module_video.setEnableds(true);
            // The UI work is skipped when the activity is already finishing.
            if (result != null && result.size() > 0 && !isFinishing()) {
                // Recounted because the stored exams have just changed, so nextExam and
                // previousExam see the new bound.
                examCounter = (int) dbController.counterExamBySubjectId(subjectId);
                SubjectFragment.isDownloadSuccess = true;
                dbController.queryExamDoLogLast(subjectId);
                ExamSubject querySubject = dbController
                        .querySubject(subjectId);
                // The stored subject is marked as downloaded, not new and not pending update, so
                // the next visit takes loadData's local path.
                if (querySubject != null) {
                    querySubject.setDownload(true);
                    querySubject.setNew(false);
                    querySubject.setUpdate(false);
                    dbController.newOrUpdate(querySubject, ExamSubject.class);
                }
                showExamRootView();
                setAdapter();
                hiddenEmptyView();
                stopLoading();
                hiddenLoadErrorView();

            } else {
                stopLoading();
                // When nothing was loaded, a network error shows the retry hint and anything else
                // shows the no-exam hint.
                if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {
                    showLoadDataErrorHint();
                } else {
                    hiddenLoadDataErrorHint();
                    showEmptyView(false);
                }
            }
            super.onPostExecute(result);
        }

    }

    @Override
    protected void onDestroy() {
        // Saves the error position and browse log before teardown and sets the static flag that
        // SubjectFragment reads.
        saveErrorExamLog();
        saveBrowserLog();
        SubjectFragment.fromExamActivity = true;
        super.onDestroy();
    }

    // 是否是浏览状态, 不是错题状态
    private void saveBrowserLog() {
        if (isBrowser && !isShowErrorExam) {
            // Only the subject id is recorded.
            ExamBrowserLog examBrowserLog = new ExamBrowserLog();
            examBrowserLog.setSubjectId(subjectId);
            dbController.newOrUpdate(examBrowserLog, ExamBrowserLog.class);
        }
    }

    /**
     * Sorts both lists in place, which changes the caller's lists, then compares them element by
     * element ignoring case; for example ["C","A"] and ["A","C"] both become ["A","C"] and match,
     * lists of different sizes never match, and two empty lists do match.
     */
    public static boolean isEqual(List<String> list1, List<String> list2) {
        Collections.sort(list1);
        Collections.sort(list2);
        if (list1.size() == list2.size()) {
            int i = 0;
            for (String string : list1) {
                if (!string.equalsIgnoreCase(list2.get(i))) {
                    return false;
                }
                i++;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_previous: // 上一题
                previousExam();
                break;
            case R.id.bt_controll: // 显示答案||提交答案||显示分析
                isShowAnswer = true;
                // When an option was picked on this page, the user's choices are checked against
                // the comma-separated answer and the result is stored; otherwise, as when an
                // answer is simply revealed, the log is stored as correct with no choice lists.
                if (isSingleSelection) {
                    currentExamFragment.showAnswer();
                    ArrayList<String> userChoiceAnswer = currentExamFragment
                            .getUserChoiceAnswer();
                    Logs.d("BaseActivity", userChoiceAnswer.size() + "");
                    String examResult = currentExam.getExamResult();
                    ArrayList<String> asList = asList(examResult);
                    boolean isEqual = isEqual(userChoiceAnswer, asList);
                    ExamDoLog examDoLog = new ExamDoLog(subjectId, currentExam.getId(), userChoiceAnswer, asList, isEqual);
                    // The id joins subject id and exam id with "_". For example, subject 12 and exam
                    // 3 give "12_3", so answering the same exam again replaces its log.
                    examDoLog.setId(subjectId + "_" + currentExam.getId());
                    dbController.newOrUpdate(examDoLog, ExamDoLog.class);
                    Logs.d("BaseActivity", "create exam do log " + examDoLog.toString());
                } else {
                    currentExamFragment.showAnswer();
                    ExamDoLog examDoLog = new ExamDoLog(subjectId, currentExam.getId(), null, null, true);
                    examDoLog.setId(subjectId + "_" + currentExam.getId());
                    dbController.newOrUpdate(examDoLog, ExamDoLog.class);
                }
                // Turns the button into a disabled correct-rate label once the answer is recorded.
                showErrorRate();
                break;
            case R.id.bt_next: // 下一题
                nextExam();
                break;
            case R.id.bt_empty_click_refresh: // 点击重试
                // If exams are already stored for the subject, the retry uses the local path in
                // loadData instead of downloading.
                if (dbController.counterExamBySubjectId(subjectId) != 0) {
                    isDownload = true;
                }
                // Without a network a toast is shown; if mobile-data downloads are allowed the
                // data reloads, and otherwise the user is asked first.
                if (!NetworkUtils
                        .isNetworkAvailable(ExamViewPagerAcitivty.this)) {
                    ToastAlone.showToast(ExamViewPagerAcitivty.this,
                            R.string.netwok_unavailable, 0);
                } else if (LocalPreferencesDataCenter
                        .getUseIn3GDownloadSubjectEnable(ExamViewPagerAcitivty.this)) {
                    getDatas();
                } else {
                    showNetworkDialog();
                }
                break;
            case R.id.tv_browser_exam:
                break;
            case R.id.tv_check_exam_update: // 检查更新
                // The menu is dismissed before checking, because the check can reload the whole
                // screen.
                examMenuDialog.dismiss();
                checkIsExamUpdate();
                break;
            case R.id.tv_redo_exam: // 重做试题
                examMenuDialog.dismiss();
                break;
        }
    }

    private void nextExam() {
        // Past examCounter, browse mode wraps to the first page and other modes open the menu;
        // with examCounter 10 and index 11, browsing jumps to page 0.
        if (index > examCounter) {
            if (isBrowser) {
                index = 0;
            } else {
                showMenuDialog();
            }
        } else {
            index = index + 1;
        }
        vp_main.setCurrentItem(index);
    }

    private void previousExam() {
        // On the first page, browse mode wraps to page examCounter and other modes show a toast
        // and stay.
        if (index <= 0) {
            if (isBrowser) {
                index = examCounter;
            } else {
                ToastAlone.showToast(ExamViewPagerAcitivty.this,
                        R.string.hint_first_exam, 0);
            }
        } else {
            index = index - 1;
        }
        vp_main.setCurrentItem(index);
    }

    // 检查是否有新的试题可更新
    private void checkIsExamUpdate() {
        // Updates are offered only with a network and a known subject, and only when fewer exams
        // are stored than the subject's exam count.
        if (!NetworkUtils.isNetworkAvailable(ExamViewPagerAcitivty.this)) {
            ToastAlone.showToast(ExamViewPagerAcitivty.this,
                    R.string.check_exam_update_error, 0);
        } else if (examSubject == null) {
            ToastAlone.showToast(ExamViewPagerAcitivty.this,
                    R.string.exam_load_error, 0);
        } else {
            long counterOfExam = dbController.counterOfExam(examSubject
                    .getSubjectId());
            if (counterOfExam < examSubject.getExamNum()) { // 有更新可下载
                if (examSubject != null) {
                    examSubject.setNew(true);
                    long examNum = examSubject.getExamNum();
                    // Any count above 1000 is stored as 1000; for example 1200 becomes 1000 and
                    // 800 stays 800.
                    if (examNum > 1000) {
                        examSubject.setNum(1000);
                    } else if (examNum > 1500) {
                        examSubject.setNum(1500);
                    } else if (examNum > 2000) {
                        examSubject.setNum(2000);
                    } else {
                        examSubject.setNum(examNum);
                    }
                    examSubject.setUpdate(true);
                    examSubject.setNew(true);
                    examSubject.setDownload(false);
                    dbController.newOrUpdate(examSubject, ExamSubject.class);
                    SubjectFragment.isDownloadSuccess = true;
                    ToastAlone.showToast(ExamViewPagerAcitivty.this,
                            R.string.exam_load_success, 0);
                    // Clearing isDownload and hiding the pager makes loadData take the download
                    // path and show the loading view.
                    isDownload = false;
                    ll_exam_root.setVisibility(View.GONE);
                    loadData();
                } else {
                    ToastAlone.showToast(ExamViewPagerAcitivty.this,
                            R.string.exam_load_error, 0);
                }
            } else {
                ToastAlone.showToast(ExamViewPagerAcitivty.this,
                        R.string.not_update, 0);
            }
        }
    }

    private void showNetworkDialog() {
        // The positive button saves the permission to use mobile data and reloads; cancel only
        // closes the dialog.
        alertDialog = new AlertDialog.Builder(ExamViewPagerAcitivty.this)
                .setMessage(R.string.download_subject_2g_3g_4g_hint)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.user_center_set_mobile_use_allow,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                LocalPreferencesDataCenter
                                        .setUseIn3GDownloadSubjectEnable(
                                                ExamViewPagerAcitivty.this, true);
                                getDatas();
                            }
                        }).create();
        alertDialog.show();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate, so the index chosen by getExamDoLogPosition is applied here and the
        // buttons are refreshed for that page.
        vp_main.setCurrentItem(index);
        refreshUI(index);
        super.onResume();
    }

    // 显示正确率
    private void showErrorRate() {
        // The button becomes a disabled label; if the database returns no rate info, it stays
        // disabled with its old text.
        bt_controll.setEnabled(false);
        String[] errorRateInfo = dbController.getErrorRateInfo(subjectId);
        if (errorRateInfo != null) {
            String errorHintText = "共<font color=\"#1392eb\">%3</font>题，正确率<font color=\"#1392eb\">%2%</font>";
            // Replaces %2 with the rate and %3 with num; with num 50 and rate "80", the text reads
            // 共50题，正确率80% with both numbers coloured by Html.fromHtml.
            errorHintText = errorHintText.replace("%2", errorRateInfo[1]);
            errorHintText = errorHintText.replace("%3", num + "");
            bt_controll.setText(Html.fromHtml(errorHintText));
            bt_controll.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_666666));
            bt_controll.setBackgroundResource(com.draremex.alarm.R.drawable.exam_prompt_bg);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        Logs.d("BaseActivity", "onPageScrollStateChanged:" + arg0);
    }

    @Override
    public void onPageScrolled(int arg0, float positionOffset, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps index in step with swipes so the buttons and onResume use the page that is
        // showing.
        this.index = position;
        refreshUI(position);
    }

    private ArrayList<String> asList(String examResult) {
        ArrayList<String> aList = new ArrayList<String>();
        // A null or blank answer gives an empty list; otherwise the answer is split on commas with
        // no trimming, so "A,C" gives ["A","C"].
        if (examResult != null && !examResult.trim().equals("")) {
            String[] asList = examResult.split(",");
            if (asList != null && asList.length > 0) {
                for (int i = 0; i < asList.length; i++) {
                    aList.add(asList[i]);
                }
                return aList;
            } else {
                return aList;
            }
        }
        return aList;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returns false so the touch still reaches the pager and swiping keeps working.
        return false;
    }

}
