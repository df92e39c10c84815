/*
 * Persists a subject's saved position through ORMLite, keyed by subject id.
 */
package com.draremex.app.Data.exam;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Where the wrong-answer review of a subject stands; the id is the subject id.
 */
@DatabaseTable(tableName = "error_exam_log")
public class ErrorExamLog {

	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private long position;

	/**
	 * ORMLite needs this no-arg constructor to build objects when it reads rows.
	 */
	public ErrorExamLog() {
	}

	/**
	 * Because the key is supplied rather than generated, a subject can have at most one row.
	 */
	public ErrorExamLog(long subjectId, long position) {
		this.id = subjectId;
		this.position = position;
	}

	public long getPosition() {
		return position;
	}
}
