/*
 * These tests call the app's web data manager and its URL helper directly, with no screens. They
 * check login results and error status, the signature every request carries, and how uploaded
 * watch records add up on the server.
 */
package com.draremex.app;

import com.draremex.Data.Greenrobot.DraremexDao.LocalWatchRecord;
import com.draremex.Data.Server.DraremexWebDataManager;
import com.draremex.Data.Server.UrlGenerator;
import com.draremex.app.Data.User.UserData;
import com.garvador.java.WebDataManager.WebDataManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's own request code (signing, envelope, status) against the replacement server. */
public class ServerApiTest extends AppTestBase {

	private final DraremexWebDataManager web = new DraremexWebDataManager(RuntimeEnvironment.getApplication(), 1);

	@Test
	public void loginReturnsTheUserOrTheServersStatusAndMessage() {
		UserData user = web.userLogin("13800000001", "123456");
		assertEquals(1, user.getUid());
		assertEquals(2, user.getCategories().size());
		// The session key is 32 lowercase hex digits.
		assertTrue(user.getSk().matches("[0-9a-f]{32}"));
		assertNull(web.userLogin("13800000001", "654321"));
		// After a failed call the manager keeps the server's status and message: 105 and 密码错误
		// (wrong password).
		assertEquals(105, web.getStatus());
		assertEquals("密码错误", web.getMessage());
	}

	@Test
	public void signedRequestCarriesAnyValueAndATamperedOneIsRefused() throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", "1");
		params.put("categoryId", "1");
		String url = "http://api.coursehub.example/exam/getSubjects.do?" + UrlGenerator.getGetUrl(params);
		assertTrue(WebDataManager.readContentFromGet(url).toString().contains("\"s\":1"));
		String tampered = url.replace("categoryId=1", "categoryId=2");
		// The signature covers every parameter, so changing categoryId after signing gives status
		// 403.
		assertTrue(WebDataManager.readContentFromGet(tampered).toString().contains("\"s\":403"));
		// A value with spaces, "&", "=" and Chinese reaches the server whole, under its signature.
		params.put("keyword", "会计 基础&审计=1");
		url = "http://api.coursehub.example/exam/getSubjects.do?" + UrlGenerator.getGetUrl(params);
		// The value must be encoded in the URL yet signed in its decoded form for the server to
		// accept it.
		assertTrue(WebDataManager.readContentFromGet(url).toString().contains("\"s\":1"));
	}

	@Test
	public void watchRecordsSentByTheAppAddUp() {
		web.userLogin("13800000001", "123456");
		LocalWatchRecord record = new LocalWatchRecord();
		record.setId(10001L);
		record.setStart(0);
		record.setEnd(30);
		record.setDuration(30);
		record.setWatchTime(System.currentTimeMillis());
		assertTrue(web.uploadWatchLogs(1, Arrays.asList(record)));
		record.setStart(30);
		record.setEnd(75);
		record.setDuration(45);
		// A different watch time makes this a new log; the server counts each log of a video and
		// watch time only once.
		record.setWatchTime(System.currentTimeMillis() + 45000);
		assertTrue(web.uploadWatchLogs(1, Arrays.asList(record)));
		// The uploads of 30 and 45 seconds add up to 75 for video 10001.
		assertEquals(75, web.getWatchRecords(1, 0, 0, "10001").get(0).getWatchDuration().intValue());
	}
}
