/*
 * An ORMLite-mapped record of one answered question: the subject, the exam, the options chosen and
 * whether the answer was right. It is also Java-serializable, so it can be passed around whole.
 * Only the annotated fields go to the table.
 */
package com.draremex.app.Data.exam;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's answer to one question, keyed by subject id and exam id written one after the other.
 */
@DatabaseTable(tableName = "exam_do_log")
public class ExamDoLog implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The constructor leaves this null, so setId must supply the key before the row is stored.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private long subjectId;
	@DatabaseField
	private long examId;
	/**
	 * Stored as one serialized value rather than as a child table, which is why the field is the
	 * Serializable ArrayList type.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String> choiceAnswer;
	@DatabaseField
	private boolean isRight;
	@DatabaseField
	private boolean isMaster;
	private ArrayList<String> resultList;

	public ExamDoLog() {
	}

	public ExamDoLog(long subjectId, long examId, ArrayList<String> choiceAnswer, ArrayList<String> resultList,
			boolean isRight) {
		this.subjectId = subjectId;
		this.examId = examId;
		this.choiceAnswer = choiceAnswer;
		this.resultList = resultList;
		this.isRight = isRight;
	}

	public void setId(String id) {
		this.id = id;
	}

	public long getExamId() {
		return examId;
	}

	public ArrayList<String> getChoiceAnswer() {
		return choiceAnswer;
	}

	@Override
	public String toString() {
		return "ExamDoLog [id=" + id + ", examId=" + examId + ", choiceAnswer=" + choiceAnswer + ", resultList="
				+ resultList + ", isRight=" + isRight + ", isMaster=" + isMaster + "]";
	}
}
