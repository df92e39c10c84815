/*
 * Builds the page for one choice question as a ScrollView over a vertical stack: title,
 * OptionView, a divider, the hint and the analysis. The OptionView is created only in
 * onCreateView. The listener passed to the constructor is forwarded to it, so option clicks reach
 * the caller. getUserChoiceAnswer and initStyle rely on onCreateView having run, while showAnswer
 * tolerates being called earlier.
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
import com.draremex.app.Exam.View.OptionView;

import java.util.ArrayList;

/**
 * 选择题（单选、多选、不定项）需要的Fragment
 */
public class SingleSelectionExamFragment extends BaseExamFragment {
    /**
     * 选项
     */
    private OptionView optionView;
    private OptionView.OnOptionClickListener onOptionClickListener;

    /**
     * currentExam is a field of BaseExamFragment, set here before any view exists so onCreateView
     * can read it.
     */
    public SingleSelectionExamFragment(Exam currentExam, OptionView.OnOptionClickListener onOptionClickListener) {
        this.currentExam = currentExam;
        this.onOptionClickListener = onOptionClickListener;
    }

    /**
     * Leaves currentExam and the listener unset.
     */
    public SingleSelectionExamFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        scrollView = new ScrollView(getActivity());
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(getTitle(currentExam));
        optionView = new OptionView(getActivity());
        optionView.setOrientation(LinearLayout.VERTICAL);
        optionView.setData(currentExam, getActivity());
        optionView.setOnOptionClickListener(onOptionClickListener);
        linearLayout.addView(optionView);
        linearLayout.addView(getCutline());
        linearLayout.addView(getHint());
        linearLayout.addView(getExamAnalysis(currentExam));
        // Runs only after optionView is assigned, because this class's initStyle calls
        // optionView.changeTheme.
        initStyle();
        isShowAnser();
        scrollView.addView(linearLayout);
        return scrollView;
    }

    @Override
    public void showAnswer() {
        // The view may not exist yet, in which case only the base class's part of showing the
        // answer runs.
        if (optionView != null) {
            optionView.showAnser();
        }
        super.showAnswer();
    }

    @Override
    public ArrayList<String> getUserChoiceAnswer() {
        // Requires onCreateView to have run, since optionView is created there.
        return optionView.getUserChoiceAnswer();
    }

    @Override
    public void initStyle() {
        super.initStyle();
        optionView.changeTheme();
    }
}
