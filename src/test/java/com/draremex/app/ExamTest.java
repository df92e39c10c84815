/*
 * Tests the question bank: subject listing and download, judging answers and reviewing wrong ones,
 * resuming where the student left off, redo, zooming a question's picture, and night mode.
 * openExamTab logs in and stores the main screen in main, and openSubject clicks a subject on it
 * and waits for ExamAcitivty, so openExamTab must run first.
 */
package com.draremex.app;

import android.content.DialogInterface;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.draremex.app.Exam.Activity.ExamAcitivty;
import com.garvador.app.Tiiku.Widget.ImageActivity;
import com.draremex.app.Main.Activity.MainActivity;
import com.draremex.app.Main.Data.LocalPreferencesDataCenter;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import stubserver.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ExamTest extends AppTestBase {

	private MainActivity main;

	private ExamAcitivty openSubject() {
		// The default subject that most tests use.
		return openSubject("会计基础题库");
	}

	private ExamAcitivty openSubject(String subject) {
		AppHost.click(main, subject);
		ExamAcitivty exam = host.waitFor(ExamAcitivty.class, 5000);
		host.run(2000);
		return exam;
	}

	/**
	 * Taps every given option before submitting, so a multi-answer question takes several options
	 * in one call.
	 */
	private void answer(ExamAcitivty exam, String... options) {
		for (String option : options) {
			AppHost.click(exam, option);
		}
		AppHost.click(exam, "提交答案");
		host.run(500);
	}

	private void next(ExamAcitivty exam) {
		AppHost.click(exam, "下一题");
		host.run(500);
	}

	/** Taps the picture in the question on screen; it opens large in ImageActivity. */
	private void zoomThePicture(ExamAcitivty exam) {
		// The picture sits in the question title as a ClickableSpan. Calling its onClick directly
		// stands in for a tap on it.
		TextView title = (TextView) AppHost.find(exam, "3. 图中所示的账户结构属于（ ）。");
		Spanned text = (Spanned) title.getText();
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(title);
		ImageActivity image = host.waitFor(ImageActivity.class, 2000);
		// A drawable in the large view shows the picture actually loaded.
		assertNotNull(((ImageView) image.findViewById(com.garvador.app.Ministudy.Tiiku.View.DataView.R.id.iv_photo)).getDrawable());
		host.back();
		host.waitFor(ExamAcitivty.class, 2000);
	}

	private MainActivity openExamTab() {
		main = loginAsStudent();
		AppHost.click(main, "题库");
		host.run(2000);
		return main;
	}

	@Test
	public void examTabListsSubjectsAndASubjectDownloadsItsQuestions() {
		List<String> texts = AppHost.texts(openExamTab());
		assertTrue(texts.contains("会计基础题库"));
		assertTrue(texts.contains("未下载 共4题"));
		ExamAcitivty exam = openSubject();
		assertTrue(AppHost.texts(exam).contains("1. 会计的基本职能是（ ）。"));
		// Turning the phone builds the screen again, question included.
		Activity turned = host.recreate();
		host.run(2000);
		assertTrue(AppHost.texts(turned).contains("1. 会计的基本职能是（ ）。"));
	}

	@Test
	public void answersAreJudgedAndWrongOnesAreReviewedUntilMastered() {
		openExamTab();
		ExamAcitivty exam = openSubject();
		answer(exam, "核算与监督");
		// One correct answer gives 100.0%. A wrong second answer then gives 1 of 2, so 50.0%.
		assertTrue(AppHost.texts(exam).contains("共4题，正确率100.0%"));
		next(exam);
		answer(exam, "库存现金");
		assertTrue(AppHost.texts(exam).contains("共4题，正确率50.0%"));
		AppHost.click(exam, "错题");
		host.run(500);
		assertTrue(AppHost.texts(exam).contains("2. 下列属于资产的有（ ）。"));
		AppHost.click(exam, "已掌握");
		host.run(500);
		// Marking the only wrong question as mastered empties the wrong list.
		assertTrue(AppHost.texts(exam).contains("暂无错题"));
	}

	@Test
	public void reopeningResumesAfterTheLastAnswerAndRedoClearsTheAnswers() {
		openExamTab();
		ExamAcitivty exam = openSubject();
		answer(exam, "核算与监督");
		host.back();
		host.run(1000);
		assertTrue(AppHost.texts(main).contains("学习中 1/4"));
		// An answer in another subject is kept apart, even where the two ids join alike (30 + 11).
		answer(openSubject("会计基础补充题库"), "资金运动");
		host.back();
		host.run(1000);
		// The first subject's progress is still 1/4 after answering in the other subject.
		assertTrue(AppHost.texts(main).contains("学习中 1/4"));
		exam = openSubject();
		// Reopening resumes at the question after the last one answered.
		assertTrue(AppHost.texts(exam).contains("2. 下列属于资产的有（ ）。"));
		answer(exam, "库存现金", "应收账款");
		assertTrue(AppHost.texts(exam).contains("共4题，正确率100.0%"));
		next(exam);
		// Lets question 3 and its picture load before zooming.
		host.play(1000);
		zoomThePicture(exam);
		answer(exam, "资产类");
		next(exam);
		AppHost.click(exam, "查看解析");
		host.run(500);
		assertTrue(AppHost.texts(exam).contains("　　资产、负债、所有者权益、收入、费用和利润。"));
		next(exam);
		// The redo button shows on the last question.
		assertTrue(AppHost.describe(exam).contains("重做"));
		AppHost.click(exam, "重做");
		host.run(300);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.run(1000);
		host.back();
		host.run(1000);
		// Confirmed redo clears the answers, so the subject reads as not started again.
		assertTrue(AppHost.texts(main).contains("未开始 共4题"));
	}

	@Test
	public void nightModeIsKeptForTheNextPractice() {
		openExamTab();
		ExamAcitivty exam = openSubject();
		assertFalse(LocalPreferencesDataCenter.isNightModel(exam));
		// In day mode the 练习 tab has one colour; switching to night mode changes it.
		assertEquals(0xFF1E88E5, textColor(exam, "练习"));
		exam.onRightButtonClick();
		assertEquals(0xFFFF7E00, textColor(exam, "练习"));
		assertEquals(NIGHT_TEXT, textColor(exam, "错题"));
		answer(exam, "核算与监督");
		next(exam);
		assertEquals(NIGHT_TEXT, textColor(exam, "2. 下列属于资产的有（ ）。"));
		host.back();
		exam = openSubject();
		// Night mode is stored in preferences, so the next practice opens in it.
		assertTrue(LocalPreferencesDataCenter.isNightModel(exam));
		assertEquals(NIGHT_TEXT, textColor(exam, "2. 下列属于资产的有（ ）。"));
	}

	/** The light grey of a question's text on the night background. */
	private static final int NIGHT_TEXT = 0xFF999999;

	/**
	 * Finds the view by its visible text and returns the colour currently applied to it.
	 */
	private static int textColor(ExamAcitivty exam, String text) {
		return ((TextView) AppHost.find(exam, text)).getCurrentTextColor();
	}
}
