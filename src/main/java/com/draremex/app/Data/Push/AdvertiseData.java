/*
 * Holds one push advert read-only. With no setters or constructor, its fields are only filled
 * reflectively or by Java deserialization, and eventType defaults to 0.
 */
package com.draremex.app.Data.Push;

import java.io.Serializable;

/**
 * One advert of a push: its text, what a tap does and where it goes.
 */
public class AdvertiseData implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String content;
	private int eventType;
	private String targetUrl;

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getEventType() {
		return eventType;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
