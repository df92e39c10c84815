/*
 * Gives module lists their own view type; it only forwards both constructors to BaseListView.
 */
package com.draremex.app.Video.View;

import android.content.Context;
import android.util.AttributeSet;

import com.draremex.app.Main.View.BaseListView;

public class ModuleListView extends BaseListView {

	public ModuleListView(Context context) {
		super(context);
	}
	public ModuleListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
