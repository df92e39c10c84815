/*
 * Splash screen that shows the app version, waits three seconds and then decides where the user
 * goes. On first use it opens the navigation screen. Otherwise, if a password is stored, it logs
 * in on a background task; if not, it opens the login screen. Results from navigation and login
 * come back through onActivityResult, which saves the user and opens MainActivity. After an
 * automatic login, pending watch records are uploaded, and a network error still allows offline
 * use when a local user holds a non-blank sk.
 */
package com.draremex.app.Main.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.DownloadThread;
import cn.dalmevia.android.downloader.utils.Logs;

import com.draremex.Data.Greenrobot.DraremexDao.User;
import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.User.UserData;
import com.draremex.app.Data.download.DownloadData;
import com.draremex.app.Data.utils.MD5;
import com.draremex.app.DraremexPlayer.Catalog.Data.UploadRecord;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.DrareMexApp;
import com.draremex.app.android.DraremexAcademy.LogIn.Activity.LoginActivity;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.util.LogUtils;
import com.ontsoft.app.Navigation.NavigationActivity;
import com.umeng.analytics.MobclickAgent;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class WelcomeActivity extends BaseActivity implements UploadRecord.WatchLogUploadListener {
	public static final String TAG = "WelcomeActivity";
	private String forceUpdateMessage;
	protected boolean isUpdate;
	private TextView tv_copyright;

	private final int REQUEST_FOR_USERDATA = 1;
	private final int REQUEST_FOR_NAVIGATION = 2;
	
	/**
	 * Guards the outer toMain so the routing decision runs at most once, even if the method is
	 * reached again.
	 */
	private boolean isFirst = true;
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public static final String KEY_USER_NAME = "KEY_USER_NAME";

	/**
	 * Configures log4j file logging only when a uid is stored (not -1). The folder is
	 * DownloadData.logFilePath plus the MD5 of the uid's decimal string, so each user gets a
	 * separate folder. The file myLog.dat rotates at 10,000,000 bytes with one backup, logs DEBUG
	 * at root but only ERROR for org.apache, and skips logcat. The tag is then written at info
	 * level.
	 */
	private void initLog( String tag )
	{
		if(DataCenter.getUid(getApplicationContext()) != -1){
			LogConfigurator logConfigurator = new LogConfigurator();
			String folderFullPath = DownloadData.logFilePath + MD5.string2MD5(DataCenter.getUid(getApplicationContext())+"");
			File folder = new File(folderFullPath);
			if(!folder.exists())
				folder.mkdirs();
			logConfigurator.setFileName( folderFullPath + "/myLog.dat");
			logConfigurator.setRootLevel(Level.DEBUG);
			logConfigurator.setLevel( "org.apache", Level.ERROR );
			logConfigurator.setMaxBackupSize(1);
			logConfigurator.setMaxFileSize( 10000000 );
			logConfigurator.setUseLogCatAppender(false);
			logConfigurator.configure();
			Logger myLogger = Logger.getLogger(DrareMexApp.class);
			myLogger.info(tag);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			// On a first launch no uid is stored yet, so nothing is configured here;
			// onActivityResult calls initLog again after a login has saved a uid.
			initLog( "WelcomeActivity onCreate initLog" );
			LogUtils.d( TAG, "onCreate 1" );
		log.debug("onCreate");
		MobclickAgent.setCatchUncaughtExceptions(false);
		// requestWindowFeature has to run before setContentView, or Android throws when the window
		// feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		LogUtils.d( TAG, "onCreate 2" );
		setContentView(R.layout.welcome_main);
		tv_copyright = (TextView) findViewById(R.id.tv_copyright);
		Handler handler = new Handler();
		// The Handler is created on the UI thread, so toMain runs there after 3 * 1000 = 3000 ms.
		handler.postDelayed(new Runnable() {
				@Override
				public void run() {
						toMain();
				}
		}, 3 * 1000);
		Logs.d( TAG, "WelcomeActivity onCreate" );
		LogUtils.d( TAG, "onCreate 3" );
		Logs.d(TAG, "WelcomeActivity onCreate");
		tv_copyright.setText(getVersion());
	}
	
	/**
	 * Formats the package's versionName into the version_name string resource. If the lookup
	 * fails, the empty string is returned and shown.
	 */
	public String getVersion() {
		String version = "";
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			String versionName = pi.versionName;
			version = getString(R.string.version_name, versionName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}


	/**
	 * The first-use flag from LocalPreferencesDataCenter chooses between the navigation screen and
	 * the login check in showMainActivity.
	 */
	private void toMain() {
		if(isFirst){
			isFirst = false;
			Logs.d(TAG, "WelcomeActivity outer toMain");
			if(LocalPreferencesDataCenter.isFirstUse(this)){
				LogUtils.d( TAG, "toMain" );
				log.debug("toNavigation");
				showNavigation();
			}else{
				log.debug("toMain");
				showMainActivity();
			}
		}
	}

	private void showNavigation() {
		Intent intent = new Intent(this, NavigationActivity.class);
		startActivityForResult(intent, REQUEST_FOR_NAVIGATION);
	}

	/**
	 * getUserInfo yields {name, password}. A null password means no saved login, so LoginActivity
	 * opens with the name prefilled. Otherwise the stored pair drives GetUserDataTask.
	 */
	private void showMainActivity()
	{
		String[] namepwd = DataCenter.getUserInfo(this);
		if (namepwd[1] == null) {
			log.debug("to login");
			LogUtils.d( TAG, "showMainActivity not login" );
			Intent i = new Intent(this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(KEY_USER_NAME, namepwd[0]);
			i.putExtras(bundle);
			startActivityForResult(i, REQUEST_FOR_USERDATA);
		} else {
			log.debug("auto login");
			LogUtils.d( TAG, "showMainActivity auto login" );
			// executeOnExecutor exists only from API 11. On those versions the thread pool lets
			// the task run in parallel instead of waiting behind other AsyncTasks.
			if(Build.VERSION.SDK_INT<11){
				new GetUserDataTask().execute(namepwd);
			}else{
				new GetUserDataTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, namepwd);
			}
		}
	}
	

	/**
	 * After a successful login, the name, uid, password and serialized UserData are saved. The uid
	 * also goes to DataCenter and DownloadThread.customerId, and then MainActivity replaces this
	 * screen. A navigation OK clears the first-use flag and continues to the login check. A cancel
	 * from either screen closes the app's splash.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_FOR_USERDATA){
			if(resultCode == RESULT_OK){
				String userName = data.getStringExtra("KEY_USER_NAME");
				int userUid = data.getIntExtra("KEY_USER_UID", -1);
				String password = data.getStringExtra("KEY_USER_PASSWORD");
				
				UserData userData = (UserData) data.getSerializableExtra("KEY_USERDATA");
				// saveUserInfo runs before saveUser because saveUser opens the database for the
				// uid read back from preferences.
				DataCenter.saveUserInfo(getApplicationContext(), userName, password, userData.getUid());
				DataCenter.setUid(userUid);
				DownloadThread.customerId = userUid + "";
				DataCenter.setCategoryDatas(userData.getCategories());
				DataCenter.saveUser(getApplicationContext(), userData);
				Intent intent = new Intent(this, MainActivity.class);
					initLog( "onActivityResult init log" );
				startActivity(intent);
				finish();
			}
			
			if(resultCode == RESULT_CANCELED){
				finish();
			}
		}
		
		if(requestCode == REQUEST_FOR_NAVIGATION){
			if(resultCode == RESULT_OK){
				LocalPreferencesDataCenter.saveIsFirstUse(this, false);
				showMainActivity();
			}
			
			if(resultCode == RESULT_CANCELED){
				finish();
			}
		}
	}
	

	/**
	 * Expects args as {name, password}. They are kept in fields so saveUserInfo and
	 * toLoginActivity can reuse them after the background call.
	 */
	public class GetUserDataTask extends AsyncTask<String, Integer, UserData>
	{
		private String userName;
		private String userPassword;
		
		@Override
		protected UserData doInBackground(String... args) {
			Logs.d(TAG, "WelcomeActivity doInBackground start" );
			userName = args[0];
			userPassword = args[1];
			UserData data = draremexWebDataManager.userLogin(userName, userPassword);
			LogUtils.d( TAG, "GetUserDataTask doInBackground" );
			return data;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected void onPostExecute(UserData data) {
			super.onPostExecute(data);
			Logs.d(TAG, "WelcomeActivity onPostExecute");
			if (data != null) {
				log.debug("login success");
				saveUserInfo(data);
				LogUtils.d( TAG, "GetUserDataTask onPostExecute login success" );
				// The upload is started with this activity as listener, and MainActivity opens at
				// once without waiting for it to finish.
				if(draremexLocalDataManager.getLocalWatchRecordsSize() > 0){
					Logs.d( TAG, "WelcomeActivity onPostExecute > 0" );
					LogUtils.d( TAG, "GetUserDataTask onPostExecute upload Record" );
					new UploadRecord(WelcomeActivity.this, data.getUid()).startUpload(WelcomeActivity.this);
					Logs.d( TAG, "WelcomeActivity onPostExecute upload" );
					toMain();
					WelcomeActivity.this.finish();
				}else{
					toMain();
					WelcomeActivity.this.finish();
				}
			} else {
				log.debug("login error:" + draremexWebDataManager.getErrorMessage() + "," + draremexWebDataManager.getStatus());
				LogUtils.d( TAG, "GetUserDataTask onPostExecute login fail," + draremexWebDataManager.getErrorMessage() + "," + draremexWebDataManager.getStatus() );
				// status -1: the server could not be reached, fall back to offline use
				if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {
					Toast.makeText(getApplicationContext(), R.string.toast_use_in_offline, Toast.LENGTH_SHORT).show();
					User user = draremexLocalDataManager.getUser();
					
					// Offline use is allowed only when a local user exists with a non-blank sk;
					// otherwise the login screen opens with the stored credentials.
					if(user != null && user.getSk() != null && !user.getSk().trim().equals("")){
						WelcomeActivity.this.finish();
						toMain();
					}else{
						toLoginActivity();
					}
					
				} else {
					toLoginActivity();
				}
			}
		}
		

		private void saveUserInfo(UserData data) {
			DataCenter.saveUserInfo(getApplicationContext(), userName, userPassword, data.getUid());
			DataCenter.setCategoryDatas(data.getCategories());
			DataCenter.saveUser(getApplicationContext(), data);
		}
		
		/**
		 * Unlike the outer toMain, this skips the isFirst and first-use checks and opens
		 * MainActivity directly.
		 */
		private void toMain(){
			Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
			startActivity(intent);
			Logs.d(TAG, "WelcomeActivity toMain");
			LogUtils.d( TAG, "toMain MainActivity" );
		}
		
		/**
		 * Shows the server's error message and opens LoginActivity with both the name and the
		 * password. Its result returns through REQUEST_FOR_USERDATA to onActivityResult.
		 */
		private void toLoginActivity() {
			LogUtils.d( TAG, "toLoginActivity" );
			log.debug("to login activity");
			Toast.makeText(getApplicationContext(), draremexWebDataManager.getErrorMessage(), Toast.LENGTH_SHORT).show();
			Intent i = new Intent(WelcomeActivity.this, LoginActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString(KEY_USER_NAME, userName);
			bundle.putString("KEY_USER_PASSWORD", userPassword);
			i.putExtras(bundle);
			startActivityForResult(i, REQUEST_FOR_USERDATA);
		}
	}

	/**
	 * Of the upload callbacks, only success and failure are acted on, and only by logging.
	 */
	@Override
	public void uploadBegin() {
		
	}

	@Override
	public void uploadPercentUpdate(int percent, int fileCount) {
		
	}

	@Override
	public void uploadSuccess() {
		log.debug("upload watch record success");
	}

	@Override
	public void uploadFail(int failCode, String failMsg) {
		log.debug("upload watch record fail");
	}

}
