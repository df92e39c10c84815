/*
 * Pages through an in-memory list of exams by adding each page's fragment to the fragment manager
 * itself and using that fragment's view as the page object. Fragments are kept by position between
 * instantiateItem and destroyItem, which uses the same map to detach the view and remove the
 * fragment. An exam with no items gets a question-and-answer fragment, and any other exam gets a
 * single-selection fragment.
 */
package com.draremex.app.Exam.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Exam.Fragment.BaseExamFragment;
import com.draremex.app.Exam.Fragment.QuestionAndAnswerExamFragment;
import com.draremex.app.Exam.Fragment.SingleSelectionExamFragment;
import com.draremex.app.Exam.View.OptionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamViewPagerAdapter extends PagerAdapter {

	private List<Exam> exams = new ArrayList<Exam>();
	private Exam exam;
	private OptionView.OnOptionClickListener listener;
	private BaseExamFragment baseExamFragment;
	private Map<Integer, BaseExamFragment> fragments = new HashMap<Integer, BaseExamFragment>();
	private FragmentManager fm;

	public ExamViewPagerAdapter(FragmentManager fm, OptionView.OnOptionClickListener listener) {
		this.fm = fm;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return exams.size();
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The page object is the fragment's view itself, so identity comparison is enough.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Relies on instantiateItem having stored a fragment for this position, or the lookup
		// returns null.
		container.removeView(fragments.get(position).getView());
		// remove returns the fragment and clears its map entry in one step.
		fm.beginTransaction().remove(fragments.remove(position)).commit();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		exam = exams.get(position);
		if (exam.getItems() == null) {
			baseExamFragment = new QuestionAndAnswerExamFragment(exam);
		} else {
			baseExamFragment = new SingleSelectionExamFragment(exam, listener);
		}
		// Stored before the transaction, so destroyItem can find the fragment for this position
		// later.
		fragments.put(position, baseExamFragment);
		// The fragment's view is read right after this, and getView() returns null until the
		// fragment has been added and has created its view.
		fm.beginTransaction().add(container.getId(), baseExamFragment).commit();
		fm.executePendingTransactions();
		// Adding the fragment to the container id may already attach its view, and addView would
		// throw for a view that has a parent, so the view is added only when it is still detached.
		if (baseExamFragment.getView().getParent() == null) {
			container.addView(baseExamFragment.getView());
		}
		return baseExamFragment.getView();

	}

	public void setData(List<Exam> exams) {
		this.exams.clear();
		this.exams.addAll(exams);
		notifyDataSetChanged();
	}

	public Exam getExam(int index) {
		return exams.size() > 0 ? exams.get(index) : null;

	}

	public int size() {
		return exams.size();
	}

	/**
	 * Appends a single exam and refreshes the pager.
	 */
	public void addData(Exam exams) {
		this.exams.add(exams);
		notifyDataSetChanged();
	}

}
