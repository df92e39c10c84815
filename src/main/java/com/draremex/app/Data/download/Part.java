/*
 * Holds one part's name and its time as a double, read-only. With no setters, the fields are only
 * filled reflectively or by deserialization.
 */
package com.draremex.app.Data.download;

import java.io.Serializable;

/**
 * One piece of a multi-part download: its file name and its play time.
 */
public class Part implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private double time;

	public String getName() {
		return name;
	}

	public double getTime() {
		return time;
	}
}
