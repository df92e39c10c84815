/*
 * Shows one live session as a timetable card and wires its button for that session's state. The
 * session comes from the fragment arguments or setLiveData. onCreateView takes a view from the
 * static cache, or inflates one and tags it with a ViewHolder. onViewCreated, which
 * refrashTimetable also re-runs, fills that holder and picks one of three states: cancelled,
 * starting within ten minutes or already started, and later. Only the second state runs a
 * once-a-minute countdown. liveData must be set before the view is bound, because binding reads it
 * without a null check.
 */
package com.draremex.app.Live.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.Live;
import com.draremex.app.Data.Live.LiveData;
import com.draremex.app.Data.Live.LiveData.LIVE_VIDEO_TYPE;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Live.Activity.LivePlayActivity;
import com.draremex.app.Live.Service.LiveNotificationService;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Utils.View.CircleTimeView.CircleTimeView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.util.NetworkType;
import com.draremex.app.util.NetworkType.NET_TYPE;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Implements OnLongClickListener so that, in the started state, a long press on the button can
 * open the play URL with an external ACTION_VIEW handler.
 */
public class DayTimeTableFragment extends Fragment implements
		OnLongClickListener {

	private String TAG = "DayTimeTableFragment";

	/**
	 * The root view returned by onCreateView. onViewCreated and the booking listener read the
	 * ViewHolder from this field's tag.
	 */
	private View view;
	private LiveData liveData;
	/**
	 * At most one live timer per fragment. It is cancelled before a new one starts, on rebinding
	 * into the cancelled state, and in onDestroyView.
	 */
	private CountDownTimer countDownTimer;

	/**
	 * Shared by every instance of one activity. onDestroyView adds the view here and onCreateView
	 * takes it back. A reused view keeps the ViewHolder tag it got when first inflated.
	 */
	private static Vector<View> cacheedViews = new Vector<View>();
	/**
	 * Set in onViewCreated from a remote config list and checked only by onLongClick.
	 */
	private boolean isUseThirdPartyBrowser;

	private AlertDialog alertDialogUseIn3G = null;

	/**
	 * For a cancelled session: shows the frozen reason in a dismissible dialog that has a single
	 * OK button.
	 */
	private View.OnClickListener onClickListenerSeeReason = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			new AlertDialog.Builder(getActivity())
					.setTitle(R.string.live_see_reason_title)
					.setMessage(liveData.getFrozenReason()).setCancelable(true)
					.setPositiveButton(android.R.string.ok, null).create()
					.show();
		}
	};

	/**
	 * For a started session. With no network it shows a toast and stops. On mobile data without
	 * permission it asks first. Otherwise it plays, with a warning toast on mobile.
	 */
	private View.OnClickListener onClickListenerJoin = new View.OnClickListener() {

		private DialogInterface.OnClickListener onClickAllowListener;

		@Override
		public void onClick(View paramView) {
			if (liveData == null) {
				return;
			} else if (NetworkType.getNetworkType(getActivity()).equals(
					NET_TYPE.NET_NULL)) {
				Toast.makeText(getActivity(), R.string.user_center_no_network,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// The non-short-circuit | evaluates both flags. Either the saved preference or the
			// temporary flag that the dialog below sets is enough.
			boolean allowUserIn3G = LocalPreferencesDataCenter
					.getUseIn3GEnable(getActivity())
					| DataCenter.isUseIn3GTemp();
			// Example: on mobile with the preference off and the temporary flag false, the dialog
			// appears. After Allow sets the flag, the next tap skips the dialog and only shows the
			// toast.
			if (NetworkType.getNetworkType(getActivity()).equals(
					NET_TYPE.NET_MOBILE)
					&& !allowUserIn3G) {
				onClickAllowListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						DataCenter.setUserIn3GTemp(true);
						playLive();
					}
				};
				alertDialogUseIn3G = new AlertDialog.Builder(getActivity())
						.setMessage(R.string.user_center_set_mobile_use_temp_message)
						.setCancelable(true)
						.setNegativeButton(R.string.user_center_set_mobile_use_cancle, null)
						.setPositiveButton(R.string.user_center_set_mobile_use_allow, onClickAllowListener)
						.create();
				alertDialogUseIn3G.show();
			} else {
				if (NetworkType.getNetworkType(getActivity()).equals(
						NET_TYPE.NET_MOBILE)) {
					Toast.makeText(getActivity(),
							R.string.user_center_use_in_mobile,
							Toast.LENGTH_SHORT).show();
				}
				playLive();
			}
		}
	};

	/**
	 * For a later session: toggles the booking. A null or 0 isJoin becomes 1 and schedules a
	 * notification; otherwise isJoin becomes 0 and the booking is cancelled. The button label and
	 * icon are then updated and the record is saved.
	 */
	private View.OnClickListener onClickListenerBook = new View.OnClickListener() {

		@Override
		public void onClick(View paramView) {
			if (!NetworkUtils.isNetworkAvailable(getActivity())) {
				ToastAlone.showToast(getActivity(), R.string.network_unavailable,
						Toast.LENGTH_SHORT);
				return;
			}
			DraremexLocalDataManager draremexLocalDataManager = DraremexLocalDataManager
					.getInstance(getActivity(), DataCenter.getUid(getActivity()));
			// The same object as liveData, so the new isJoin also decides the labels when the card
			// is rebound.
			Live bookLive = liveData;
			if (bookLive.getIsJoin() == null || bookLive.getIsJoin() == 0) {
				bookLive.setIsJoin(1);
				Toast.makeText(getActivity(), R.string.live_book_toast,
						Toast.LENGTH_SHORT).show();
				LiveNotificationService
						.bookLive(getActivity(), liveData);
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.textViewBeginInfo.setText(R.string.live_cancle_book);
				viewHolder.textViewBeginIcon
						.setBackgroundResource(R.drawable.live_reservation);
			} else {
				bookLive.setIsJoin(0);
				Toast.makeText(getActivity(), R.string.live_book_cancel_toast,
						Toast.LENGTH_SHORT).show();
				LiveNotificationService.cancelBook(getActivity(), bookLive);
				ViewHolder viewHolder = (ViewHolder) view.getTag();
				viewHolder.textViewBeginInfo.setText(R.string.live_book);
				viewHolder.textViewBeginIcon
						.setBackgroundResource(R.drawable.live_button_join);
			}
			// Runs in both branches, saving the toggled state after the UI is updated.
			draremexLocalDataManager.insertLive(bookLive);
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public LiveData getLiveData() {
		return liveData;
	}

	/**
	 * Argument key whose value onCreate reads as a Serializable LiveData.
	 */
	public static String KEY_LIVE_DATA = "KEY_LIVE_DATA";

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Bundle bundle = getArguments();
		// Without arguments, liveData keeps whatever setLiveData gave.
		if (bundle != null) {
			liveData = (LiveData) bundle.getSerializable(KEY_LIVE_DATA);
		}
	}

	public void setLiveData(LiveData liveData) {
		this.liveData = liveData;
	}

	/**
	 * Passes only the play URL to the player activity.
	 */
	private void playLive() {
		Intent intent = new Intent(getActivity(), LivePlayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString(LivePlayActivity.KEY_LIVE_URL, liveData.getPlayUrl());
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Re-runs the binding on the existing view so the state is judged against the current time
	 * again, for example moving a card from later to started. The view must already exist.
	 */
	public void refrashTimetable() {
		Log.d(TAG, liveData.getLiveName() + " reload ");
		onViewCreated(view, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The config value is a comma list compared case-insensitively with userInfo[0]. Example:
		// "a,b" with user "B" sets the flag to true. If the value is absent or blank, the flag
		// keeps its previous value.
		String isUseThirdPartyBrowserString = MobclickAgent.getConfigParams(
				getActivity(), "isUseThirdPartyBrowser");
		if (isUseThirdPartyBrowserString != null
				&& !isUseThirdPartyBrowserString.trim().equals("")) {
			String[] split = isUseThirdPartyBrowserString.split(",");
			String[] userInfo = DataCenter.getUserInfo(getActivity());
			if (userInfo != null && userInfo[0] != null) {
				for (int i = 0; i < split.length; i++) {
					// break keeps a match from being overwritten, so any match in the list leaves
					// the flag true.
					if (userInfo[0].equalsIgnoreCase(split[i])) {
						isUseThirdPartyBrowser = true;
						break;
					} else {
						isUseThirdPartyBrowser = false;
					}
				}
			}
		}
		// Uses the field, not the view parameter. The two are the same object when the framework
		// calls this after onCreateView, and refrashTimetable passes the field itself.
		final ViewHolder viewHolder = (ViewHolder) this.view.getTag();
		viewHolder.textViewTimeBegin.setText(getTimeHour24(liveData.getStartTime()));
		viewHolder.textViewTimeEnd.setText(getTimeHour24(liveData.getEndTime()));
		viewHolder.textViewTitle.setText(liveData.getLiveName());
		viewHolder.textViewSubject.setText(liveData.getSubjectName());
		viewHolder.textViewTeacher.setText(liveData.getSpeaker());
		// A status of 1 is checked before any time test, so a cancelled session stays cancelled
		// whatever its times.
		if (liveData.getStatus() == 1) {// cancel
			viewHolder.relativeLayoutMainBkg
					.setBackgroundResource(R.drawable.live_cancel_bg);
			viewHolder.textViewLiveStatu
					.setBackgroundResource(R.drawable.live_cancel);
			viewHolder.textViewBeginIcon
					.setBackgroundResource(R.drawable.live_button_cancel);
			viewHolder.textViewBeginInfo.setText(R.string.live_see_reason);
			viewHolder.textViewBeginInfo.setVisibility(View.VISIBLE);
			viewHolder.relativeLayoutBegin
					.setOnClickListener(onClickListenerSeeReason);
			viewHolder.circleTimeView.setVisibility(View.INVISIBLE);
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// getType() is used as an index into the enum's values, so it must be a valid ordinal.
			LIVE_VIDEO_TYPE live_VIDEO_TYPE = LIVE_VIDEO_TYPE.values()[liveData
					.getType()];
			viewHolder.textViewIcon.setText(getTextRes(live_VIDEO_TYPE));
			viewHolder.textViewIcon
					.setBackgroundResource(com.draremex.alarm.R.color.color_a3a3a3);
		} else if (liveData.getStartTime() <= System.currentTimeMillis() + 10 * 60 * 1000) {// now
			viewHolder.relativeLayoutMainBkg
					.setBackgroundResource(R.drawable.live_time_bkg);
			viewHolder.textViewLiveStatu
					.setBackgroundResource(R.drawable.live_now);
			viewHolder.textViewBeginIcon
					.setBackgroundResource(R.drawable.live_button_book);
			viewHolder.textViewBeginInfo.setText(R.string.live_join);
			viewHolder.relativeLayoutBegin
					.setOnClickListener(onClickListenerJoin);
			viewHolder.relativeLayoutBegin.setOnLongClickListener(this);
			// Percent of the session still to run. Example: start 10:00, end 11:00 (3,600,000 ms),
			// now 10:15 gives 2,700,000 × 100 / 3,600,000 = 75.
			final int timeRemaind = (int) ((liveData.getEndTime() - System
					.currentTimeMillis())
					* 100f / (liveData.getEndTime() - liveData.getStartTime()));
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			// Runs until the end time and ticks once a minute. If the end time has already passed,
			// CountDownTimer calls onFinish at once.
			countDownTimer = new CountDownTimer(liveData.getEndTime()
					- System.currentTimeMillis(), 1000 * 60) {

				public void onTick(long millisUntilFinished) {
					// Before the start, the remaining time exceeds the session length, giving a
					// value above 100. It is capped here.
					int timeRemaind = (int) (millisUntilFinished * 100f / (liveData
							.getEndTime() - liveData.getStartTime()));
					if (timeRemaind < 0) {
						timeRemaind = 0;
					}
					if (timeRemaind > 100) {
						timeRemaind = 100;
					}
					viewHolder.circleTimeView.setPercentRemaind(timeRemaind);
				}

				// Shows an empty ring when the session ends.
				public void onFinish() {
					viewHolder.circleTimeView.setPercentRemaind(0);
				}
			}.start();
			viewHolder.circleTimeView.setVisibility(View.VISIBLE);
			viewHolder.circleTimeView.setPercentRemaind(timeRemaind);
			LIVE_VIDEO_TYPE live_VIDEO_TYPE = LIVE_VIDEO_TYPE.values()[liveData
					.getType()];
			viewHolder.textViewIcon.setText(getTextRes(live_VIDEO_TYPE));
			viewHolder.textViewIcon
					.setBackgroundResource(com.draremex.alarm.R.color.color_ff7e00);
		} else {// later
			viewHolder.relativeLayoutMainBkg
					.setBackgroundResource(R.drawable.live_time_bkg);
			viewHolder.textViewBeginIcon
					.setBackgroundResource(R.drawable.live_button_join);
			viewHolder.relativeLayoutBegin
					.setOnClickListener(onClickListenerBook);
			viewHolder.circleTimeView.setVisibility(View.INVISIBLE);
			viewHolder.textViewLiveStatu
					.setBackgroundResource(R.drawable.live_later);
			if (liveData.getIsJoin() == null || liveData.getIsJoin() == 0) {
				viewHolder.textViewBeginInfo.setText(R.string.live_book);
				viewHolder.textViewBeginIcon
						.setBackgroundResource(R.drawable.live_button_join);
			} else {
				viewHolder.textViewBeginInfo.setText(R.string.live_cancle_book);
				viewHolder.textViewBeginIcon
						.setBackgroundResource(R.drawable.live_reservation);
			}
			LIVE_VIDEO_TYPE live_VIDEO_TYPE = LIVE_VIDEO_TYPE.values()[liveData
					.getType()];
			viewHolder.textViewIcon
					.setText(getTextRes(live_VIDEO_TYPE));
			viewHolder.textViewIcon
					.setBackgroundResource(com.astuetz.viewpager.extensions.R.color.tab_divider_color);
		}
	}

	/**
	 * Maps the three known types to label resources. Any other constant leaves -1.
	 */
	private int getTextRes(LIVE_VIDEO_TYPE live_VIDEO_TYPE) {
		int textRes = -1;
		switch (live_VIDEO_TYPE) {
		case LIVE_FREE:
			textRes = com.draremex.alarm.R.string.live_type_open;
			break;
		case LIVE_VIP:
			textRes = com.draremex.alarm.R.string.live_type_vip;
			break;
		case LIVE_SVIP:
			textRes = com.draremex.alarm.R.string.live_type_svip;
			break;
		default:
			break;
		}
		return textRes;
	}

	/**
	 * Formats epoch milliseconds as 24-hour HH:mm in the device's default time zone, so a start at
	 * 2:05 pm local shows "14:05".
	 */
	public String getTimeHour24(long dateLong) {
		SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
		String date = sf.format(new Date(dateLong));
		return date;
	}

	/**
	 * A view can have only one parent, so a cached view is first detached from its old container.
	 * Only a newly inflated view builds a ViewHolder; a reused one already carries its tag.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (cacheedViews.size() > 0) {
			view = cacheedViews.firstElement();
			cacheedViews.remove(view);
			ViewGroup viewGroup = (ViewGroup) view.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(view);
			}
		} else {
			view = View.inflate(getActivity(), R.layout.day_timetable_view,
					null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.textViewTimeBegin = (TextView) view
					.findViewById(R.id.textView_timeBegin);
			viewHolder.textViewTimeEnd = (TextView) view
					.findViewById(R.id.textView_timeEnd);
			viewHolder.textViewTitle = (TextView) view
					.findViewById(R.id.textView_live_title);
			viewHolder.textViewIcon = (TextView) view
					.findViewById(R.id.textView_live_icon);
			viewHolder.textViewSubject = (TextView) view
					.findViewById(R.id.textView_live_subject);
			viewHolder.textViewTeacher = (TextView) view
					.findViewById(R.id.textView_live_teacher);
			viewHolder.textViewLiveStatu = (TextView) view
					.findViewById(R.id.textView_live_status);
			viewHolder.circleTimeView = (CircleTimeView) view
					.findViewById(R.id.circleTimeView1);
			viewHolder.textViewBeginIcon = (TextView) view
					.findViewById(R.id.textView_begin_icon);
			viewHolder.textViewBeginInfo = (TextView) view
					.findViewById(R.id.textView_begin_info);
			viewHolder.relativeLayoutBegin = (RelativeLayout) view
					.findViewById(R.id.relativelayout_live);
			viewHolder.relativeLayoutMainBkg = (RelativeLayout) view
					.findViewById(R.id.relativelayout_time);
			view.setTag(viewHolder);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		// Puts the view back in the shared cache while its activity lives on; when the activity
		// goes, the cache is emptied so it holds none of its views. The timer is cancelled so it
		// stops updating a view that another fragment may reuse.
		if (getActivity().isFinishing() || getActivity().isChangingConfigurations()) {
			cacheedViews.clear();
		} else {
			cacheedViews.add(view);
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroyView();
	}

	/**
	 * Returns true only when it has started a viewer for the play URL. Otherwise it returns false
	 * so normal click handling goes on.
	 */
	@Override
	public boolean onLongClick(View v) {
		boolean toReturn = false;
		if (isUseThirdPartyBrowser) {
			if (liveData.getPlayUrl() != null) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(liveData.getPlayUrl());
				intent.setData(content_url);
				startActivity(intent);
				toReturn = true;
			}
		}
		return toReturn;
	}

	/**
	 * Holds the card's child views, looked up once at inflation and stored as the view's tag so
	 * rebinding avoids findViewById.
	 */
	public static class ViewHolder {
		public TextView textViewTimeBegin;
		public TextView textViewTimeEnd;
		public TextView textViewTitle;
		public TextView textViewSubject;
		public TextView textViewTeacher;
		public TextView textViewLiveStatu;
		public CircleTimeView circleTimeView;
		public TextView textViewBeginIcon;
		public TextView textViewBeginInfo;
		public RelativeLayout relativeLayoutBegin;
		public RelativeLayout relativeLayoutMainBkg;
		public TextView textViewIcon;
	}
}
