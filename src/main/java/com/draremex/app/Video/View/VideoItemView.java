package com.draremex.app.Video.View;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dalmevia.android.downloader.utils.Logs;

import com.jaldarix.circle.RoundProgressBar;
import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.download.DownloadInfo;
import com.draremex.app.Data.download.upgrade.DownloadStatus;
import com.draremex.app.Data.utils.StringUtils;
import com.draremex.app.android.DraremexAcademy.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * A list row with two modes. In video mode it shows a name, the watch progress and the length
 * (setData with VideoData, with an optional goods kind for live items). In download mode
 * (setInitData, setDownloadData and refresh, setData with DownloadData) it shows a round progress
 * bar, a control icon and an edit-mode checkbox. The layout is inflated once into fields, and
 * several of these fields are public so callers can toggle them directly. Download state lives in
 * downloadInfo. refresh maps its status onto the control icon and the progress block, and setSize
 * reads the same field, so the file size appears only after setDownloadData.
 */
public class VideoItemView extends LinearLayout {

	private static final String TAG = "VideoItemView";
	/**
	 * The logger name comes from the third frame of a stack trace captured during static
	 * initialisation, not from this class literal.
	 */
	protected final static Logger log = Logger.getLogger(new Exception()
			.getStackTrace()[2].getClassName());
	private TextView textViewVideoName;
	private TextView textViewVideoLength;
	private TextView textViewVideoWatchTime;
	private TextView textViewLiveStatu;
	public RelativeLayout relativeLayout_icon;

	/**
	 * 下载功能列表项样式
	 */
	private ImageView iv_icon;
	private TextView tv_download_header;
	private TextView tv_download_percent;
	private ImageView iv_category_icon;
	public LinearLayout ll_progress;
	private LinearLayout ll_download_header;
	public CheckBox cb_donwload_control;
	private RoundProgressBar cp_progress;
	public ImageView iv_donwload_control;
	private View vv_footer, vv_header;
	/**
	 * Only the first DownloadData with a nonzero size sets the bar's max; later calls keep that
	 * max.
	 */
	private boolean isFirst = true;
	/**
	 * When this is false, setInitData and refresh skip setSize, so the length view keeps its
	 * previous text and visibility.
	 */
	private boolean isShowFileSize = true;
	private DownloadInfo downloadInfo;

	public VideoItemView(Context context) {
		super(context);
		initWidget();
	}

	public VideoItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWidget();
	}

	/**
	 * The layout is inflated with no parent and added with match-parent width and wrap-content
	 * height.
	 */
	private void initWidget() {
		View view = View.inflate(getContext(), R.layout.video_item_view, null);

		iv_category_icon = (ImageView) view.findViewById(R.id.iv_category_icon);

		ll_progress = (LinearLayout) view.findViewById(R.id.ll_progress);

		vv_header = view.findViewById(R.id.vv_header);
		vv_footer = view.findViewById(R.id.vv_footer);

		iv_icon = (ImageView) view
				.findViewById(com.example.umeng_feeback_new.R.id.iv_icon);
		textViewVideoName = (TextView) view
				.findViewById(R.id.textView_video_name);
		tv_download_percent = (TextView) view
				.findViewById(R.id.tv_download_percent);
		cb_donwload_control = (CheckBox) view
				.findViewById(R.id.cb_donwload_control);
		relativeLayout_icon = (RelativeLayout) view
				.findViewById(R.id.relativeLayout_icon);
		textViewVideoLength = (TextView) view
				.findViewById(R.id.textView_video_length);
		tv_download_header = (TextView) view
				.findViewById(R.id.tv_download_header);
		iv_donwload_control = (ImageView) view
				.findViewById(R.id.iv_donwload_control);
		ll_download_header = (LinearLayout) view
				.findViewById(R.id.ll_download_header);
		textViewVideoWatchTime = (TextView) view
				.findViewById(R.id.textView_video_watch_time);
		cp_progress = (RoundProgressBar) view.findViewById(R.id.cp_progress);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		textViewLiveStatu = (TextView) view
				.findViewById(R.id.textView_live_no_url);
		addView(view, layoutParams);
	}

	/**
	 * The plain setData runs first, so its watch text is overwritten for live items. The non-live
	 * branch makes every hidden view visible again, so a view last used for a live item shows the
	 * video layout.
	 */
	public void setData(VideoData videoData, GoodData.GOODS_KIND goodsKind) {
		setData(videoData);
		if (goodsKind.equals(GoodData.GOODS_KIND.KIND_LIVE)) {
			textViewVideoLength.setVisibility(View.GONE);
			// The creation date is treated as epoch milliseconds; a missing date hides the line
			// instead.
			if (videoData.getCreateDate() != null)
				textViewVideoWatchTime.setText(getCreateTime(videoData
						.getCreateDate().longValue())); // yyyy-MM-dd HH:mm
			else
				textViewVideoWatchTime.setVisibility(View.GONE);
			relativeLayout_icon.setVisibility(View.GONE);
			textViewLiveStatu.setVisibility(View.VISIBLE);
			// TextUtils.isEmpty also covers null, so only a non-empty URL gets the available label
			// and colour.
			if (videoData.getVideoUrl() != null && !TextUtils.isEmpty(videoData.getVideoUrl())) {
				textViewLiveStatu.setTextColor(getResources().getColor(
						R.color.color_text_6));
				textViewLiveStatu.setText(R.string.video_play_url_not_null);
			} else {
				textViewLiveStatu.setTextColor(getResources().getColor(
						R.color.color_video_length));
				textViewLiveStatu.setText(R.string.video_play_url_null);
			}
		} else {
			relativeLayout_icon.setVisibility(View.VISIBLE);
			textViewLiveStatu.setVisibility(View.GONE);
			textViewVideoLength.setVisibility(View.VISIBLE);
			textViewVideoWatchTime.setVisibility(View.VISIBLE);
		}
	}

	private String getCreateTime(long time) {
		return getTimeString(time);
	}

	/**
	 * A new formatter is built on each call, using the default locale and time zone.
	 */
	public String getTimeString(long episodeTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return formatter.format(new Date(episodeTime));
	}

	/**
	 * Durations are in seconds. Under 60 watched seconds shows "less than a minute". More than 15
	 * seconds left, or an unknown length, shows whole minutes watched, so 300 of 600 shows 5.
	 * Otherwise the video counts as finished, e.g. 590 of 600.
	 */
	public void setData(VideoData videoData) {
		textViewVideoName.setText(videoData.getVideoName());
		if (videoData.getWatchDuration() == null) {
			textViewVideoWatchTime.setText(getResources().getString(
					R.string.video_not_watch));
		} else if (videoData.getWatchDuration() < 60) {
			textViewVideoWatchTime.setText(getResources().getString(
					R.string.video_watch_less_than_one_minite));
		} else if (videoData.getVideoDuration() == null
				|| videoData.getVideoDuration() - videoData.getWatchDuration() > 15) {
			textViewVideoWatchTime.setText(getResources().getString(
					R.string.video_watch_time, videoData.getWatchDuration()
							/ 60));
		} else {
			textViewVideoWatchTime.setText(R.string.video_watch_finish);
		}
		// Whole minutes plus one, so 130 seconds shows 3 and 59 shows 1. A null duration shows 0.
		textViewVideoLength.setText(getResources()
				.getString(R.string.video_lenth,
						(videoData.getVideoDuration() == null ? 0 : (videoData
								.getVideoDuration() / 60) + 1)));
	}

	/**
	 * 数据初始
	 * 
	 * @param data
	 *            列表数据
	 * @param isShowIcon
	 *            未使用
	 */

	public void setInitData(DownloadInfo data, boolean isShowIcon) {
		// The size comes from the downloadInfo field, not from data, so it reflects the last
		// setDownloadData call.
		textViewVideoName.setText(data.getName());
		if (isShowFileSize)
			setSize();
		// Edit mode shows only the checkbox. Otherwise the progress block shows and both controls
		// stay hidden until refresh picks one.
		if (data.isEditModel()) {
			ll_progress.setVisibility(View.GONE);
			iv_donwload_control.setVisibility(View.GONE);
			cb_donwload_control.setVisibility(View.VISIBLE);
		} else {
			ll_progress.setVisibility(View.VISIBLE);
			iv_donwload_control.setVisibility(View.GONE);
			cb_donwload_control.setVisibility(View.GONE);
		}
		if (data.isChecked()) {
			cb_donwload_control.setChecked(true);
		} else {
			cb_donwload_control.setChecked(false);
		}

		// The 0 (not watched) and -1 (not synced) checks must come before the under-60 test,
		// because both values are under 60.
		if (data.getWatchDuration() == 0) {
			textViewVideoWatchTime.setText(getResources().getString(
					R.string.video_not_watch));
		} else if (data.getWatchDuration() == -1) {
			textViewVideoWatchTime.setText(R.string.video_watch_time_not_sync);
		} else if (data.getWatchDuration() < 60) {// 小于1分钟,统一为小于1分钟
			textViewVideoWatchTime.setText(getResources().getString(
					R.string.video_watch_less_than_one_minite));
		} else if (data.getVideoDuration() - data.getWatchDuration() > 15) {// 剩余时间超过15秒
			// For example, 125 watched seconds of 400 leaves 275, which is more than 15, so the
			// row shows 2 minutes.
			textViewVideoWatchTime.setText(getResources().getString(
					R.string.video_watch_time,
					(data.getWatchDuration() / 60)));
		} else {
			textViewVideoWatchTime.setText(R.string.video_watch_finish);
		}
	}

	private double percent;
	private String text;

	/**
	 * Both values are divided by 1000, so the bar's max and progress use the same unit. For
	 * example, 500000 of 2000000 gives 500 of 2000. A zero size leaves the bar unchanged but still
	 * updates the percent text.
	 */
	public void setData(DownloadData data) {
		text = StringUtils.formatNull(data.getPercent()) + "%";
		tv_download_percent.setText(text);
		if (data.getSize() != 0L) {
			int progress = (int) data.getProgress() / 1000;
			int size = (int) data.getSize() / 1000;
			Logs.d(TAG,
					StringUtils.formatNull(data.getPercent()) + "%" + ","
							+ size + "," + progress);
			if (isFirst) {
				cp_progress.setMax(size);
				isFirst = false;
			}
			cp_progress.setProgress(progress);
		}
	}

	/**
	 * 初始化状态
	 */
	public void initStatus() {

		iv_donwload_control
				.setImageResource(com.draremex.alarm.R.drawable.download);
		iv_donwload_control.setVisibility(View.VISIBLE);
		ll_progress.setVisibility(View.GONE);
		cb_donwload_control.setVisibility(View.GONE);
		cb_donwload_control.setChecked(false);

	}

	/**
	 * Shows the parent name in bold above the row by revealing the header container.
	 */
	public void showHeader(DownloadInfo data) {

		tv_download_header.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv_download_header.setText(data.getParentName());
		ll_download_header.setVisibility(View.VISIBLE);

	}

	/**
	 * Hides only the header text; the container's visibility is left as it is.
	 */
	public void hiddenHeader() {
		tv_download_header.setVisibility(View.GONE);
	}

	public void setChecked(boolean b) {
		cb_donwload_control.setChecked(b);
	}

	/**
	 * The header container is always hidden first, whatever the flag.
	 */
	public void showIcon(boolean isShowIcon) {
		ll_download_header.setVisibility(View.GONE);
		if (isShowIcon) {
			iv_icon.setVisibility(View.VISIBLE);
		} else {
			iv_icon.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the info and redraws at once, so the row matches the new status without a separate
	 * refresh call.
	 */
	public void setDownloadData(DownloadInfo downloadInfo) {
		this.downloadInfo = downloadInfo;
		refresh();
	}

	/**
	 * Returns early when there is no info or in edit mode, so the checkbox layout set by
	 * setInitData is not overwritten. Otherwise the status alone decides which control is visible.
	 */
	public void refresh() {
		if (downloadInfo == null) {
			log.debug("refresh downloadInfo is null");
			return;
		}
		log.debug("refresh download," + downloadInfo.getName() + ","
				+ downloadInfo.getUrl() + "," + downloadInfo.getProgress()
				+ "," + downloadInfo.getSize() + "," + downloadInfo.getPath()
				+ "," + downloadInfo.getStatus().name());
		if (downloadInfo.isEditModel()) {
			return;
		}
		if (isShowFileSize)
			setSize();
		switch (downloadInfo.getStatus()) {
		case PAUSE:
		case ERROR:
			iv_donwload_control
					.setImageResource(com.draremex.alarm.R.drawable.pause_blue);
			iv_donwload_control.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			break;
		case LOADING:
		case START:
			iv_donwload_control.setVisibility(View.GONE);
			ll_progress.setVisibility(View.VISIBLE);
			// A percentage to one decimal place; for example, 250 of 1000 gives "25.0%" and a bar
			// at 25. A size of zero or less shows "0.0%".
			if (downloadInfo.getSize() > 0) {
				percent = downloadInfo.getProgress() * 100.0
						/ downloadInfo.getSize();
				tv_download_percent.setText(StringUtils.formatDecimal(percent,
						1) + "%");
				cp_progress.setProgress((int) percent);
			} else {
				tv_download_percent.setText("0.0%");
				cp_progress.setProgress(0);
			}
			break;

		case WAITING:
			iv_donwload_control
					.setImageResource(com.draremex.alarm.R.drawable.download_waiting_normal);
			iv_donwload_control.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			break;
		case DONE:
			iv_donwload_control
					.setImageResource(com.draremex.alarm.R.drawable.delete2);
			iv_donwload_control.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			log.debug("download finish");
			break;
		case DELETE:
			iv_donwload_control
					.setImageResource(com.draremex.alarm.R.drawable.download);
			iv_donwload_control.setVisibility(View.VISIBLE);
			ll_progress.setVisibility(View.GONE);
			// Clearing the field makes later refresh calls return early and makes setSize hide the
			// length view.
			downloadInfo = null;
			break;
		}
	}

	private void setSize() {
		// A size of -1 counts as unknown and hides the view. Any other size is shown with the
		// prefix and rounded by StringUtils.
		if (downloadInfo == null || downloadInfo.getSize() == -1) {
			textViewVideoLength.setText("");
			textViewVideoLength.setVisibility(View.GONE);
		} else {
			textViewVideoLength.setText("大小"
					+ StringUtils.formatFileSizeRounded(downloadInfo.getSize()));
			textViewVideoLength.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes effect only on the next setInitData or refresh call; text already shown stays until
	 * then.
	 */
	public void setShowFileSize(boolean isShowFileSize) {
		this.isShowFileSize = isShowFileSize;
	}

	public void showheaderDliver() {
		vv_header.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows or hides the bottom divider view.
	 */
	public void showFooter(boolean b) {
		if (b) {
			vv_footer.setVisibility(View.VISIBLE);
		} else {
			vv_footer.setVisibility(View.GONE);
		}
	}
}
