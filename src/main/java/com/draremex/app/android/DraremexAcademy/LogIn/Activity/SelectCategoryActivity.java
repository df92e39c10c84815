/*
 * Lets the user pick one category from a server-fetched list, then registers the account with that
 * category and returns the resulting user data. The user id and password arrive as intent extras.
 * GetCategoryTask starts during onCreate and fills both categoryDatas and the adapter; a list tap
 * records the chosen id and enables the finish button, whose click starts SignTask with id,
 * password and category id as strings. On success the result intent uses LoginActivity1's keys, so
 * it can be read like a login result.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.User.UserData;
import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.android.DraremexAcademy.LogIn.Data.CategoryAdapter;
import com.draremex.app.android.DraremexAcademy.LogIn.View.LoadingDialog;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

import java.util.ArrayList;

public class SelectCategoryActivity extends BaseRequestActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener, TitleBar.OnBackClickListener {

	public static final String KEY_USER_ID = "KEY_USER_ID";
	public static final String KEY_USER_PASSWORD = "KEY_USER_PASSWORD";

	private ListView listView;
	private TitleBar titleBar;

	private CategoryAdapter categoryAdapter;
	private ArrayList<CategoryData> categoryDatas;

	/**
	 * Stays -1 until an item is tapped; the finish button is disabled until then, so this screen
	 * never submits -1.
	 */
	private int categoryId = -1;
	/**
	 * The finish button that submits the registration.
	 */
	private Button buttonReg;

	private String userId = null;
	private String userPassword = null;
	
	private ProgressDialog dialog;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_category);

		// Missing extras leave userId and userPassword null, and they are passed to SignTask as
		// they are.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			userId = bundle.getString(KEY_USER_ID);
			userPassword = bundle.getString(KEY_USER_PASSWORD);
		}

		initData();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();

	}

	private void initData() {

	}

	private void initWidgets() {
		listView = (ListView) this.findViewById(R.id.listView_category);
		titleBar = (TitleBar) this.findViewById(R.id.titleBar_select_category);
		buttonReg = (Button) this.findViewById(R.id.button_finish);
		dialog = LoadingDialog.build(this);
	}

	@SuppressLint("NewApi")
	private void initWidgetsData() {

		categoryAdapter = new CategoryAdapter(this);
		listView.setAdapter(categoryAdapter);

		titleBar.setTitle(R.string.login_title_select_category);

		// The fetch starts as soon as the screen is set up; the list stays empty until
		// onPostExecute hands the result to the adapter.
		GetCategoryTask getCategoryTask = new GetCategoryTask();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			// The empty string is never read by doInBackground; it only fills the varargs
			// parameter.
			getCategoryTask.execute(new String());
		} else {
			getCategoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new String());
		}

		// Disabled until onItemClick records a selection.
		buttonReg.setEnabled(false);

	}

	private void initWidgetsListener() {
		listView.setOnItemClickListener(this);
		titleBar.setOnBackClickListener(this);
		buttonReg.setOnClickListener(this);
	}

	/**
	 * position indexes categoryDatas, which is assigned only when GetCategoryTask finishes; the
	 * highlight and the stored id are updated together.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		categoryAdapter.setSelectIndex(position);
		categoryId = categoryDatas.get(position).getId();
		buttonReg.setEnabled(true);
	}

	public void onBackClick() {
		finish();
	}

	@SuppressLint("NewApi")
	public void onClick(View v) {
		// The category id travels as a string because the task takes String params; SignTask
		// parses it back, e.g. 7 becomes "7" and then 7.
		String[] params = { userId, userPassword, categoryId + "" };

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			new SignTask().execute(params);
		} else {
			new SignTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					params);
		}

	}

	/**
	 * Loads categories via getCategoryDatas on a background thread and publishes them on the UI
	 * thread.
	 */
	public class GetCategoryTask extends
			AsyncTask<String, Integer, ArrayList<CategoryData>> {

		@Override
		protected ArrayList<CategoryData> doInBackground(String... params) {
			ArrayList<CategoryData> categoryDatas = getCategoryDatas();
			return categoryDatas;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ArrayList<CategoryData> result) {
			// Stores the list in the activity field that onItemClick uses to map positions to ids.
			categoryDatas = result;
			categoryAdapter.setDatas(categoryDatas);

			super.onPostExecute(result);
		}

	}

	/**
	 * Keeps the id and password so a successful result can return them as the login name and
	 * password.
	 */
	public class SignTask extends AsyncTask<String, Integer, UserData> {
		private String userId;
		private String userPassword;

		@Override
		protected UserData doInBackground(String... params) {
			userId = params[0];
			userPassword = params[1];
			int categoryId = Integer.valueOf(params[2]);
			UserData userData = userReg(userId, userPassword, categoryId);
			return userData;
		}

		protected void onPreExecute() {

			super.onPreExecute();

			dialog.show();

		}

		@Override
		protected void onPostExecute(UserData result) {
			super.onPostExecute(result);

			// The dialog is hidden before either outcome is handled.
			dialog.hide();
			
			if (result != null) {
				Intent intent = new Intent();
				intent.putExtra(LoginActivity1.KEY_USERDATA, result);
				intent.putExtra(LoginActivity1.KEY_USER_NAME, userId);
				intent.putExtra(LoginActivity1.KEY_USER_PASSWORD, userPassword);
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// Only network errors get a fixed string here; every other failure shows
				// getErrorMessage.
				if(getRequestStatus() == StatusCode.NET_ERROR) {
					Toast.makeText(getApplicationContext(), R.string.string_network_error, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), getErrorMessage(), Toast.LENGTH_LONG).show();
				}
			}

		}

	}

}
