/*
 * Tests the course tab against the server's catalogue: goods and their subjects, the category
 * chooser, a subject's modules and videos, and reading lists from the local store once offline.
 * Each test logs in first and keeps the main screen in main, and openSubject uses that to reach a
 * subject.
 */
package com.draremex.app;

import com.draremex.app.Data.Video.ModuleData;
import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.Video.Activity.ModuleVideoActivity;
import com.draremex.app.Video.Activity.SelectCategoryActivity;
import com.draremex.app.Video.Activity.SubjectModuleAvtivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CourseTest extends AppTestBase {

	/**
	 * Set at the start of each test. openSubject clicks on it, so it must be assigned before that
	 * helper runs.
	 */
	private MainActivity main;

	/**
	 * Opens the goods by its title, then the subject, and returns the texts of whatever is in
	 * front. That is SubjectModuleAvtivity for a subject with modules and ModuleVideoActivity for
	 * one without, so callers check the type themselves.
	 */
	private List<String> openSubject(String subject) {
		AppHost.click(main, "会计基础精讲班");
		host.run(500);
		AppHost.click(main, subject);
		host.run(2000);
		return AppHost.texts(host.foreground());
	}

	@Test
	public void catalogueShowsTheCategorysGoodsWithTheirSubjects() {
		main = loginAsStudent();
		AppHost.click(main, "会计基础精讲班");
		host.run(500);
		List<String> texts = AppHost.texts(main);
		assertTrue(texts.contains("会计基础精讲班"));
		assertTrue(texts.contains("会计直播班"));
		assertTrue(texts.contains("共2章"));
		// U+FFFC is the object-replacement character, so the subject's text ends in an embedded
		// span after the name.
		assertTrue(texts.contains("财经法规 \uFFFC"));
	}

	@Test
	public void chosenCategoryReloadsTheTabAndCarriesToTheOthers() {
		main = loginAsStudent();
		AppHost.click(main, "会计从业资格");
		SelectCategoryActivity select = host.waitFor(SelectCategoryActivity.class, 2000);
		AppHost.click(select, "初级会计职称");
		host.waitFor(MainActivity.class, 2000);
		host.run(2000);
		assertTrue(AppHost.texts(main).contains("初级会计实务"));
		AppHost.click(main, "题库");
		host.run(2000);
		assertTrue(AppHost.texts(main).contains("初级会计职称"));
		assertTrue(AppHost.texts(main).contains("初级实务题库"));
	}

	@Test
	public void subjectShowsItsModulesByYear() {
		main = loginAsStudent();
		List<String> texts = openSubject("会计基础");
		assertTrue(host.foreground() instanceof SubjectModuleAvtivity);
		// A module without a year sorts as 2012, after the later years.
		List<ModuleData> modules = new ArrayList<ModuleData>();
		// Worked order: sorted by year descending, with null treated as 2012, the list becomes
		// 2015, 2014, null, 2012. The null stays before the real 2012 because Collections.sort is
		// stable and it came first.
		for (String year : new String[] { "2015", null, "2014", "2012" }) {
			ModuleData module = new ModuleData();
			module.setYear(year);
			modules.add(module);
		}
		// SortByYear is an inner class, so it needs an instance of the activity in front to be
		// created.
		Collections.sort(modules, ((SubjectModuleAvtivity) host.foreground()).new SortByYear());
		assertEquals("2014", modules.get(1).getYear());
		assertNull(modules.get(2).getYear());
		assertTrue(texts.contains("2015年"));
		assertTrue(texts.contains("2014年"));
		assertTrue(texts.contains("第一章 总论"));
		AppHost.click(host.foreground(), "第一章 总论");
		ModuleVideoActivity module = host.waitFor(ModuleVideoActivity.class, 3000);
		host.run(2000);
		assertTrue(AppHost.texts(module).contains("1.2 会计的职能"));
	}

	@Test
	public void subjectWithoutModulesOpensItsVideosStraightAway() {
		main = loginAsStudent();
		List<String> texts = openSubject("财经法规");
		assertTrue(host.foreground() instanceof ModuleVideoActivity);
		assertTrue(texts.contains("法规 第1讲"));
	}

	@Test
	public void listsSeenOnceComeFromTheLocalStoreOffline() {
		main = loginAsStudent();
		openSubject("会计基础");
		AppHost.click(host.foreground(), "第一章 总论");
		host.waitFor(ModuleVideoActivity.class, 3000);
		host.run(2000);
		host.back();
		host.back();
		host.waitFor(MainActivity.class, 2000);
		// The first restart happens online, after the lists have been seen once.
		main = startAgain();
		host.run(2000);
		server.stop();
		// With no network and the server stopped, everything shown after this restart must come
		// from what the app stored.
		AppHost.network(null);
		main = startAgain();
		host.run(2000);
		AppHost.click(main, "会计基础精讲班");
		host.run(500);
		List<String> texts = AppHost.texts(main);
		// A count of one, not just presence, shows that the stored lists are not shown twice when
		// read back.
		assertEquals(1, Collections.frequency(texts, "会计基础精讲班"));
		assertEquals(1, Collections.frequency(texts, "会计直播班"));
		assertEquals(1, Collections.frequency(texts, "会计基础"));
		AppHost.click(main, "会计基础");
		host.run(2000);
		assertTrue(AppHost.texts(host.foreground()).contains("第一章 总论"));
		AppHost.click(host.foreground(), "第一章 总论");
		host.waitFor(ModuleVideoActivity.class, 3000);
		host.run(2000);
		assertTrue(AppHost.texts(host.foreground()).contains("1.1 会计的概念"));
		host.back();
		host.back();
		host.waitFor(MainActivity.class, 2000);
		// This subject has no modules, so even offline it goes straight to its video list.
		AppHost.click(main, "财经法规");
		host.run(2000);
		assertTrue(host.foreground() instanceof ModuleVideoActivity);
		assertTrue(AppHost.texts(host.foreground()).contains("财经法规"));
	}
}
