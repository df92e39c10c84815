/*
 * Pages through an in-memory list of exams, building a question-and-answer or a single-selection
 * fragment for each page depending on whether the exam has items. Fragment ids come from exam ids,
 * and every page reports POSITION_NONE, so after setData or addData each page is looked up again
 * by the id of the exam it now shows. setExamDoLog changes an exam in place without refreshing the
 * pages.
 */
package com.draremex.app.Exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Data.exam.ExamDoLog;
import com.draremex.app.Exam.Fragment.BaseExamFragment;
import com.draremex.app.Exam.Fragment.QuestionAndAnswerExamFragment;
import com.draremex.app.Exam.Fragment.SingleSelectionExamFragment;
import com.draremex.app.Exam.View.OptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamPagerAdapter extends FragmentPagerAdapter{
	private List<Exam> exams = new ArrayList<Exam>();
	private OptionView.OnOptionClickListener listener;
	private BaseExamFragment baseExamFragment;
	private static final String TAG = "ExamPagerAdapter";
public ExamPagerAdapter(FragmentManager fm,OptionView.OnOptionClickListener listener) {
	super(fm);
	this.listener = listener;
}

private Map<Integer,BaseExamFragment> fragments = new HashMap<Integer,BaseExamFragment>();


	@Override
	public Fragment getItem(int position) {
		Exam exam = exams.get(position);
		Logs.d(TAG, "position:"+position);
		// An exam with no items gets a question-and-answer fragment, and any other exam gets a
		// single-selection fragment.
		if (exam.getItems()==null) {
			baseExamFragment = new QuestionAndAnswerExamFragment(exam);
		}else
		{
			baseExamFragment = new SingleSelectionExamFragment(exam, listener);
		}
		return baseExamFragment;
	}
	
	/**
	 * Fragments are kept under this id, so a page that now shows another exam gets a new fragment.
	 */
	@Override
	public long getItemId(int position) {
		return exams.get(position).getId();
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed, so notifyDataSetChanged rebuilds them all, and a page
		// showing the same exam finds its fragment again through getItemId.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return exams.size();
	}
	
	public void setData(List<Exam> exams){
		// Items are copied into the adapter's own list, so later changes to the caller's list are
		// not seen.
		this.exams.clear();
		this.exams.addAll(exams);
		notifyDataSetChanged();
	}

	public Exam getExam(int index) {
		// Returns null only when the list is empty; an index outside a non-empty list throws.
		return exams.size() > 0 ? exams.get(index) : null;

	}

	public int size() {
		return exams.size();
	}
	
	public void addData(List<Exam> exam){
		this.exams.addAll(exam);
		notifyDataSetChanged();
	}

	public void setExamDoLog(int index, ExamDoLog examDoLog) {
		// Changes the stored exam object only; no pages are refreshed.
		exams.get(index).setExamDoLog(examDoLog);
	}
}
