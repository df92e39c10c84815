/*
 * Pages through the exams of one subject by loading each page's exam from the database on demand,
 * with the page count fixed when the adapter is built. An exam with no items gets a
 * question-and-answer fragment, and any other exam gets a single-selection fragment. Fragments are
 * cached by position while the pager keeps them, so getCurrentFragment returns null for a page
 * that was destroyed.
 */
package com.draremex.app.Exam.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.dalmevia.android.downloader.db.DBController;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Exam.Fragment.BaseExamFragment;
import com.draremex.app.Exam.Fragment.QuestionAndAnswerExamFragment;
import com.draremex.app.Exam.Fragment.SingleSelectionExamFragment;
import com.draremex.app.Exam.View.OptionView;

import java.util.HashMap;
import java.util.Map;

public class CustomExamPagerAdapter extends FragmentStatePagerAdapter{
	private OptionView.OnOptionClickListener listener;
	private BaseExamFragment baseExamFragment;
	private ViewGroup pager;
	private Map<Integer, BaseExamFragment> caches = new HashMap<Integer, BaseExamFragment>();
	private static final String TAG = "ExamPagerAdapter";
	private DBController dbController;
	private long subjectId;
	private int size;
	public CustomExamPagerAdapter(long subjectId,DBController dbController,
			FragmentManager fm, OptionView.OnOptionClickListener listener) {
		super(fm);
		this.listener = listener;
		this.dbController = dbController;
		this.subjectId = subjectId;
		// The count is read once, so exams added to the database later are not paged until a new
		// adapter is built.
		this.size = (int) dbController.counterExamBySubjectId(subjectId);
	}

	@Override
	public Fragment getItem(int position) {
		Logs.d(TAG, "getItem:" + position);
		// The query takes position plus one, so page 0 asks for 1.
		Exam exam = dbController.queryExamASE(subjectId,position + 1);
		if (exam.getItems() == null) {
			baseExamFragment = new QuestionAndAnswerExamFragment(exam);
		} else {
			baseExamFragment = new SingleSelectionExamFragment(exam, listener);
		}
		// The cache entry is replaced each time getItem builds a fragment for the same position.
		caches.put(position, baseExamFragment);
		return baseExamFragment;
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		pager = container;
		return super.instantiateItem(container, position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
		// The entry is dropped so that getCurrentFragment stops returning a fragment that is no
		// longer shown.
		caches.remove(position);
		Logs.d(TAG, "destroyItem:" + position);
	}

	public BaseExamFragment getCurrentFragment(int index) {
		return caches.get(index);
	}
}
