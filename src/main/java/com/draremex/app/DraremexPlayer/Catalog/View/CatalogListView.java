/*
 * A ListView whose three constructors all call init. init sets list_item_bg as the row selector
 * and makes the cache color hint transparent before any rows are shown.
 */
package com.draremex.app.DraremexPlayer.Catalog.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.draremex.alarm.R;

/**
 * 目录列表
 */
public class CatalogListView extends ListView
{


	public CatalogListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	public CatalogListView(Context context)
	{
		super(context);
		init();
	}

	private void init()
	{
		setSelector(R.drawable.list_item_bg);
		setCacheColorHint(getResources().getColor(android.R.color.transparent));
	}

	public CatalogListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
}
