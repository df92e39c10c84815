/*
 * Adapts a list of ExamSubject to a ListView. Each row is a SubjectItemView that is reused when
 * possible, bound to its subject, and given the adapter's current control-click listener. setData
 * swaps the list and refreshes the rows.
 */
package com.draremex.app.Exam.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.draremex.app.Data.exam.ExamSubject;
import com.draremex.app.Main.View.SubjectItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 题库科目列表，每行是一个SubjectItemView
 */
public class ExamSubjectAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * Starts empty, so getCount returns 0 until setData is called.
	 */
	private List<ExamSubject> data = new ArrayList<ExamSubject>();
	private SubjectItemView.OnViewControlClicklistener onViewControlClicklistener;

	public ExamSubjectAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<ExamSubject> data) {
		// Keeps the caller's list itself, and the refresh makes the ListView ask for the count and
		// rows again.
		this.data = data;
		notifyDataSetChanged();
	}

	public void setOnViewControlClicklistener(SubjectItemView.OnViewControlClicklistener listener) {
		this.onViewControlClicklistener = listener;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a subject if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row only when it is a SubjectItemView, and otherwise creates one.
		SubjectItemView view = convertView instanceof SubjectItemView ? (SubjectItemView) convertView
				: new SubjectItemView(context);
		// The listener is set on every bind, so rows created before setOnViewControlClicklistener
		// still get the current one.
		view.setOnViewControlClicklistener(onViewControlClicklistener);
		view.setData(data.get(position));
		return view;
	}
}
