/*
 * Shows one catalog row made of a name text, a download-progress text and a download control icon,
 * inflated from view_catalog_cell into this horizontal layout. setData fills the name and picks
 * the selected or unselected colors and icon. setDownloadData stores a DownloadInfo, and refresh
 * redraws the icon or the percentage from that info's status. A click on the progress text or the
 * icon reports the row index, read from the progress text's tag, to the OnClickDownloadListener.
 */
package com.draremex.app.DraremexPlayer.Catalog.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.utils.StringUtils;
import com.draremex.app.DraremexPlayer.Catalog.Data.CatalogData;
import com.draremex.app.android.DraremexAcademy.R;

public class CatalogCellView extends LinearLayout
{

	private static final String	TAG	= "CatalogCellView";

	/**
	 * Receives download clicks from a row; this view always passes 0 as videoId, so only listIndex
	 * carries information from here.
	 */
	public interface OnClickDownloadListener
	{

		/**
		 * 
		 * @param listIndex
		 *        列表项的索引
		 * @param videoId
		 *        视频ID
		 */
		public void onClickDownload(int listIndex, int videoId);
	}

	/** 文件名 **/
	public TextView					textViewName;
	/** 下载进度信息 **/
	public TextView					textViewProgress;

	/** 下载状态显示控制按钮 **/
	public ImageView				iv_donwload_control;

	/**
	 * Set by setData and read by refresh to choose the highlighted or plain icon for each status.
	 */
	private boolean					isSelected;

	/**
	 * Starts as a listener that does nothing, so clicks before setOnClickDownloadListener are
	 * dropped instead of failing.
	 */
	private OnClickDownloadListener	onClickDownloadListener	= new OnClickDownloadListener()
															{

																public void onClickDownload(int listIndex, int videoId)
																{

																}
															};

	public CatalogCellView(Context context)
	{
		super(context);
		init();
	}

	public CatalogCellView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	/**
	 * The widgets must be found before initWidgetsListener runs, because the listeners are
	 * attached to them.
	 */
	private void init()
	{
		initData();
		initWidgets();
		initWidgetsDatas();
		initWidgetsListener();
	}

	private void initData()
	{}

	private void initWidgets()
	{
		// 布局
		View view = View.inflate(getContext(), R.layout.view_catalog_cell, null);

		setGravity(Gravity.CENTER_VERTICAL);
		setOrientation(LinearLayout.HORIZONTAL);
		// Each row has a fixed height from player_catalog_item_height and fills the parent's
		// width.
		int height = getResources().getDimensionPixelSize(com.draremex.alarm.R.dimen.player_catalog_item_height);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				height);
		addView(view, lp);

		// 文件名
		textViewName = (TextView) view.findViewById(R.id.textView_catalog_line);
		// 下载进度
		textViewProgress = (TextView) view.findViewById(R.id.textView_progress);
		// 下载控制
		iv_donwload_control = (ImageView) view.findViewById(R.id.iv_donwload_control);

		// Starts with the unselected text color, the same one setData uses when isSelected is
		// false.
		textViewName.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_5));
	}

	private void initWidgetsDatas()
	{}

	private void initWidgetsListener()
	{
		OnClickListener onClickListener = new OnClickListener()
		{

			public void onClick(View v)
			{
				// The progress text's tag must already hold an Integer row index; an unset tag
				// unboxes null and throws a NullPointerException.
				int index = (Integer) textViewProgress.getTag();
				onClickDownloadListener.onClickDownload(index, 0);
			}
		};

		// 进度文本
		textViewProgress.setOnClickListener(onClickListener);
		// 下载控制按钮
		iv_donwload_control.setOnClickListener(onClickListener);
	}

	public void setData(CatalogData data, boolean isSelected)
	{
		textViewName.setText(data.getCatalog());

		this.isSelected = isSelected;
		// Selected rows get the download icon and color_text_6 on both texts; others get
		// full_screen_download and color_text_5.
		if(isSelected)
		{
			iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.download);
			textViewName.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
			textViewProgress.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_6));
		}
		else
		{
			iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.full_screen_download);
			textViewName.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_5));
			textViewProgress.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_5));
		}
	}

	public OnClickDownloadListener getOnClickDownloadListener()
	{
		return onClickDownloadListener;
	}

	public void setOnClickDownloadListener(OnClickDownloadListener onClickDownloadListener)
	{
		this.onClickDownloadListener = onClickDownloadListener;
	}

	public void initStatus()
	{
		iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.full_screen_download);
		iv_donwload_control.setVisibility(VISIBLE);
		textViewProgress.setVisibility(GONE);
		textViewProgress.setTextColor(getResources().getColor(com.draremex.alarm.R.color.color_text_5));
	}


	private DownloadInfo	downloadInfo;

	public void setDownloadData(DownloadInfo download)
	{
		downloadInfo = download;
	}

	private double			percent;

	public void refresh()
	{
        Logs.d(TAG,"catalog cell view");
		// refresh does nothing until setDownloadData supplies info, and again after a DELETE
		// status clears it.
		if(null != downloadInfo){
            Logs.d(TAG,"catalog cell view:"+downloadInfo.getName()+":"+downloadInfo.getProgress()+":"+downloadInfo.getSize()+":" + downloadInfo.getStatus().name());
			// Every status except START and LOADING hides the percentage and shows the icon, whose
			// image depends on isSelected.
			switch (downloadInfo.getStatus()){
				case START:
				case LOADING:
					// 显示下载百分比
					iv_donwload_control.setVisibility(GONE);
					textViewProgress.setVisibility(VISIBLE);
					// With a size of zero or less the text is not updated, which avoids a division
					// by zero and leaves the earlier value showing.
					if (downloadInfo.getSize() > 0) {
						// Casting to double keeps the fraction: progress 300 of size 2048 gives
						// 30000 / 2048 = 14.6484375, which is passed to formatDecimal with 1 and
						// then suffixed with "%".
						percent = ((double) downloadInfo.getProgress() * 100)
								/ downloadInfo.getSize();
						textViewProgress
								.setText(StringUtils.formatDecimal(percent, 1) + "%");
					}
					break;
				case WAITING:
					if (isSelected){
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.download_waiting_normal);
					}else{
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.download_waiting);
					}
					iv_donwload_control.setVisibility(VISIBLE);
					textViewProgress.setVisibility(GONE);
					break;
				case PAUSE:
				case ERROR:
					if (isSelected){
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.pause_blue);
					}else{
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.pause_gray);
					}
					iv_donwload_control.setVisibility(VISIBLE);
					textViewProgress.setVisibility(GONE);
					break;
				case DONE:
					if (isSelected){
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.delete2);
					}else{
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.delete1);
					}
					iv_donwload_control.setVisibility(VISIBLE);
					textViewProgress.setVisibility(GONE);
					break;
				case DELETE:
					if (isSelected){
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.download);
					}else{
						iv_donwload_control.setImageResource(com.draremex.alarm.R.drawable.full_screen_download);
					}
					iv_donwload_control.setVisibility(VISIBLE);
					textViewProgress.setVisibility(GONE);
					// Clearing the info makes later refresh calls no-ops, so the row keeps its
					// plain download icon until setDownloadData is called again.
					downloadInfo=null;
					break;
			}
		}
	}
}
