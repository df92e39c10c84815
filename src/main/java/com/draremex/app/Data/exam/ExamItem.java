/*
 * A serializable value object that exposes one option's name and HTML content through getters
 * only.
 */
package com.draremex.app.Data.exam;

import java.io.Serializable;

/**
 * One option of a choice question: its letter and its HTML content.
 */
public class ExamItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String content;

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}
}
