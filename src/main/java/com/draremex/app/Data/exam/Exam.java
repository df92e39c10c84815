/*
 * Maps one question to ORMLite and also carries in-memory answering state. choiceAnswer, examDoLog
 * and did have no @DatabaseField, so they are not stored and reset when rows are reloaded.
 */
package com.draremex.app.Data.exam;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A question of a subject, as sent by the server and kept in table "exam". The options are kept
 * as one serialized value; a question without options is a question-and-answer one.
 */
@DatabaseTable(tableName = "exam")
public class Exam implements Serializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private long id;
	@DatabaseField
	private long subjectId;
	@DatabaseField
	private long sid;
	@DatabaseField
	private String title;
	@DatabaseField
	private String analysis;
	@DatabaseField
	private String examType;
	@DatabaseField
	private String examResult;
	@DatabaseField
	private String rightAnswer;
	@DatabaseField
	private String dfficulty;
	@DatabaseField
	private int version;
	@DatabaseField
	private boolean isPastPaper;
	@DatabaseField
	private String pastPaperNo;
	@DatabaseField
	private long createDate;
	/**
	 * Stored in a column named serialVersionUID. The Java field needs another name because
	 * serialVersionUID is already the static constant above.
	 */
	@DatabaseField(columnName = "serialVersionUID")
	private long serialVersion;
	/**
	 * DataType.SERIALIZABLE stores the whole list as one blob of Java serialization. ExamItem must
	 * therefore be Serializable, and the list is read back as a whole.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<ExamItem> items;
	private ArrayList<String> choiceAnswer;
	private ExamDoLog examDoLog;
	private boolean did;

	public long getId() {
		return id;
	}

	public long getSubjectId() {
		return subjectId;
	}

	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public String getTitle() {
		return title;
	}

	public String getAnalysis() {
		return analysis;
	}

	public String getExamType() {
		return examType;
	}

	public String getExamResult() {
		return examResult;
	}

	public void setExamResult(String examResult) {
		this.examResult = examResult;
	}

	/** The difficulty as a whole number of stars; 0 when the server sent none. */
	public int getDfficultyInt() {
		// Float.parseFloat accepts a decimal string and the cast truncates it, so "3.5" gives 3. A
		// null or non-numeric string throws, and the catch turns that into 0.
		try {
			return (int) Float.parseFloat(dfficulty);
		} catch (Exception e) {
			return 0;
		}
	}

	public boolean isPastPaper() {
		return isPastPaper;
	}

	public List<ExamItem> getItems() {
		return items;
	}

	public ArrayList<String> getChoiceAnswer() {
		return choiceAnswer;
	}

	public void setChoiceAnswer(ArrayList<String> choiceAnswer) {
		this.choiceAnswer = choiceAnswer;
	}

	public ExamDoLog getExamDoLog() {
		return examDoLog;
	}

	public void setExamDoLog(ExamDoLog examDoLog) {
		this.examDoLog = examDoLog;
	}

	public void setDid(boolean did) {
		this.did = did;
	}
}
