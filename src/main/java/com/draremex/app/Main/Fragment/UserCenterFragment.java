/*
 * Shows the signed-in user's profile page: avatar, nickname and VIP badge, plus buttons for
 * offline downloads, settings and feedback. onCreateView inflates the layout and caches the
 * widgets in fields, and onViewCreated then wires the clicks and fills the widgets from the user
 * stored in DataCenter, so the fields must be set before it runs. The settings screen is started
 * for a result, and onActivityResult reads a USER_COMMOND from the returned intent; a logout
 * closes the host activity and opens the welcome screen.
 */
package com.draremex.app.Main.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.draremex.Data.Greenrobot.DraremexDao.User;
import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.Main.Activity.WelcomeActivity;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.User.Activity.UserSettingActivity;
import com.draremex.app.User.View.RoundImageView;
import com.draremex.app.Video.Activity.OfflineDownloadActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.fragment.FeedbackFragment;

public class UserCenterFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Intent extra key under which the settings screen returns the ordinal of a USER_COMMOND.
	 */
	public static String KEY_USER_COMMOND = "KEY_USER_COMMOND";
	public enum USER_COMMOND {LOGOUT};
	private Button button_user_offline_download;
	private Button buttonUserSetting;
	private Button buttonFeedback;
	private RoundImageView imageView;
	private TextView textViewNikeName;
	private TextView textViewVIP;
	/**
	 * Request code that ties the settings launch in onClick to the check in onActivityResult.
	 */
	private int REQUEST_FOR_SETTING = 1;
	/**
	 * The category index is only stored and returned here; nothing in this fragment reads it to
	 * change what is shown.
	 */
	private int selectCategoryIndex = 0;
	
	@Override
	public void changeCategory(int category) {
		this.selectCategoryIndex = category;
	}

	@Override
	public int getCategoryIndex() {
		return this.selectCategoryIndex;
	}

	@Override
	public void setDefauleCategoryIndex(int categoryIndex) {
		this.selectCategoryIndex = categoryIndex;
	}

	/**
	 * Nothing is reloaded here, so this always reports false.
	 */
	@Override
	public boolean reloadData() {
		return false;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the container's layout params are not applied; the ids below
		// must exist in user_center_view, or the fields are left null.
		View view = View.inflate(getActivity(), R.layout.user_center_view, null);	
		this.button_user_offline_download = (Button) view.findViewById(R.id.button_user_offline_download);
		this.buttonUserSetting = (Button) view.findViewById(R.id.button_user_setting);
		this.imageView = (RoundImageView) view.findViewById(R.id.imageView_user_center_avatar);
		this.textViewNikeName = (TextView) view.findViewById(R.id.textView_user_center_nick_name);
		this.textViewVIP = (TextView) view.findViewById(R.id.textView_user_center_vip);
		this.buttonFeedback = (Button) view.findViewById(R.id.button_user_feed_back);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == this.REQUEST_FOR_SETTING && resultCode == Activity.RESULT_OK){
            // A missing extra defaults to 0, the ordinal of LOGOUT, the only constant; any larger
            // value throws ArrayIndexOutOfBoundsException.
            USER_COMMOND commond = USER_COMMOND.values()[data.getIntExtra(KEY_USER_COMMOND, 0)];
            switch (commond) {
            case LOGOUT:
	            //完成了注销操作
                getActivity().finish();
            	Intent intent = new Intent(getActivity(), WelcomeActivity.class);
            	startActivity(intent);
	            //切换主界面
            	break;
            default:
                break;
            }
        }
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		button_user_offline_download.setOnClickListener(this);
		buttonUserSetting.setOnClickListener(this);
		buttonFeedback.setOnClickListener(this);
		// The loading, empty and failed states all show the default avatar, and downloaded images
		// are cached on disk but not in memory.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_user_center_default) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_user_center_default) // 设置图片Uri为空或是错误的时候显示的图片
						.showImageOnFail(R.drawable.icon_user_center_default) // 设置图片加载/解码过程中错误时候显示的图片
						.resetViewBeforeLoading(false) // 设置图片在下载前是否重置，复位
						.delayBeforeLoading(0)
						.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
						.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
						.considerExifParams(false) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
						.imageScaleType(
								ImageScaleType.IN_SAMPLE_POWER_OF_2)
						.bitmapConfig(Bitmap.Config.ARGB_8888) // 设置图片的解码类型
						.displayer(new SimpleBitmapDisplayer())
						.handler(new Handler()) // 设置图片加载/解码过程中的事件处理
						.build(); // 构建完成
		// With no stored user, the widgets keep the values set by the layout.
		User user = DataCenter.getUser(getActivity());
		if(user != null){
			ImageLoader imageLoader = ImageLoader.getInstance();
			// A null or blank URL is never handed to the loader, so the avatar keeps its layout
			// default instead of the loader's empty-URI placeholder.
			if(user.getHeadImageUrl() != null && (!user.getHeadImageUrl().trim().equals(""))) {
				imageLoader.displayImage(user.getHeadImageUrl(), imageView, options, imageLoadingListener);
			}	
			// Any VIP value above zero gets the center_icon_vip badge; zero or below gets
			// center_icon_vip2.
			if(user.getVip().intValue() > 0){
				textViewVIP.setBackgroundResource(R.drawable.center_icon_vip);
			}else{
				textViewVIP.setBackgroundResource(R.drawable.center_icon_vip2);
			}
			if(user.getNickName() == null){
				this.textViewNikeName.setText(user.getEmail().replace("@academy.example", ""));
			}else{
				this.textViewNikeName.setText(user.getNickName());
			}	
		}
	}
	/**
	 * Every callback is empty, so passing this listener adds nothing beyond the display options.
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			;
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			;
		}

	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.button_user_setting) {
			Intent intent = new Intent(getActivity(), UserSettingActivity.class);
			// Started for a result so that a logout chosen in settings comes back through
			// onActivityResult.
			startActivityForResult(intent, REQUEST_FOR_SETTING);
		} else if(id == R.id.button_user_offline_download){
			Intent intent = new Intent(getActivity(), OfflineDownloadActivity.class);
			startActivity(intent);
		} else if(id == R.id.button_user_feed_back){
			// Opens the feedback screen through the feedback SDK after filling FeedbackFragment's
			// static data field from the stored user info.
			FeedbackAgent agent = new FeedbackAgent(getActivity());
			String[] args = DataCenter.getUserInfo(getActivity());
			FeedbackFragment.data = MainActivity.getPassword(args);
			agent.startFeedbackActivity();
		}
	}

}
