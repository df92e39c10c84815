/*
 * Shows the exam subjects of a chosen category and routes taps to the exam screen. initDatas
 * starts LoadCategoriesTask, whose result fills the action bar and then calls showSubjectData,
 * which goes through getData to LoadExamSubjectTask. That task fetches subjects from the web,
 * falls back to the local database, annotates them in preparData, saves them and hands them to the
 * adapter. Tapping a row stores it in tempExamSubject and tempPosition, and the menu and redo
 * dialogs later act on those fields. The two static flags make onResume reload the current
 * category from the database.
 */
package com.draremex.app.Main.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmevia.android.downloader.utils.NetworkUtils;

import com.draremex.Data.Server.StatusCode;
import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.Data.exam.ExamSubject;
import com.draremex.app.Data.utils.ToastAlone;
import com.draremex.app.Exam.Activity.ExamAcitivty;
import com.draremex.app.Exam.adapter.ExamSubjectAdapter;
import com.draremex.app.Main.Data.DataCenter;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;
import com.draremex.app.Main.Data.UserIdNotSetException;
import com.draremex.app.Main.View.ActionBarView;
import com.draremex.app.Main.View.LoadingView;
import com.draremex.app.Main.View.SubjectItemView;
import com.draremex.app.Video.Activity.SelectCategoryActivity;
import com.draremex.app.Video.View.VideoListView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SubjectFragment extends BaseFragment implements
		SelectCategoryActivity.OnCategorySelectListener, View.OnClickListener,
		AdapterView.OnItemClickListener, SubjectItemView.OnViewControlClicklistener {
	/**
	 * Set only by LoadCategoriesTask when it gets a non-empty list, and null until then. The
	 * refresh button, onActivityResult and showSubjectData all index into it, so they need
	 * categories to have loaded first.
	 */
	public ArrayList<CategoryData> categoryDatas;
	/**
	 * Names in the same order as categoryDatas, so an index from the action bar or
	 * SelectCategoryActivity picks the matching CategoryData.
	 */
	private ArrayList<String> categoryStrings;
	/**
	 * Index into categoryDatas. It starts at 0, so the first category loads unless
	 * setDefauleCategoryIndex changes it before categories arrive.
	 */
	private int selectedCategoryIndex = 0;
	private ActionBarView actionBarView;
	/**
	 * Last loaded list, written by LoadExamSubjectTask and onResume; checkIsExamUpdate indexes it
	 * with tempPosition.
	 */
	private List<ExamSubject> subject;
	private ExamSubjectAdapter examSubjectAdapter;
	private LoadingView loadingView;
	private AlertDialog examMenuDialog;
	private TextView tv_empty_hint_text;
	private AlertDialog redoExamDialog;
	/**
	 * The subject and row of the last tapped item; the menu and redo dialogs act on these, so
	 * onItemClick must set them before either dialog is shown.
	 */
	private ExamSubject tempExamSubject;
	private int tempPosition;
	private AlertDialog alertDialog;
	/**
	 * Stays -1 until getData runs; preparData stamps it into each subject and toExamActivity sends
	 * it as "ID".
	 */
	private int categoryId = -1;
	private RelativeLayout ll_exam_hint;
	private RelativeLayout ll_exam_load_error_hint;
	private VideoListView lv_subject;
	private SPUtils spUtils;
	/**
	 * When either flag is true, onResume reloads the current category from the database. Both are
	 * cleared only if that reload gives a non-empty list and the adapter exists; otherwise they
	 * stay set for the next resume.
	 */
	public static boolean isDownloadSuccess;
	public static boolean fromExamActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return View.inflate(getActivity(), R.layout.fragment_subject, null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// preparData reads spUtils, so subject processing depends on this having run.
		spUtils = SPUtils.getInstance(getActivity());
	}

	@Override
	public void onResume() {
		if (isDownloadSuccess || fromExamActivity) {
			subject = dbController.querySubject(categoryId);
			if ((subject != null) && (subject.size() > 0)
					&& (examSubjectAdapter != null)) {
				preparData(subject);
				examSubjectAdapter.setData(subject);
				isDownloadSuccess = false;
				fromExamActivity = false;
			}
		}
		super.onResume();
	}



	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result from the picker started by toSelectCategoryActivity; a missing index extra falls
		// back to category 0.
		if ((requestCode == LiveTimetableFragment.REQUEST_FOR_SELECT_CATEGORY)
				&& (resultCode == Activity.RESULT_OK)) {
			selectedCategoryIndex = data.getIntExtra(
					SelectCategoryActivity.KEY_SELECTED_INDEX, 0);
			getData(categoryDatas.get(selectedCategoryIndex).getId());
		}
	}

	public void showMenuDialog() {
		// Built once and reused; its three entries all route to this fragment's onClick.
		if (examMenuDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			examMenuDialog = builder.create();
			View view = View.inflate(getActivity(), R.layout.dialog_exam_menu,
					null);
			view.findViewById(R.id.tv_browser_exam).setOnClickListener(this);
			view.findViewById(R.id.tv_check_exam_update).setOnClickListener(
					this);
			view.findViewById(R.id.tv_redo_exam).setOnClickListener(this);
			examMenuDialog.setView(view, 0, 0, 0, 0);
		}
		examMenuDialog.show();
	}

	private void getData(int id) {
		// Set before the task starts because preparData, running in the background, reads it to
		// stamp each subject.
		categoryId = id;
		// The list is shown while loading; onPostExecute chooses the final hint or list
		// visibility.
		ll_exam_load_error_hint.setVisibility(View.GONE);
		ll_exam_hint.setVisibility(View.GONE);
		lv_subject.setVisibility(View.VISIBLE);
		// From API 11, executeOnExecutor with the thread pool lets this load run alongside other
		// AsyncTasks instead of queuing behind them. The parameters are the user id then the
		// category id, read back as params[0] and params[1].
		if (Build.VERSION.SDK_INT < 11) {
			new LoadExamSubjectTask()
					.execute(new Integer[] {
							DataCenter.getUid(getActivity()),
							id });
		} else {
			new LoadExamSubjectTask()
					.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new Integer[] {
									DataCenter.getUid(getActivity()),
									id });
		}
	}

	@Override
	protected void initDatas() {
		if (Build.VERSION.SDK_INT < 11) {
			new LoadCategoriesTask().execute(new Integer[0]);
		} else {
			new LoadCategoriesTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
		}
		super.initDatas();
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		actionBarView = (ActionBarView) findViewById(R.id.actionBarView_live);
		loadingView = (LoadingView) findViewById(R.id.loadingView_loading_live);
		lv_subject = (VideoListView) findViewById(R.id.lv_subject);
		ll_exam_hint = (RelativeLayout) findViewById(R.id.ll_exam_hint);
		ll_exam_load_error_hint = (RelativeLayout) findViewById(R.id.ll_exam_load_error_hint);

		// The retry button on the load-error hint checks the network first, then reloads the
		// selected category.
		findViewById(R.id.bt_empty_click_refresh).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!NetworkUtils
								.isNetworkAvailable(getActivity())) {
							ToastAlone.showToast(getActivity(),
									R.string.netwok_unavailable,
									Toast.LENGTH_SHORT);
						} else {
							getData(categoryDatas.get(
									selectedCategoryIndex).getId());
						}

					}
				});
		tv_empty_hint_text = (TextView) findViewById(R.id.tv_empty_hint_text);
		tv_empty_hint_text.setText(R.string.load_data_error);
		examSubjectAdapter = new ExamSubjectAdapter(getActivity());
		examSubjectAdapter.setOnViewControlClicklistener(this);
		lv_subject.setAdapter(examSubjectAdapter);
		lv_subject.setOnItemClickListener(this);
		initTestData();
		super.onViewCreated(view, savedInstanceState);
	}

	private void initTestData() {
	}

	class LoadExamSubjectTask extends AsyncTask<Integer, Void, List<ExamSubject>> {
		@Override
		protected void onPreExecute() {
			lv_subject.onDataLoadBegin();
		}

		@Override
		protected List<ExamSubject> doInBackground(Integer... params) {
			// A null web result falls back to the subjects cached locally for the category in
			// params[1].
			subject = draremexWebDataManager.getSubject(params[0], params[1]);
			if (subject == null) {
				subject = dbController.querySubject(params[1].intValue());
			}
			// Only non-empty lists are annotated and written back, so the cached copy keeps the
			// computed flags.
			if ((subject != null) && (subject.size() > 0)) {
				preparData(subject);
				dbController.newOrUpdate(subject, ExamSubject.class);
			}
			return subject;
		}

		@Override
		protected void onPostExecute(List<ExamSubject> result) {
			lv_subject.onDataLoadSuccess();
			// For an empty result the adapter is cleared. A NET_ERROR status shows the error hint
			// with its retry button; any other status shows the plain exam hint.
			if ((result == null) || (result.size() <= 0)) {
				examSubjectAdapter.setData(new ArrayList<ExamSubject>());
				if (draremexWebDataManager.getStatus() == StatusCode.NET_ERROR) {

					lv_subject.setVisibility(View.GONE);
					ll_exam_load_error_hint.setVisibility(View.VISIBLE);
				} else {

					ll_exam_hint.setVisibility(View.VISIBLE);
					lv_subject.setVisibility(View.GONE);
				}
			} else {

				ll_exam_hint.setVisibility(View.GONE);
				lv_subject.setVisibility(View.VISIBLE);
				ll_exam_load_error_hint.setVisibility(View.GONE);
				examSubjectAdapter.setData(result);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Rewrites the list in place. Subjects with examNum <= 0 are collected and removed after the
	 * loop, because removing while stepping by index would skip the element after each removal;
	 * for example [A(0), B(3)] becomes [B].
	 */
	private void preparData(List<ExamSubject> data) {
		ArrayList<ExamSubject> removeIndexs = new ArrayList<ExamSubject>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getExamNum() <= 0) {
				removeIndexs.add(data.get(i));
			} else {

				data.get(i).setCategoryId(categoryId);
				// String concatenation, not a sum: category 7 with subject 12 gives the id "712".
				data.get(i).setId(String.valueOf(categoryId) + data.get(i).getSubjectId());

				// Number of exams stored locally for the subject; 0 means nothing has been
				// downloaded.
				long count = dbController.counterExamBySubjectId(data.get(i)
						.getSubjectId());
				// With nothing stored, the subject is marked new and num is examNum capped at 500,
				// so 800 gives 500 and 120 gives 120.
				if (count == 0) {
					data.get(i).setNew(true);
					if (data.get(i).getExamNum() > 500L) {
						data.get(i)
								.setNum(500L);
					} else {
						data.get(i).setNum(data.get(i).getExamNum());
					}

				} else {
					// Any examNum above 1000 matches the first test, so 1800 gives 1000 and 700
					// gives 700.
					if (data.get(i).isNew()) {
						long examNum = data.get(i).getExamNum();
						if (examNum > 1000L) {
							data.get(i)
									.setNum(1000L);
						} else if (examNum > 1500L) {
							data.get(i)
									.setNum(1500L);
						} else if (examNum > 2000L) {
							data.get(i)
									.setNum(2000L);
						} else {
							data.get(i).setNum(examNum);
						}

						data.get(i).setUpdate(true);
					} else {
						// For a subject that is already downloaded and not new, num is the count
						// actually stored.
						data.get(i).setNum(count);
					}
				}
				if (count == 0) {
					data.get(i).setDownload(false);
				} else {
					// doNum is the number of do-log entries for the subject. Download is true only
					// when exams are stored and the subject is not new.
					long examDoLogCounter = dbController
							.counterExamDoLogBySubjectIdAndExamId(data.get(i)
									.getSubjectId());
					data.get(i).setDoNum((int) examDoLogCounter);
					if (data.get(i).isNew()) {
						data.get(i).setDownload(false);
					} else {
						data.get(i).setDownload(true);
					}
				}
				// A stored subject record overrides the new, num and update values computed above,
				// so flags saved earlier, for example by checkIsExamUpdate, take precedence.
				ExamSubject querySubject = dbController.querySubject(data
						.get(i).getSubjectId());
				if (querySubject != null) {
					data.get(i).setNew(querySubject.isNew());
					data.get(i).setNum(querySubject.getNum());
					data.get(i).setUpdate(querySubject.isUpdate());
				}

				// The last update time saved per subject in preferences. If the server's
				// updateDate is newer, say 2000 against 1500, the subject is reset to new and not
				// downloaded, and its stored exams are deleted so they are fetched again.
				long subjectUpdateDate = spUtils
						.getSubjectUpdateDate(data.get(i).getSubjectId() + "");

				log.debug("query exam update local time:" + subjectUpdateDate
						+ "," + data.get(i).getUpdateDate() + ","
						+ data.get(i).getSubjectId());
				if (data.get(i).getUpdateDate() > subjectUpdateDate) {
					data.get(i).setDownload(false);
					data.get(i).setNew(true);
					dbController.deleteExam(data.get(i).getSubjectId());
					log.debug("need update:" + data.get(i).getSubjectId());
				}
			}
		}
		if (removeIndexs.size() > 0) {
			data.removeAll(removeIndexs);
		}
	}

	@Override
	public void setDefauleCategoryIndex(int categoryIndex) {
		selectedCategoryIndex = categoryIndex;
	}

	/**
	 * Throws if categoryDatas is still null or the index is out of range.
	 */
	public void showSubjectData(int categoryIndex) {
		getData(categoryDatas.get(categoryIndex).getId());
	}

	private class LoadCategoriesTask extends
			AsyncTask<Integer, Integer, ArrayList<CategoryData>> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		@SuppressLint("NewApi")
		protected void onPostExecute(ArrayList<CategoryData> result) {
			// A null or empty result leaves categories unset and loads no subjects.
			if ((result == null) || (result.size() <= 0)) {

				return;
			}
			categoryDatas = result;
			categoryStrings = new ArrayList<String>();
			for (int i = 0; i < result.size(); i++) {
				categoryStrings.add(result.get(i).getName());
			}
			if (categoryStrings.size() > 0) {
				actionBarView.setDatas(categoryStrings, selectedCategoryIndex,
						SubjectFragment.this);
			}
			// Subjects are loaded only after categoryDatas is set, which showSubjectData needs.
			showSubjectData(selectedCategoryIndex);
		}

		@Override
		protected ArrayList<CategoryData> doInBackground(Integer... params) {
			ArrayList<CategoryData> courseList = null;
			try {
				// If the user id is not set, the trace is printed and null is returned, so
				// onPostExecute does nothing.
				courseList = DataCenter.getCategoryDatas(getActivity());
			} catch (UserIdNotSetException e) {
				e.printStackTrace();
			}
			return courseList;
		}
	}

	@Override
	public void changeCategory(int categoryIndex) {
		// Nothing happens when the index is unchanged. Otherwise onCategorySelect updates the
		// index and the action bar before the load starts.
		if (categoryIndex != selectedCategoryIndex) {
			onCategorySelect(categoryIndex);
			showSubjectData(selectedCategoryIndex);
		}

	}

	@Override
	public int getCategoryIndex() {
		return selectedCategoryIndex;
	}

	@Override
	public boolean reloadData() {
		return false;
	}

	@Override
	public void onCategorySelect(int selectCategoryIndex) {
		selectedCategoryIndex = selectCategoryIndex;
		actionBarView.setSelected(selectedCategoryIndex);
	}

	@Override
	public void onClick(View v) {
		// The menu closes on any click. Ids other than the three menu entries fall through to
		// default and open the category picker.
		if (examMenuDialog != null) {
			examMenuDialog.dismiss();
		}
		switch (v.getId()) {
		case R.id.tv_browser_exam:
			if (tempExamSubject != null) {
				toExamActivity(tempExamSubject, true);
			}
			break;
		case R.id.tv_check_exam_update:
			if (tempExamSubject != null) {
				checkIsExamUpdate();
			}
			break;
		case R.id.tv_redo_exam:
			if (tempExamSubject != null) {
				showRedoExamDialog();
			}
			break;
		default:
			toSelectCategoryActivity();
			break;
		}
	}

	private void checkIsExamUpdate() {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			ToastAlone.showToast(getActivity(),
					R.string.check_exam_update_error, Toast.LENGTH_SHORT);
			return;
		}
		// Fewer stored exams than the server's examNum means there is more to download. The
		// subject is then flagged new and update, marked not downloaded, capped the same way as in
		// preparData, saved, and the list is redrawn.
		final long counterOfExam = dbController
				.counterOfExam(tempExamSubject.getSubjectId());
		if (counterOfExam < tempExamSubject.getExamNum()) {
			// to down exam
			ExamSubject examSubject = subject.get(tempPosition);
			if (examSubject != null) {
				examSubject.setNew(true);
				long examNum = examSubject.getExamNum();
				if (examNum > 1000L) {
					examSubject
							.setNum(1000L);
				} else if (examNum > 1500L) {
					examSubject
							.setNum(1500L);
				} else if (examNum > 2000L) {
					examSubject
							.setNum(2000L);
				} else {
					examSubject.setNum(examNum);
				}

				examSubject.setUpdate(true);
				examSubject.setDownload(false);
				examSubjectAdapter.notifyDataSetChanged();
				dbController.newOrUpdate(examSubject, ExamSubject.class);
				ToastAlone.showToast(getActivity(), R.string.exam_load_success,
						Toast.LENGTH_SHORT);

			} else {
				ToastAlone.showToast(getActivity(), R.string.exam_load_error,
						Toast.LENGTH_SHORT);
			}
		} else {
			ToastAlone.showToast(getActivity(), R.string.not_update,
					Toast.LENGTH_SHORT);
		}
	}

	/**
	 * The dialog is built once, but its listener reads tempExamSubject when clicked, so it acts on
	 * the most recently tapped subject. Confirming clears that subject's do-log and goes through
	 * toSubjectActivity again.
	 */
	private void showRedoExamDialog() {
		if (redoExamDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setMessage(R.string.exam_redo_hint);
			builder.setNegativeButton(R.string.cancel, null);
			builder.setPositiveButton(R.string.confirm,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							redoExamDialog.dismiss();
							dbController.deleteExamDoLog(tempExamSubject
									.getSubjectId());
							toSubjectActivity(tempExamSubject);
						}
					});

			redoExamDialog = builder.create();
		}
		redoExamDialog.show();
	}

	

	/**
	 * Sends the names and the current index. The static listener lets the picker report its choice
	 * back, and the request code matches the check in onActivityResult.
	 * overridePendingTransition(0, 0) turns off the transition animation.
	 */
	private void toSelectCategoryActivity() {
		Intent intent = new Intent(getActivity(), SelectCategoryActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList(SelectCategoryActivity.KEY_CATEGORIES,
				categoryStrings);
		bundle.putInt(SelectCategoryActivity.KEY_SELECTED_INDEX,
				selectedCategoryIndex);
		intent.putExtras(bundle);
		SelectCategoryActivity.onCategorySelectListener = this;
		startActivityForResult(intent,
				LiveTimetableFragment.REQUEST_FOR_SELECT_CATEGORY);

		getActivity().overridePendingTransition(0, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row tapped is read from the list shown, which a running load does not change.
		final ExamSubject examSubject = (ExamSubject) parent.getItemAtPosition(position);
		// A downloaded subject opens directly. Otherwise: with no network a toast is shown; on
		// mobile data the saved preference allows the download or the confirm dialog is shown; on
		// Wi-Fi it proceeds.
		if (examSubject != null) {
			tempExamSubject = examSubject;
			tempPosition = position;
			if (examSubject.isDownload()) {
				toSubjectActivity(examSubject);
			} else {
				if (!NetworkUtils.isNetworkAvailable(getActivity())) {
					ToastAlone.showToast(getActivity(),
							R.string.netwok_unavailable, Toast.LENGTH_SHORT);
				} else if (!NetworkUtils.isInWifi(getActivity())) {
					boolean enableUseDownloadSubjectIn3G = LocalPreferencesDataCenter
							.getUseIn3GDownloadSubjectEnable(getActivity());
					if (enableUseDownloadSubjectIn3G) {
						toSubjectActivity(examSubject);
					} else {
						showNetworkDialog(examSubject);
					}
				} else {
					toSubjectActivity(examSubject);
				}
			}
		}

	}

	/**
	 * A new dialog is built on each call. Accepting saves the preference, so later taps on mobile
	 * data skip the dialog.
	 */
	private void showNetworkDialog(final ExamSubject examSubject) {
		alertDialog = new AlertDialog.Builder(getActivity())
				.setMessage(R.string.download_subject_2g_3g_4g_hint)
				.setCancelable(true)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.user_center_set_mobile_use_allow,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								LocalPreferencesDataCenter
										.setUseIn3GDownloadSubjectEnable(
												getActivity(), true);
								toSubjectActivity(examSubject);

							}
						}).create();
		alertDialog.show();

	}

	/**
	 * A finished subject that is not new gets the menu (browse, check for update, redo); any other
	 * subject starts the exam in non-browse mode.
	 */
	private void toSubjectActivity(ExamSubject examSubject) {
		if (dbController.isDoCompleted(examSubject.getSubjectId())
				&& (!examSubject.isNew())) {
			showMenuDialog();
		} else {
			toExamActivity(examSubject, false);
		}

	}

	/**
	 * These extra keys are what ExamAcitivty reads. BDATA2 marks browse mode, and the whole
	 * subject also travels as BDATA4, so ExamSubject has to match a Serializable or Parcelable
	 * putExtra overload.
	 */
	private void toExamActivity(ExamSubject examSubject, boolean isBrowser) {
		Intent intent = new Intent(getActivity(), ExamAcitivty.class);
		intent.putExtra("ID", categoryId);
		intent.putExtra("DATA", examSubject.getSubjectId());
		intent.putExtra("BDATA", examSubject.isDownload());
		intent.putExtra("BDATA1", examSubject.isNew());
		intent.putExtra("BDATA2", isBrowser);
		intent.putExtra("EXAM_UPDATE", examSubject.isExamUpdate());
		intent.putExtra("BDATA3", examSubject.getNum());
		intent.putExtra("BDATA4", examSubject);
		intent.putExtra("UPDATE_TIME", examSubject.getUpdateDate());
		startActivity(intent);
	}

	@Override
	public void onDownloadClick() {
	}
}
