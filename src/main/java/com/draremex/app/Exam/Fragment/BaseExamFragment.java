/*
 * Builds and controls the views of one exam question. getTitle, getCutline, getHint and
 * getExamAnalysis each create a view, keep it in a field and return it for a subclass to lay out.
 * showAnalysis, showAnswer, isShowAnser and initStyle later change visibility and colors through
 * those fields, so the getters have to run first. getExamAnalysis must come last of the four,
 * because setAnalysis may call showAnswer, which uses all four views. The exam is kept in
 * currentExam and survives re-creation as a Serializable entry in the saved state, while colors
 * and sizes are read from resources once in onCreate.
 */
package com.draremex.app.Exam.Fragment;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.Fragment.BaseFragment;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.util.DemensionUtils;
import com.garvador.app.Tiiku.Widget.TiikuDataView;

import java.util.ArrayList;

/**
 * 题目的基类
 */
public class BaseExamFragment extends BaseFragment {
    
    /**
     * 考试的题目数据
     */
    protected Exam currentExam;
    /**
     * 页脚的根布局,用来显示答案解析
     */
    protected LinearLayout footer;
    /**
     * 深灰
     */
    protected int color333333;
    
    /**
     * 分割线
     */
    protected TextView cutline;
    /**
     * 分割线高度
     */
    private int    cutlineHeight;
    /**
     * 滚动根视图
     */
    protected ScrollView scrollView;

    /**
     * 浅灰
     */
    protected int          color666666;
    /**
     * 提示文字
     */
    protected TextView     hintTextView;
    /**
     * 显示解析
     */
    protected TiikuDataView        analysisTiikuDataView;
    
    /**
     * Divider color read in onCreate and applied by getCutline; initStyle may later replace it.
     */
    private int            title_bar_background;
    /**
     * 显示题目
     */
    protected TiikuDataView tiikuDataView;
    
    /**
     * Padding in pixels, put on all four sides of the title and analysis views and on three sides
     * of the hint.
     */
    protected int           commonPadding;
    
    protected int           questionPadding;
    

    /**
     * Bundle key under which onSaveInstanceState writes currentExam and onCreate reads it back.
     */
    private static final String KEY_EXAM = "KEY_EXAM";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android re-creates the fragment through its no-argument constructor; the exam then
        // comes back from the saved state.
        if (currentExam == null && savedInstanceState != null) {
            currentExam = (Exam) savedInstanceState.getSerializable(KEY_EXAM);
        }

        // These values are read once, before onCreateView, so the view getters below depend on
        // onCreate having run first.
        color333333 = getResources().getColor(R.color.exam_hint_text_color);
        title_bar_background = getResources().getColor(com.draremex.alarm.R.color.title_bar_background);
        commonPadding = getResources().getDimensionPixelSize(R.dimen.padding_exam_title);
        questionPadding = getResources().getDimensionPixelSize(R.dimen.padding_exam_title_question);
        color666666 = getResources().getColor(R.color.exam_hint_text_color_666666);
        cutlineHeight = getResources().getDimensionPixelSize(com.draremex.alarm.R.dimen.dp_3_5);
    }

    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null exam is stored as null, and onCreate then leaves currentExam null after
        // re-creation.
        outState.putSerializable(KEY_EXAM, currentExam);
    }

    /**
     * 返回显示题目的view
     * @return
     */
    protected View getTitle(Exam questionExam) {
        // Each call replaces the field, so later visibility and style changes act only on the most
        // recently built title view.
        tiikuDataView = new TiikuDataView(getActivity());
        tiikuDataView.setClickable(true);
        // LinkMovementMethod lets links inside the rendered text respond to taps.
        tiikuDataView.setMovementMethod(LinkMovementMethod.getInstance());
        tiikuDataView.setImageClickable(true);
        tiikuDataView.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
        tiikuDataView.setTextColor(color333333);
        setTitle(questionExam);
        return tiikuDataView;
    }
    
    protected void setTitle(Exam questionExam) {
        tiikuDataView.setImageSource(TiikuDataView.IMAGE_SOURCE.HTTP);
        // Images in the question are fetched over HTTP and limited to the screen width.
        tiikuDataView.setMaxImageWidth(getScreenWidth());
        if (questionExam != null) {
            // For example, sid 3 and title "Which ..." give "3. Which ...". With a null exam the
            // text is left as it was.
            tiikuDataView.setText(new StringBuilder().append(questionExam.getSid()).append(". ").append(questionExam.getTitle()).toString());
        }
    }
    

    /**
     * 获得提示
     * @return
     */
    protected View getHint() {
        // The hint starts hidden; showAnalysis reveals it.
        hintTextView = new TextView(getActivity());
        hintTextView.setText(R.string.exam_hint);
        hintTextView.setVisibility(View.GONE);
        // Colors here follow the static DataCenter.DayTheme flag, while initStyle uses the stored
        // night-mode preference and overwrites them when it runs.
        if (DataCenter.DayTheme) {
            hintTextView.setTextColor(color333333);
        } else {
            hintTextView.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_666666));
            hintTextView.setBackgroundResource(android.R.color.black);
        }
        hintTextView.setPadding(commonPadding, commonPadding, commonPadding, 0);
        setHint();
        return hintTextView;
    }
    
    /**
     * 隐藏提示
     */
    private void setHint() {
        hintTextView.setVisibility(View.GONE);
    }
    
    /**
     * Needs all four views to be built already; only footer is checked for null.
     */
    protected void showAnalysis() {
        if (footer != null) {
            if (DataCenter.DayTheme) {
                footer.setBackgroundResource(android.R.color.white);
            } else {
                footer.setBackgroundResource(android.R.color.black);
            }

            footer.setVisibility(View.VISIBLE);
        }

        cutline.setVisibility(View.VISIBLE);
        hintTextView.setVisibility(View.VISIBLE);
        tiikuDataView.setVisibility(View.VISIBLE);
        analysisTiikuDataView.setVisibility(View.VISIBLE);
    }

    /**
     * 获得解析
     * @param questionExam
     * @return
     */
    protected View getExamAnalysis(Exam questionExam) {
        analysisTiikuDataView = new TiikuDataView(getActivity());
        setAnalysis(questionExam);
        return analysisTiikuDataView;
    }
    
    /**
     * 设置答案及解析
     * @param questionExam
     */
    protected void setAnalysis(Exam questionExam) {
        analysisTiikuDataView.setPadding(commonPadding, commonPadding, commonPadding, commonPadding);
        // A non-null choice answer means the question has been answered. showAnswer then decides
        // from currentExam's analysis, not from questionExam's, whether the analysis shows;
        // otherwise the analysis stays hidden.
        if (questionExam.getChoiceAnswer() != null) {
            showAnswer();
        } else {
            analysisTiikuDataView.setVisibility(View.GONE);
        }
        analysisTiikuDataView.setImageSource(TiikuDataView.IMAGE_SOURCE.HTTP);
        analysisTiikuDataView.setMaxImageWidth(DemensionUtils.getScreenWidth(getActivity()));
        // The two full-width spaces indent the first line of the analysis.
        analysisTiikuDataView.setText("　　" + questionExam.getAnalysis());
    }

    /**
     * 获得分割线
     * @return
     */
    protected View getCutline() {
        cutline = new TextView(getActivity());
        // Full width and cutlineHeight pixels tall; LinearLayout params because the divider is
        // added to a LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, cutlineHeight);
        cutline.setBackgroundColor(title_bar_background);
        cutline.setLayoutParams(layoutParams);
        cutline.setVisibility(View.GONE);
        return cutline;
    }

    /**
     * 显示答案,包括解析
     */
    public void showAnswer() {
        // 是否有解析
        if (currentExam.getAnalysis() != null && !currentExam.getAnalysis().trim().equals("")) {
            // Blank text counts as missing: an analysis of "  " trims to "", and the footer is
            // hidden instead.
            showAnalysis();
        } else {
            if (footer != null)
                footer.setVisibility(View.GONE);
        }
    }
     
    /**
     * 获取用户选择的答案
     * @return
     */
    public ArrayList<String> getUserChoiceAnswer() {
        // Always null here, so callers must cope with null.
        return null;
    }
    
    /**
     * 设置答案的显示状态
     */
    public void isShowAnser() {
        // A do log on the exam means it was done earlier, so its answer shows as soon as the views
        // are built.
        if (currentExam.getExamDoLog() != null) {
            // 已做过的题目显示答案
            showAnswer();
        }
    }
    
    /**
     * 初始化View的状态
     */
    public void initStyle() {
        // 初始化夜间模式
        if (LocalPreferencesDataCenter.isNightModel(getActivity())) {
            // Recolors all four views from the stored night-mode preference, so it must run after
            // they have been built.
            tiikuDataView.setTextColor(getResources().getColor(R.color.subject_item_text_color));
            cutline.setBackgroundColor(getResources().getColor(R.color.exam_hint_text_color_night));
            hintTextView.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_666666));
            hintTextView.setBackgroundResource(android.R.color.black);
            analysisTiikuDataView.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_666666));
        } else {
            tiikuDataView.setTextColor(getResources().getColor(R.color.exam_hint_text_color));
            cutline.setBackgroundColor(getResources().getColor(com.draremex.alarm.R.color.title_bar_background));
            hintTextView.setTextColor(getResources().getColor(R.color.exam_hint_text_color));
            hintTextView.setBackgroundResource(android.R.color.white);
            analysisTiikuDataView.setTextColor(getResources().getColor(R.color.exam_hint_text_color));
        }
    }
}
