/*
 * Shows a catalog split into pages. A TabEx strip holds one tab per page, labelled with its item
 * range, and the list below shows only that page's items through CatalogListViewAdapter. setDatas
 * stores the items and the page size and builds the tabs. setSelected and tab changes reach
 * showPageContent, which hands the page slice and the in-page selection to the adapter. Row clicks
 * and download clicks turn the in-page position back into a global index before calling the
 * OnCaltalogClickListener.
 */
package com.draremex.app.DraremexPlayer.Catalog.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.draremex.app.DraremexPlayer.Catalog.Data.CatalogData;
import com.draremex.app.DraremexPlayer.Catalog.Data.CatalogListViewAdapter;
import com.draremex.app.android.DraremexAcademy.R;
import com.garvador.app.Widget.Tab.TabEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 目录
 */
public class CatalogView extends LinearLayout
		implements TabEx.OnTabChangeListener
{

	private TabEx					tabEx;
	private CatalogListView			catalogListView;
	private CatalogListViewAdapter	catalogListViewAdapter;

	/**
	 * Kept by reference from setDatas; each page change copies its slice out of this list.
	 */
	private ArrayList<CatalogData>	catalogDatas;									// 目录数据
	private int						selectedIndex;							// 选中的索引
	private int						nowPageIndex;							// 当前显示的页的索引
	/**
	 * Zero until setDatas accepts data; setSelected divides by it, so calling setSelected first
	 * throws ArithmeticException.
	 */
	private int						pageSize;								// 每页显示的个数

	public CatalogView(Context context)
	{
		super(context);
		init();
	}

	public CatalogView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	private void initDatas()
	{}

	private HorizontalScrollView	hsv_container;

	private void initWidgets()
	{
		// 布局
		View view = View.inflate(getContext(), R.layout.view_catalog, null);

		// 目录页
		tabEx = (TabEx) view.findViewById(R.id.tab_catalog);
		// 选项卡滚动容器
		hsv_container = (HorizontalScrollView) view.findViewById(R.id.hsv_container);
		hsv_container.scrollBy(100, 0);
		// 目录列表
		catalogListView = (CatalogListView) view.findViewById(R.id.listView_catalog);
		addView(view);
	}

	private void initWidgetsData()
	{
		// 目录列表
		catalogListViewAdapter = new CatalogListViewAdapter(getContext());
		catalogListView.setAdapter(catalogListViewAdapter);
		// 目录页
		tabEx.setTabTheme(TabEx.THEME.THEME_DARK);
	}

	private void initWidgetsListener()
	{
		// 目录页
		tabEx.setOnTabChangeListener(this);

		// 目录列表点击监听
		catalogListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// With pageSize 10 on page 1, position 4 maps to 1 * 10 + 4 = 14. The listener is
				// called without a null check, so it must be set before any click.
				int p = nowPageIndex * pageSize + position;
				CatalogData catalogdata = catalogDatas.get(p);
				onCaltalogClickListener.onClickPlay(p, catalogdata.getCatalogId());
			}
		});

		// 目录列表下载监听
		catalogListViewAdapter.setOnVideoDownloadListener(new CatalogListViewAdapter.OnVideoDownloadListener()
		{

			public void downloadBegin(int index, int videoId)
			{
				// Uses the same mapping as row clicks: index 4 on page 2 with pageSize 10 becomes
				// 24.
				int nowIndex = nowPageIndex * pageSize + index;
				onCaltalogClickListener.onClickDownload(nowIndex, videoId);
			}
		});
	}

	/**
	 * 设置播放目录数据
	 * 
	 * @param catalogDatas
	 *        目录数据
	 * @param pageSize
	 *        每页显示的个数
	 */
	public void setDatas(ArrayList<CatalogData> catalogDatas, int pageSize)
	{
		// A null or empty list is ignored, and any earlier data and page size are kept.
		if(null != catalogDatas && catalogDatas.size() != 0)
		{
			this.catalogDatas = catalogDatas;
			this.pageSize = pageSize;
			tabEx.setDatas(getTabs(catalogDatas.size(), pageSize), 0);
		}
	}

	/**
	 * 页的显示
	 * 
	 * @param pageIndex
	 *        页索引
	 */
	private void showPage(int pageIndex)
	{
		tabEx.setTabed(pageIndex);
		showPageContent(pageIndex);
	}



	/**
	 * 页的内容的显示
	 * 
	 * @param pageIndex
	 *        页索引
	 * @return 是否已设置数据
	 */
	private boolean showPageContent(int pageIndex)
	{
		// 没有设置数据, 直接返回
		if(catalogDatas == null)
		{
			return false;
		}

		// 显示页内容
		ArrayList<CatalogData> pageCatalogDatas = getPageCatalogDatas(pageIndex);
		catalogListViewAdapter.setCatalogDatas(pageCatalogDatas);

		// 显示选中项
		this.nowPageIndex = pageIndex;
		// Example: selectedIndex 13 with pageSize 10 lies on page 1 at row 3; every other page
		// clears the selection with -1.
		if(nowPageIndex == selectedIndex / pageSize)// 是选中项所在页
		{
			catalogListViewAdapter.setSelected(selectedIndex % pageSize);
		}
		else
		// 不是选中项所在页
		{
			catalogListViewAdapter.setSelected(-1);
		}
		return true;
	}

	/**
	 * 设置选中项
	 * 
	 * @param index
	 *        选中项索引
	 */
	public boolean setSelected(int index)
	{
		this.selectedIndex = index;

		// 选项卡显示
		int pageIndex = index / pageSize;
		showPage(pageIndex);

		catalogListViewAdapter.setSelected(index % pageSize);
		return true;
	}

	/**
	 * 获取选项卡数据
	 * 
	 * @param size
	 *        数据中总个数
	 * @param pageSize
	 *        每页显示的个数
	 * @return 各页的选项卡标题
	 */
	private String[] getTabs(int size, int pageSize)
	{
		// Rounds up: 23 items at pageSize 10 give 22 / 10 + 1 = 3 pages, labelled "1-10", "11-20"
		// and "21-23", while 20 items give exactly 2.
		int pageCount = (size - 1) / pageSize + 1;
		String[] tabs = new String[pageCount];

		for(int i = 0; i < tabs.length; i++)
		{
			StringBuffer tab = new StringBuffer();
			tab.append(i * pageSize + 1);
			tab.append('-');
			// The last tab ends at size rather than at a full page, so a short final page shows
			// its true end.
			if(i == tabs.length - 1)
			{
				tab.append(size);
			}
			else
			{
				tab.append((i + 1) * pageSize);
			}

			tabs[i] = tab.toString();
		}

		return tabs;
	}

	/**
	 * 按页获取目录数据
	 * 
	 * @param pageIndex
	 *        页索引
	 * @return 该页的目录数据
	 */
	private ArrayList<CatalogData> getPageCatalogDatas(int pageIndex)
	{
		ArrayList<CatalogData> pageCatalogDatas = null;
		// When this page runs past the end, the slice stops at size: page 2 of 23 items at
		// pageSize 10 takes subList(20, 23), three items.
		if(pageSize * (pageIndex + 1) > catalogDatas.size())
		{
			List<CatalogData> data = catalogDatas.subList(pageSize * pageIndex, catalogDatas.size());
			// Copying the subList view gives the adapter its own list, independent of later
			// changes to catalogDatas.
			pageCatalogDatas = new ArrayList<CatalogData>(data.size());
			pageCatalogDatas.addAll(data);
		}
		else
		{
			List<CatalogData> data = catalogDatas.subList(pageSize * pageIndex, (pageIndex + 1)
					* pageSize);
			pageCatalogDatas = new ArrayList<CatalogData>(data.size());
			pageCatalogDatas.addAll(data);
		}
		return pageCatalogDatas;
	}

	/**
	 * 选项卡切换监听
	 */
	public void onTabChange(int newPos, int oldPos)
	{
		// Only the new page is shown, and oldPos is not used.
		showPageContent(newPos);
	}

	public CatalogListView getCatalogListView()
	{
		return catalogListView;
	}

	public interface OnCaltalogClickListener
	{

		/**
		 * 目录点击播放监听
		 */
		public void onClickPlay(int index, int catalogId);

		/**
		 * 目录点击下载监听
		 */
		public void onClickDownload(int index, int catalogId);

	}

	private OnCaltalogClickListener	onCaltalogClickListener;

	public OnCaltalogClickListener getOnCaltalogClickListener()
	{
		return onCaltalogClickListener;
	}

	public void setOnCaltalogClickListener(OnCaltalogClickListener onCaltalogClickListener)
	{
		this.onCaltalogClickListener = onCaltalogClickListener;
	}

}
