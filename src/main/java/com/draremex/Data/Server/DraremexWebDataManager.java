/*
 * Wraps the course service's HTTP endpoints and a local database manager behind one object. Each
 * remote method builds a parameter map and turns it into a GET query with UrlGenerator.getGetUrl
 * or a POST body with UrlGenerator.getPostParam. It sends the request through WebDataManager, has
 * Gson parse the reply into a status envelope and, on SUCCESS, parses the envelope's data a second
 * time into the app's model types. The last parsed envelope is kept in a shared field that
 * getStatus and getMessage read, with errorCode as the fallback when nothing was parsed. The
 * save/load methods copy server models into DraremexLocalDataManager and rebuild the same model
 * shapes from it.
 */
package com.draremex.Data.Server;

import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.draremex.Data.Greenrobot.DraremexDao.Category;
import com.draremex.Data.Greenrobot.DraremexDao.Good;
import com.draremex.Data.Greenrobot.DraremexDao.DraremexLocalDataManager;
import com.draremex.Data.Greenrobot.DraremexDao.Live;
import com.draremex.Data.Greenrobot.DraremexDao.LocalWatchRecord;
import com.draremex.Data.Greenrobot.DraremexDao.Module;
import com.draremex.Data.Greenrobot.DraremexDao.Subject;
import com.draremex.Data.Greenrobot.DraremexDao.Video;
import com.draremex.Data.Greenrobot.DraremexDao.WatchLog;
import com.draremex.Data.Server.Security.Passport;
import com.draremex.app.Data.Live.CategoryLives;
import com.draremex.app.Data.Live.LiveData;
import com.draremex.app.Data.User.UserData;
import com.draremex.app.Data.Video.CategoryData;
import com.draremex.app.Data.Video.CategoryGoodsData;
import com.draremex.app.Data.Video.GoodData;
import com.draremex.app.Data.Video.ModuleData;
import com.draremex.app.Data.Video.ModuleVideoData;
import com.draremex.app.Data.Video.OfflineVideoWatchRecord;
import com.draremex.app.Data.Video.SubjectData;
import com.draremex.app.Data.Video.SubjectModuleData;
import com.draremex.app.Data.Video.VideoData;
import com.draremex.app.Data.Video.WatchRecord;
import com.draremex.app.Data.exam.Exam;
import com.draremex.app.Data.exam.ExamSubject;
import com.garvador.java.WebDataManager.WebDataManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Instances hold per-call state: every request overwrites resultJsonSimpleData, so read getStatus
 * or getMessage right after the call whose outcome you need and before issuing another.
 */
public class DraremexWebDataManager {

	private String tag = "DraremexWebDataManager";
	private Context context;
	/**
	 * Fallback status, reported by getStatus only while resultJsonSimpleData is null. It starts as
	 * NET_ERROR and is set to JSON_ERROR when a reply fails to parse; only getGoods and getSubject
	 * ever set it back to NET_ERROR.
	 */
	private int errorCode = StatusCode.NET_ERROR;
	/**
	 * Envelope of the most recent parsed reply. A call that fails before parsing usually leaves
	 * the previous call's envelope here, so its status is what getStatus reports; only getGoods
	 * and getSubject clear it on failure.
	 */
	private ResultJsonSimpleData resultJsonSimpleData = null;
	/**
	 * Local store behind every save/load method, obtained once per user id at construction and
	 * never replaced afterwards.
	 */
	private DraremexLocalDataManager draremexLocalDataManager = null;

	/**
	 * The context field is still null when this runs, so the local manager is requested with a
	 * null context and uid -1; a later setContext changes only the context used for
	 * Passport.getDeviceId.
	 */
	public DraremexWebDataManager() {
		draremexLocalDataManager = DraremexLocalDataManager.getInstance(context,
				-1);
	}

	/**
	 * Binds the local store to this user id. The same context is later passed to
	 * Passport.getDeviceId to build the token sent by userReg, userLogin and userLogout.
	 */
	public DraremexWebDataManager(Context context, int uid) {
		this.context = context;
		draremexLocalDataManager = DraremexLocalDataManager.getInstance(context,
				uid);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Returns the server's status from the last parsed reply, or errorCode when none exists; for
	 * example, a fresh instance whose first request returned an empty body reports NET_ERROR.
	 */
	public int getStatus() {
		if (resultJsonSimpleData != null) {
			return resultJsonSimpleData.getStatus();
		}
		return errorCode;
	}

	/**
	 * Message from the last parsed envelope, or a fixed fallback text when none was parsed;
	 * getErrorMessage below returns exactly the same value.
	 */
	public String getMessage() {
		if (resultJsonSimpleData != null) {
			return resultJsonSimpleData.getM();
		}
		return "GetData Error!";
	}

	public String getErrorMessage() {
		if (resultJsonSimpleData != null) {
			return resultJsonSimpleData.getM();
		}
		return "GetData Error!";
	}

	public ArrayList<CategoryData> getCategoryDatas() {
		// The category request carries no parameters, so the query suffix is whatever
		// UrlGenerator.getGetUrl produces for an empty map.
		String getUrl = "http://api.coursehub.example/category/get.do?";
		HashMap<String, String> regHashMap = new HashMap<String, String>();
		String requestUrl = getUrl + UrlGenerator.getGetUrl(regHashMap);

		ArrayList<CategoryData> categoryDatas = null;
		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(requestUrl);
			// An empty body skips parsing entirely, so the method returns null and getStatus falls
			// back to errorCode or the previous envelope.
			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonArrayData.class);
				// The envelope's data is re-serialized with toString and parsed again into a typed
				// list; the cast to ArrayList holds because Gson builds an ArrayList when asked
				// for a List type.
				if (resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					Type gsonType = new TypeToken<List<CategoryData>>() {
					}.getType();
					categoryDatas = (ArrayList<CategoryData>) gson.fromJson(
							((ResultJsonArrayData) resultJsonSimpleData)
									.getData().toString(), gsonType);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		return categoryDatas;
	}

	public UserData userReg(String phoneNo, String password, int categoryId) {
		String postUrl = "http://api.coursehub.example/customer/reg.do";
		HashMap<String, String> regHashMap = new HashMap<String, String>();
		regHashMap.put("mobile", phoneNo);
		// The password is URL-encoded before it goes into the map, while the mobile number and
		// category id are put as given.
		regHashMap.put("password", URLEncoder.encode(password));
		regHashMap.put("categoryId", categoryId + "");
		// Device fields and the device-id token are added before getPostParam transforms the map,
		// so they are included in whatever that call produces.
		getBaseParams(regHashMap);
		regHashMap.put("token", Passport.getDeviceId(context));
		regHashMap = UrlGenerator.getPostParam(regHashMap);

		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
				postUrl, regHashMap);
		// Returns null on an empty body or a non-success status. A malformed body makes parseUser
		// throw JsonSyntaxException, which is not caught here and reaches the caller.
		UserData user = null;
		if (stringBuffer.length() > 0) {
			user = parseUser(stringBuffer);
		}

		return user;
	}

	/**
	 * Same flow as userReg, with the login id sent under "user". A successful reply also updates
	 * the Passport through parseUser.
	 */
	public UserData userLogin(String userId, String password) {
		String postUrl = "http://api.coursehub.example/customer/login.do";
		HashMap<String, String> regHashMap = new HashMap<String, String>();
		regHashMap.put("user", userId);
		regHashMap.put("password", URLEncoder.encode(password));
		getBaseParams(regHashMap);
		regHashMap.put("token", Passport.getDeviceId(context));
		regHashMap = UrlGenerator.getPostParam(regHashMap);

		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
				postUrl, regHashMap);
		UserData user = null;
		if (stringBuffer.length() > 0) {
			user = parseUser(stringBuffer);
		}

		return user;
	}

	/**
	 * Static, so it needs no instance; it mutates the map it is given. The model and display
	 * strings are URL-encoded, while the release version is put as is.
	 */
	public static void getBaseParams(HashMap<String, String> regHashMap) {
		String ROM = android.os.Build.DISPLAY;
		String Version = android.os.Build.VERSION.RELEASE;
		regHashMap.put("device", URLEncoder.encode(android.os.Build.MODEL));
		regHashMap.put("kernel", Version);
		regHashMap.put("rom", URLEncoder.encode(ROM));
	}

	/**
	 * @param sendSMSCode
	 *            true is send code ,false is check code
	 */
	public String checkPhoneNo(String phoneNo, boolean sendSMSCode) {
		String getUrl = "http://api.coursehub.example/sms/CheckPhoneNoValid.do?";
		HashMap<String, String> getUserInfoHashMap = new HashMap<String, String>();
		getUserInfoHashMap.put("mobile", phoneNo);
		// The flag maps inversely to the wire value: sendSMSCode true sends isCheck "0", false
		// sends "1".
		if (sendSMSCode) {
			getUserInfoHashMap.put("isCheck", "0");
		} else {
			getUserInfoHashMap.put("isCheck", "1");
		}
		String requestUrl = getUrl + UrlGenerator.getGetUrl(getUserInfoHashMap);

		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(requestUrl);
			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonObjectData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					// data is a single key/value object; return its value
					String[] codeArray = ((ResultJsonObjectData) resultJsonSimpleData)
							.getData().toString().split(":");
					// Example with an illustrative key: data {"code":"4821"} splits on ":" into
					// two pieces, and the second, "4821"}, loses its quotes and brace to give
					// 4821. A value containing a colon, or more than one key, yields other than
					// two pieces and returns null.
					if (codeArray.length == 2) {
						return codeArray[1].replace("\"", "").replace("}", "");
					} else
						return null;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		// Reached on an empty body, a non-success status or a caught exception; in each case the
		// caller cannot tell these apart except through getStatus.
		return null;
	}

	/**
	 * A successful reply also refreshes the Passport through parseUser when the returned user
	 * carries an sk.
	 */
	public UserData getUserInfo(int uid) {
		String getUrl = "http://api.coursehub.example/customer/get.do?";
		HashMap<String, String> getUserInfoHashMap = new HashMap<String, String>();
		getUserInfoHashMap.put("uid", "" + uid);
		String requestUrl = getUrl + UrlGenerator.getGetUrl(getUserInfoHashMap);

		UserData user = null;
		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(requestUrl);
			if (stringBuffer.length() > 0) {
				user = parseUser(stringBuffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		return user;
	}

	/**
	 * Uses the same endpoint as the list overload with a single id and returns only the first
	 * element. It returns null when the list is empty or missing, or when the call fails.
	 */
	public VideoData getVideoById(int videoId) {
		String getUrl = "http://api.coursehub.example/goods/getVideoById.do?";
		HashMap<String, String> getUserInfoHashMap = new HashMap<String, String>();
		getUserInfoHashMap.put("videoIds", "" + videoId);
		String requestUrl = getUrl + UrlGenerator.getGetUrl(getUserInfoHashMap);

		ArrayList<VideoData> videoDatas = null;
		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(requestUrl);

			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonArrayData.class);
				if (resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					Type gsonType = new TypeToken<List<VideoData>>() {
					}.getType();
					videoDatas = (ArrayList<VideoData>) gson.fromJson(
							((ResultJsonArrayData) resultJsonSimpleData)
									.getData().toString(), gsonType);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		if (videoDatas != null && videoDatas.size() > 0) {
			return videoDatas.get(0);
		}
		return null;
	}

	public ArrayList<VideoData> getVideoById(ArrayList<Integer> videoIds) {
		String getUrl = "http://api.coursehub.example/goods/getVideoById.do?";
		HashMap<String, String> getUserInfoHashMap = new HashMap<String, String>();

		StringBuffer stringBuffer = new StringBuffer();
		// Joins the ids with commas and no trailing comma, e.g. [3, 7, 9] becomes "3,7,9". The
		// list must be non-empty: get(size - 1) on an empty list throws before any request is
		// sent.
		for (int i = 0; i < videoIds.size() - 1; i++) {
			stringBuffer.append(videoIds.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.append(videoIds.get(videoIds.size() - 1));
		getUserInfoHashMap.put("videoIds", stringBuffer.toString());
		String requestUrl = getUrl + UrlGenerator.getGetUrl(getUserInfoHashMap);

		ArrayList<VideoData> videoDatas = null;
		try {
			// The builder variable is reused to hold the response body.
			stringBuffer = WebDataManager.readContentFromGet(requestUrl);

			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonArrayData.class);
				if (resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					Type gsonType = new TypeToken<List<VideoData>>() {
					}.getType();
					videoDatas = (ArrayList<VideoData>) gson.fromJson(
							((ResultJsonArrayData) resultJsonSimpleData)
									.getData().toString(), gsonType);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		return videoDatas;
	}

	/**
	 * On SUCCESS with non-null data, builds the UserData. When that user has an sk, it stores the
	 * sk through Passport.setPassport as a side effect. It returns null otherwise.
	 * JsonSyntaxException is not caught here, so each caller decides whether to handle it.
	 */
	public UserData parseUser(StringBuffer stringBuffer) {
		Gson gson = new Gson();
		UserData user = null;
		resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
				ResultJsonObjectData.class);
		if (resultJsonSimpleData != null
				&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
			if (((ResultJsonObjectData) resultJsonSimpleData).getData() != null) {
				user = gson.fromJson(((ResultJsonObjectData) resultJsonSimpleData)
						.getData().toString(), UserData.class);
				if (user.getSk() != null) {
					Passport.setPassport(user.getSk());
				}
			}
		}
		return user;
	}

	/**
	 * Returns true only on a SUCCESS status. Unlike userLogout, the token sent here is the
	 * caller's value rather than the device id.
	 */
	public boolean uploadPushInfo(int uid, String token, String clientId) {
		String postUrl = "http://api.coursehub.example/customer/pushInfo.do";
		HashMap<String, String> postParam = new HashMap<String, String>();
		postParam.put("uid", String.valueOf(uid));
		postParam.put("token", token);
		postParam.put("clientId", clientId);
		postParam = UrlGenerator.getPostParam(postParam);

		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
				postUrl, postParam);
		if (stringBuffer.length() > 0) {
			Gson gson = new Gson();
			resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
					ResultJsonObjectData.class);
			if (resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The reply is parsed as a bare ResultJsonSimpleData because only its status is read.
	 */
	public boolean userLogout(int uid) {
		String postUrl = "http://api.coursehub.example/customer/logout.do";
		HashMap<String, String> logoutHashMap = new HashMap<String, String>();
		logoutHashMap.put("uid", "" + uid);
		// The device id is sent as the token, matching what userReg and userLogin sent.
		logoutHashMap.put("token", Passport.getDeviceId(context));
		logoutHashMap = UrlGenerator.getPostParam(logoutHashMap);

		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
				postUrl, logoutHashMap);

		if (stringBuffer.length() > 0) {
			Gson gson = new Gson();
			resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
					ResultJsonSimpleData.class);
			if (resultJsonSimpleData != null
					&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
				return true;
			}
		}
		return false;
	}

	public ArrayList<CategoryGoodsData> getGoods(int uid,
			ArrayList<Integer> categoryIds, int type, int currentPage,
			int pageSize) {
		String getUrl = "http://api.coursehub.example/goods/gets.do?";
		HashMap<String, String> getGoodsParams = new HashMap<String, String>();
		getGoodsParams.put("uid", "" + uid);

		StringBuffer stringBuffer = new StringBuffer();
		// Builds a comma list and then drops the trailing comma, e.g. [2, 5] gives "2,5," and then
		// "2,5". categoryIds must be non-empty: with none, deleteCharAt(-1) throws before any
		// request is sent.
		for (int i = 0; i < categoryIds.size(); i++) {
			stringBuffer.append(categoryIds.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length() - 1);
		getGoodsParams.put("categoryIds", stringBuffer.toString());
		// type is sent only for values 1 to 4, and any other value omits it. currentPage is sent
		// when 0 or more, and pageSize only alongside it and when positive; for example,
		// currentPage -1 with pageSize 20 sends neither.
		if (type > 0 && type < 5) {
			getGoodsParams.put("type", "" + type);
		}
		if (currentPage > -1) {
			getGoodsParams.put("currentPage", "" + currentPage);
			if (pageSize > 0) {
				getGoodsParams.put("pageSize", "" + pageSize);
			}
		}
		String requestUrl = getUrl + UrlGenerator.getGetUrl(getGoodsParams);

		ArrayList<CategoryGoodsData> categoryGoodsDatas = null;
		try {
			StringBuffer result = WebDataManager
					.readContentFromGet(requestUrl);
			if (result.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(result.toString(),
						ResultJsonArrayData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					Type gsonType = new TypeToken<List<CategoryGoodsData>>() {
					}.getType();
					categoryGoodsDatas = (ArrayList<CategoryGoodsData>) gson
							.fromJson(((ResultJsonArrayData) resultJsonSimpleData)
									.getData().toString(), gsonType);
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// Clearing the envelope makes getStatus report errorCode for this call instead of an
			// earlier call's status.
			resultJsonSimpleData = null;
			errorCode = StatusCode.JSON_ERROR;
		} catch (Exception e) {
			// Catches everything else, including IOException and runtime errors, and reports it as
			// NET_ERROR.
			e.printStackTrace();
			resultJsonSimpleData = null;
			errorCode = StatusCode.NET_ERROR;
		}
		return categoryGoodsDatas;
	}

	public SubjectModuleData getModules(int uid, int goodsSubjectId,
			int catalogType, long lastViewTime, int year) {
		String getUrl = "http://api.coursehub.example/goods/getModules.do?";
		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("uid", String.valueOf(uid));
		getParams.put("goodsSubjectId", String.valueOf(goodsSubjectId));
		// Optional filters are sent only when meaningful: catalogType when 0 or more, lastViewTime
		// and year when positive. Zero or negative values mean not given.
		if (catalogType > -1) {
			getParams.put("catalogType", String.valueOf(catalogType));
		}
		if (lastViewTime > 0) {
			getParams.put("lastViewTime", String.valueOf(lastViewTime));
		}
		if (year > 0) {
			getParams.put("year", String.valueOf(year));
		}
		getUrl = getUrl + UrlGenerator.getGetUrl(getParams);

		SubjectModuleData subjectModuleData = null;
		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(getUrl);
			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonObjectData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					subjectModuleData = gson.fromJson(
							((ResultJsonObjectData) resultJsonSimpleData)
									.getData().toString(),
							SubjectModuleData.class);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {

		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		// A NullPointerException during the request or parsing is absorbed without a stack trace
		// and without touching errorCode, so the method returns null.
		return subjectModuleData;
	}

	public ModuleVideoData getModuleVideoData(int uid, int moduleId,
			int catalogType) {
		String getUrl = "http://api.coursehub.example/goods/getVideos.do?";
		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("uid", String.valueOf(uid));
		getParams.put("moduleId", String.valueOf(moduleId));
		// catalogType follows the same rule as in getModules: it is omitted when negative.
		if (catalogType > -1) {
			getParams.put("catalogType", String.valueOf(catalogType));
		}
		String requestUrl = getUrl + UrlGenerator.getGetUrl(getParams);

		ModuleVideoData moduleVideoData = null;
		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(requestUrl);
			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonObjectData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {

					moduleVideoData = gson.fromJson(
							((ResultJsonObjectData) resultJsonSimpleData)
									.getData().toString(),
							ModuleVideoData.class);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		return moduleVideoData;
	}

	public List<WatchRecord> getWatchRecords(int uid, int currentPage,
			int pageSize, String videoIds) {
		String getUrl = "http://api.coursehub.example/goods/watchRecord.do?";
		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("uid", String.valueOf(uid));
		// videoIds is sent exactly as the caller formatted it; no joining is done here.
		getParams.put("videoIds", videoIds);
		// Paging is sent only when currentPage is positive, and pageSize then goes out unchecked,
		// so page 0 requests no paging at all.
		if (currentPage > 0) {
			getParams.put("currentPage", String.valueOf(currentPage));
			getParams.put("pageSize", String.valueOf(pageSize));
		}
		String requestUrl = getUrl + UrlGenerator.getGetUrl(getParams);

		ArrayList<WatchRecord> watchRecords = null;
		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(requestUrl);
			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonArrayData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					Type gsonType = new TypeToken<List<WatchRecord>>() {
					}.getType();
					watchRecords = (ArrayList<WatchRecord>) gson.fromJson(
							((ResultJsonArrayData) resultJsonSimpleData)
									.getData().toString(), gsonType);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		return watchRecords;
	}

	/**
	 * 同步观看记录
	 */
	public boolean uploadWatchLogs(int uid,
			List<LocalWatchRecord> localWatchRecords) {
		String postUrl = "http://api.coursehub.example/goods/synRecord.do?";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", String.valueOf(uid));
		// An empty list returns false without any request, so false means either nothing to send
		// or a failed upload.
		if (localWatchRecords.size() == 0) {
			return false;
		}
		Gson gson = new Gson();
		// The whole list is serialized into one JSON array string and sent as the single "data"
		// field, next to uid.
		String data = gson.toJson(localWatchRecords);
		param.put("data", data);

		param = UrlGenerator.getPostParam(param);

		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
				postUrl, param);
		if (stringBuffer.length() > 0) {
			try {
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonSimpleData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					return true;
				}
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 保存商品数据 保存到本地
	 */
	public boolean saveCategoryGoodsData(Context context, int uid,
			CategoryGoodsData categoryGoodsData) {
		// The context and uid parameters are unused. The method always returns true, even when
		// there was nothing to save. Goods are stored under their category first, then each good's
		// subjects under that good's id.
		if (categoryGoodsData != null && categoryGoodsData.getGoods() != null
				&& categoryGoodsData.getGoods().size() > 0) {
			draremexLocalDataManager.saveGoods(categoryGoodsData.getGoods(),
					categoryGoodsData.getCategoryId());
			for (GoodData goodData : categoryGoodsData.getGoods()) {
				ArrayList<SubjectData> subjectDatas = goodData.getSubjects();
				if (subjectDatas != null) {
					draremexLocalDataManager.saveSubject(subjectDatas,
							goodData.getGoodsId());
				}
			}
		}
		return true;
	}

	/**
	 * 从本地加载商品信息
	 */
	public CategoryGoodsData loadLocalCategoryGoodsDatas(Context context,
			int uid, int categoryId) {
		// Never returns null: with no cached goods it returns an object holding the category id
		// and an empty list.
		CategoryGoodsData categoryGoodsData = new CategoryGoodsData();
		List<Good> goods = draremexLocalDataManager.getGoods(categoryId);
		ArrayList<GoodData> goodDatas = new ArrayList<GoodData>();
		List<Subject> subjects;
		if (goods.size() > 0) {
			for (int i = 0; i < goods.size(); i++) {
				GoodData goodData = GoodData.fromGood(goods.get(i));
				goodDatas.add(goodData);
				subjects = draremexLocalDataManager.getSubject(goodData
						.getGoodsId());
				List<SubjectData> subjectDatas = new ArrayList<SubjectData>();
				for (int j = 0; j < subjects.size(); j++) {
					subjectDatas.add(SubjectData.fromSubject(subjects.get(j)));
				}
				// The cast holds because subjectDatas was created as an ArrayList just above.
				goodData.setSubjects((ArrayList<SubjectData>) subjectDatas);
			}
		}
		categoryGoodsData.setCategoryId(categoryId);
		categoryGoodsData.setGoods(goodDatas);
		return categoryGoodsData;
	}

	/**
	 * 从本地加载类别信息
	 */
	public ArrayList<CategoryData> loadLocalCategoryDatas(Context context,
			int uid) {
		// Returns an empty list, never null, when nothing is cached.
		List<Category> categories = draremexLocalDataManager.getCategories();
		ArrayList<CategoryData> categoryDatas = new ArrayList<CategoryData>();
		if (categories.size() > 0) {
			for (int i = 0; i < categories.size(); i++) {
				categoryDatas.add(CategoryData.fromCategory(categories.get(i)));
			}
		}
		return categoryDatas;
	}

	/**
	 * 保存章节数据到本地
	 */
	public boolean saveSubjectModuleData(Context context, int uid,
			SubjectModuleData subjectModuleData, int goodSubjectId) {
		// Always returns true. The modules are stored under goodSubjectId, and each module's watch
		// record, when present, is inserted as a watch log.
		if (subjectModuleData != null
				&& subjectModuleData.getModuleDatas() != null
				&& subjectModuleData.getModuleDatas().size() > 0) {

			ArrayList<ModuleData> moduleDatas = subjectModuleData
					.getModuleDatas();
			if (moduleDatas != null && moduleDatas.size() > 0) {
				draremexLocalDataManager.saveModule(moduleDatas, goodSubjectId);
				for (ModuleData moduleData : moduleDatas) {
					if (moduleData.getWatchRecord() != null) {
						draremexLocalDataManager
								.insertWatchLog(moduleData.getWatchRecord());
					}
				}
			}
		}
		return true;
	}

	/**
	 * 从本地加载章节信息
	 */
	public SubjectModuleData loadLocalSubjectModuleDatas(Context context,
			int uid, int goodSubjectId) {
		SubjectModuleData subjectModuleData = new SubjectModuleData();

		List<Module> modules = draremexLocalDataManager.getModules(goodSubjectId);
		ArrayList<ModuleData> moduleDatas = new ArrayList<ModuleData>();
		WatchRecord watchRecord = null;
		// Builds the module list and, in the same pass, finds the most recent watch log across all
		// modules of this subject.
		for (Module module : modules) {
			moduleDatas.add(ModuleData.fromModule(module));
			WatchLog watchLog = draremexLocalDataManager
					.getModuleLatestWatchLog(module.getModuleId());
			if (watchLog != null) {
				if (watchRecord == null) {
					watchRecord = WatchRecord.fromWatchLog(watchLog);
				} else if (watchRecord.getWatchTime() < watchLog.getWatchTime()) {
					watchRecord = WatchRecord.fromWatchLog(watchLog);
				}
			}
		}
		if (watchRecord != null) {
			Video video = draremexLocalDataManager.getVideo(watchRecord
					.getVideoId());
			// A record whose video is not cached or has no name is dropped, so the returned
			// watchRecord is either null or carries a video name.
			if (video == null || video.getVideoName() == null) {
				watchRecord = null;
			} else {
				watchRecord.setVideoName(video.getVideoName());
			}
		}
		subjectModuleData.setId(goodSubjectId);
		subjectModuleData.setModuleDatas(moduleDatas);
		subjectModuleData.setWatchRecord(watchRecord);

		return subjectModuleData;
	}

	/**
	 * 从本地加载视频信息
	 */
	public VideoData loadVideoData(Context context, int uid, int videoId) {
		// Returns null when the video is not cached. When a watch log exists for the video, it is
		// attached as the watch record.
		Video video = draremexLocalDataManager.getVideo(videoId);
		VideoData data = null;
		if (video != null) {
			data = VideoData.fromVideo(video);
			WatchLog watchLog = draremexLocalDataManager
					.getWatchLogByVideoId(videoId);
			if (watchLog != null) {
				WatchRecord watchRecord = WatchRecord.fromWatchLog(watchLog);
				data.setWatchRecord(watchRecord);
			}
		}
		return data;
	}

	/**
	 * 保存视频数据到本地
	 */
	public boolean saveModuleVideoData(Context context, int uid,
			ModuleVideoData moduleVideoData, int subjectModuleId) {
		// moduleVideoData must be non-null. The method returns false when there are no videos to
		// store; subjectModuleId, context and uid are unused.
		ArrayList<VideoData> videoDatas = moduleVideoData.getVideos();
		if (videoDatas != null && videoDatas.size() != 0) {
			draremexLocalDataManager.saveVideos(videoDatas,
					moduleVideoData.getModuleId());
			ArrayList<WatchLog> watchLogs = new ArrayList<WatchLog>();
			for (VideoData videoData : videoDatas) {
				if (videoData.getWatchRecord() != null) {
					// Stamps each record with this module's id before storing it. This ties the
					// log to the module that loadLocalModuleVideoData later queries by module id.
					videoData.getWatchRecord().setModuleId(
							moduleVideoData.getModuleId());
					watchLogs.add(videoData.getWatchRecord());
				}
			}
			// Called even when no video had a record, in which case it receives an empty list.
			draremexLocalDataManager.insertWatchLog(watchLogs);
			return true;
		}
		return false;

	}

	/**
	 * 从本地获取视频信息
	 */
	public ModuleVideoData loadLocalModuleVideoData(Context context, int uid,
			int subjectModuleId) {
		// subjectModuleId is looked up directly as a cached module; the result is null when that
		// module is not cached.
		Module module = draremexLocalDataManager.getModule(subjectModuleId);
		ModuleVideoData moduleVideoData = null;
		if (module != null) {
			moduleVideoData = new ModuleVideoData();
			ArrayList<VideoData> videoDatas = new ArrayList<VideoData>();
			List<Video> videos = draremexLocalDataManager.getVideos(module
					.getModuleId());
			// All logs for the module are fetched once as a sparse array keyed by video id, then
			// matched to each video in the loop below.
			SparseArray<WatchLog> watchLogs = draremexLocalDataManager
					.getWatchLogByModuleId(module.getModuleId());
			for (Video video : videos) {
				VideoData videoData = VideoData.fromVideo(video);
				WatchLog watchLog = watchLogs.get(video.getVideoId());
				if (watchLog != null) {
					WatchRecord watchRecord = WatchRecord.fromWatchLog(watchLog);
					videoData.setWatchRecord(watchRecord);
				}
				videoDatas.add(videoData);
			}
			moduleVideoData.setVideos(videoDatas);
			moduleVideoData.setModuleId(module.getModuleId());
			moduleVideoData.setModuleName(module.getModuleName());

			WatchRecord watchRecord = null;
			// Same rule as loadLocalSubjectModuleDatas, limited to this module: take the latest
			// log, and drop it when its video is missing or unnamed.
			WatchLog watchLog = draremexLocalDataManager
					.getModuleLatestWatchLog(module.getModuleId());
			if (watchLog != null) {
				watchRecord = WatchRecord.fromWatchLog(watchLog);
				Video video = draremexLocalDataManager.getVideo(watchRecord
						.getVideoId());
				if (video == null || video.getVideoName() == null) {
					watchRecord = null;
				} else {
					watchRecord.setVideoName(video.getVideoName());
				}
			}
			moduleVideoData.setWatchRecord(watchRecord);

		}
		return moduleVideoData;
	}

	public void saveCategoryLives(Context context, int uid,
			CategoryLives categoryLive) {
		// Each LiveData is given the wrapper's category id before it is stored, because the
		// LiveData objects themselves are inserted as Live rows. A null or empty list stores
		// nothing.
		ArrayList<LiveData> liveDatas = categoryLive.getLives();
		if (liveDatas != null && liveDatas.size() > 0) {
			List<Live> livesOrdered = new ArrayList<Live>();
			for (LiveData liveData : liveDatas) {
				liveData.setCategoryId(categoryLive.getCategoryId());
				livesOrdered.add(liveData);
			}
			draremexLocalDataManager.insertLives(livesOrdered);
		}
	}

	public CategoryLives loadCategoryLives(Context context, int uid,
			int categoryId) {
		// Returns null when nothing is cached for the category, unlike
		// loadLocalCategoryGoodsDatas, which returns an empty object, so callers must null-check.
		List<Live> lives = draremexLocalDataManager.getLives(categoryId);
		if (lives.size() > 0) {
			CategoryLives categoryLive = new CategoryLives();
			categoryLive.setCategoryId(categoryId);
			ArrayList<LiveData> liveDatas = new ArrayList<LiveData>();
			for (Live live : lives) {
				liveDatas.add(LiveData.fromLive(live, categoryId));
			}
			categoryLive.setLives(liveDatas);
			return categoryLive;
		}
		return null;
	}


	public ArrayList<CategoryLives> getCategoryLives(int uid,
			ArrayList<Integer> categoryIds, int days, int status) {
		String getUrl = "http://api.coursehub.example/live/gets.do?";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		StringBuffer stringBuffer = new StringBuffer();
		// Same comma join as getGoods; categoryIds must be non-empty, or deleteCharAt(-1) throws.
		for (int i = 0; i < categoryIds.size(); i++) {
			stringBuffer.append(categoryIds.get(i));
			stringBuffer.append(",");
		}
		stringBuffer.deleteCharAt(stringBuffer.length() - 1);

		params.put("categoryIds", stringBuffer.toString());
		// days and status are sent only when positive; zero or negative leaves the server's
		// default.
		if (days > 0) {
			params.put("days", String.valueOf(days));
		}
		if (status > 0) {
			params.put("status", String.valueOf(status));
		}
		getUrl = getUrl + UrlGenerator.getGetUrl(params);

		ArrayList<CategoryLives> categoryLives = null;
		try {
			StringBuffer result = WebDataManager
					.readContentFromGet(getUrl);
			if (result.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(result.toString(),
						ResultJsonArrayData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					Type gsonType = new TypeToken<List<CategoryLives>>() {
					}.getType();
					categoryLives = (ArrayList<CategoryLives>) gson.fromJson(
							((ResultJsonArrayData) resultJsonSimpleData)
									.getData().toString(), gsonType);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		return categoryLives;
	}

	public LiveData getLiveData(int liveId) {
		String getUrl = "http://api.coursehub.example/live/getLiveById.do?";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("liveId", String.valueOf(liveId));
		getUrl = getUrl + UrlGenerator.getGetUrl(params);

		LiveData liveData = null;
		try {
			StringBuffer result = WebDataManager
					.readContentFromGet(getUrl);
			if (result.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(result.toString(),
						ResultJsonObjectData.class);
				// The data field is a single object here, so it is parsed straight into LiveData
				// rather than into a list.
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					liveData = gson.fromJson(
							((ResultJsonObjectData) resultJsonSimpleData)
									.getData().toString(), LiveData.class);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		return liveData;
	}
	
	public boolean orderLive(int uid, int liveId, boolean isOrder) {
		String postUrl = "http://api.coursehub.example/live/orderLive.do";
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("uid", String.valueOf(uid));
		param.put("liveId", String.valueOf(liveId));
		// isOrder true sends operate "0", and false sends "1".
		if (isOrder) {
			param.put("operate", String.valueOf(0));
		} else {
			param.put("operate", String.valueOf(1));
		}
		param = UrlGenerator.getPostParam(param);

		StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
				postUrl, param);
		Gson gson = new Gson();
		if (stringBuffer.length() > 0) {
			 
			resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
					ResultJsonSimpleData.class);
			// A LIVE_ORDERD status is also treated as success and returns true, alongside SUCCESS.
			if (resultJsonSimpleData != null
					&& (resultJsonSimpleData.getStatus() == StatusCode.SUCCESS || 
					resultJsonSimpleData.getStatus() == StatusCode.LIVE_ORDERD)) {
				return true;
			}
		}
		return false;
	}
	
	public List<ExamSubject> getSubject(int uid, int categoryId) {
		String getUrl = "http://api.coursehub.example/exam/getSubjects.do?";
		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("uid", String.valueOf(uid));
		getParams.put("categoryId", String.valueOf(categoryId));
		getUrl = getUrl + UrlGenerator.getGetUrl(getParams);

		List<ExamSubject> subject = null;
		try {
			StringBuffer stringBuffer = WebDataManager
					.readContentFromGet(getUrl);
			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonArrayData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					// The data array is parsed into ArrayList<ExamSubject>; the method returns
					// null on an empty body or a non-success status.
					subject = gson.fromJson(((ResultJsonArrayData) resultJsonSimpleData)
							.getData().toString(),
							new TypeToken<ArrayList<ExamSubject>>() {
							}.getType());
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			resultJsonSimpleData = null;
			errorCode = StatusCode.JSON_ERROR;
		} catch (Exception e) {
			// Any non-JSON failure, IO included, clears the envelope and reports NET_ERROR; no
			// stack trace is printed here.
			resultJsonSimpleData = null;
			errorCode = StatusCode.NET_ERROR;
		}
		return subject;
	}
	/**
	 * 获取试卷
	 */

	public List<Exam> getExam(int uid, long subjectId,long categoryId, long incrementId, WebDataManager.OnHttpProgressListener listener) {
		// All four ids are always sent, including incrementId and categoryId when zero.
		String getUrl = "http://api.coursehub.example/exam/getsBySubjectId.do?";
		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("uid", String.valueOf(uid));
		getParams.put("subjectId", String.valueOf(subjectId));
		getParams.put("incrementId", String.valueOf(incrementId));
		getParams.put("categoryId",String.valueOf(categoryId));
		getUrl = getUrl + UrlGenerator.getGetUrl(getParams);

		List<Exam> subject = null;
		try {
			StringBuffer stringBuffer = null;
			// With no listener the plain read is used; otherwise the overload that reports
			// progress to the listener is used.
			if(listener==null)
			{
				stringBuffer = WebDataManager.readContentFromGet(getUrl);
			}else{
				stringBuffer = WebDataManager.readContentFromGet(getUrl, listener);
			}
			if (stringBuffer.length() > 0) {
				Gson gson = new Gson();
				resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
						ResultJsonArrayData.class);
				if (resultJsonSimpleData != null
						&& resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
					subject = gson.fromJson(((ResultJsonArrayData) resultJsonSimpleData)
							.getData().toString(),
							new TypeToken<ArrayList<Exam>>() {
							}.getType());
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (NullPointerException e){
		} 
		catch (JsonSyntaxException e) {
			e.printStackTrace();
			errorCode = StatusCode.JSON_ERROR;
		}
		// As in getModules, a NullPointerException is absorbed silently and the method returns
		// null without changing errorCode.
		return subject;
	}

    /**
     * Sends the same request as getExam, but an IOException from the read propagates to the
     * caller, as does a JsonSyntaxException; errorCode is never changed here. An empty body or a
     * non-success status returns null.
     */
    public List<Exam> getExamOrThrow(int uid, long subjectId, long categoryId, long incrementId, WebDataManager.OnHttpProgressListener listener) throws IOException{
        String getUrl = "http://api.coursehub.example/exam/getsBySubjectId.do?";
        HashMap<String, String> getParams = new HashMap<String, String>();
        getParams.put("uid", String.valueOf(uid));
        getParams.put("subjectId", String.valueOf(subjectId));
        getParams.put("incrementId", String.valueOf(incrementId));
        getParams.put("categoryId",String.valueOf(categoryId));
        getUrl = getUrl + UrlGenerator.getGetUrl(getParams);

        List<Exam> subject = null;

        StringBuffer stringBuffer = null;
        if(listener==null)
        {
            stringBuffer = WebDataManager.readContentFromGet(getUrl);
        }else{
            stringBuffer = WebDataManager.readContentFromGet(getUrl, listener);
        }
        if (stringBuffer.length() > 0) {
            Gson gson = new Gson();
            resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
                    ResultJsonArrayData.class);
            if (resultJsonSimpleData != null
                    && resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
                subject = gson.fromJson(((ResultJsonArrayData) resultJsonSimpleData)
                                .getData().toString(),
                        new TypeToken<ArrayList<Exam>>() {
                        }.getType());
            }
        }

        return subject;
    }
	/**
	 * Sent as a POST through getPostParam despite the variable name. Only JSON errors are caught,
	 * and the method returns null unless the reply is SUCCESS with non-null data.
	 */
	public OfflineVideoWatchRecord getVideoRecordById(int uid,String videoId){
		String getUrl = "http://api.coursehub.example/goods/watchRecordSingle.do";
		HashMap<String, String> getParams = new HashMap<String, String>();
		getParams.put("uid", String.valueOf(uid));
		getParams.put("videoId", String.valueOf(videoId));
		getParams = UrlGenerator.getPostParam(getParams);
		OfflineVideoWatchRecord datas=null;
		try {
			StringBuffer stringBuffer = WebDataManager.writeContentFromPost(
					getUrl, getParams);
            if (stringBuffer.length() > 0) {
                Gson gson = new Gson();
                resultJsonSimpleData = gson.fromJson(stringBuffer.toString(),
                        ResultJsonObjectData.class);
                if (resultJsonSimpleData != null
                        && resultJsonSimpleData.getStatus() == StatusCode.SUCCESS) {
                	ResultJsonObjectData data=(ResultJsonObjectData)resultJsonSimpleData;
                	if(data!=null&&data.getData()!=null){
                		datas=gson.fromJson(data.getData().toString(), OfflineVideoWatchRecord.class);
                	}
                }
            }
        } catch (JsonSyntaxException e) {
			e.printStackTrace();			
		}
		return datas;
	}
	

}
