/*
 * Shows a question that has no answer input. onCreateView stacks the title, divider, hint and
 * analysis inside a ScrollView. refreshData rebinds a new Exam into those same views, so it may
 * only be called after onCreateView.
 */
package com.draremex.app.Exam.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.draremex.app.Data.exam.Exam;
import com.draremex.app.android.DraremexAcademy.R;

/**
 * 不带填写的题目需要的Fragment
 */
public class QuestionAndAnswerExamFragment extends BaseExamFragment {

    /**
     * Stores the exam directly; onCreate later restores it from saved state only when this field
     * is still null.
     */
    public QuestionAndAnswerExamFragment(Exam currentExam) {
        this.currentExam = currentExam;
    }
    
    /**
     * This is the constructor Android uses when it re-creates the fragment; onCreate then takes
     * currentExam from the saved state.
     */
    public QuestionAndAnswerExamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 主滑动层
        scrollView = new ScrollView(getActivity());
        // 内容层
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(getTitle(currentExam));
        linearLayout.addView(getCutline());
        linearLayout.addView(getHint());//分析的箭头文字
        // Replaces the hint text that getHint set.
        hintTextView.setText(R.string.exam_hint_answer);//这个设置 答案解析
        // Added after the other three because setAnalysis may call showAnswer, which uses them.
        linearLayout.addView(getExamAnalysis(currentExam));
        initStyle();
        isShowAnser();
        scrollView.addView(linearLayout);
        return scrollView;
    }

    /**
     * 刷新数据
     */
    public void refreshData(Exam exam) {
        currentExam = exam;
        setTitle(exam);
        setAnalysis(exam);
        // setAnalysis may already have shown the title and hint through the showAnswer override
        // below; this hides them again.
        initViewsStatus();
    }
    
    /**
     * 初始化View显示
     */
    public void initViewsStatus() {
        tiikuDataView.setVisibility(View.GONE);
        hintTextView.setVisibility(View.GONE);
    }

    @Override
    public void showAnswer() {
        // Title and hint are shown first, then the base shows the analysis only if it has text.
        tiikuDataView.setVisibility(View.VISIBLE);
        hintTextView.setVisibility(View.VISIBLE);
        super.showAnswer();
    }
}
