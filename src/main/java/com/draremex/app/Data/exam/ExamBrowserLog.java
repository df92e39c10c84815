/*
 * An ORMLite-mapped row that pairs a subject id, its primary key, with an exam id. The setters
 * fill the row before it is stored, and getExamId reads the remembered exam back out.
 */
package com.draremex.app.Data.exam;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last question read in browse mode, one row per subject.
 */
@DatabaseTable(tableName = "exam_browser_log")
public class ExamBrowserLog {

	@DatabaseField(id = true)
	private long subjectId;
	@DatabaseField
	private long examId;

	public void setSubjectId(long subjectId) {
		this.subjectId = subjectId;
	}

	public long getExamId() {
		return examId;
	}

	public void setExamId(long examId) {
		this.examId = examId;
	}
}
