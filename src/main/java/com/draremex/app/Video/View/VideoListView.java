/*
 * A BaseListView subclass that adds only the two standard constructors.
 */
package com.draremex.app.Video.View;

import android.content.Context;
import android.util.AttributeSet;

import com.draremex.app.Main.View.BaseListView;

/**
 * List of videos (and of exam subjects); the loading states come from BaseListView.
 */
public class VideoListView extends BaseListView {

	public VideoListView(Context context) {
		super(context);
	}
	public VideoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
