/*
 * Covers a past paper from the region list: the clock, the answer card, the report, the analysis
 * of wrong questions, leaving a region list before its reply arrives, a question with three
 * options, and a bookmark that keeps the time left. paper() opens the first region and its second
 * fetched paper, and the other tests build on it.
 */
package com.renrania;

import static com.renrania.PracticeTest.answer;
import static com.renrania.PracticeTest.key;
import static com.renrania.PracticeTest.loaded;
import static com.renrania.PracticeTest.text;
import static com.renrania.PracticeTest.wrongOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PaperTest extends Screens {
	// Each tick of the paper's clock is posted a second after the last one ran, and the looper's
	// clock moves on a little with each redraw: waits carry half a second to spare.

	/** From home: the first region's papers fetched, stored and listed, then the newly stored one opened. */
	static realActivity paper() throws Exception {
		signIn("demo@renrania.example", 1, 1);
		MainActivity home = start(MainActivity.class, null);
		home.findViewById(R.id.linian).performClick();
		realTab regions = follow(home, realTab.class);
		ListView list = (ListView) regions.findViewById(R.id.reallist);
		// targetDB is expected to list three regions.
		assertEquals(3, list.getCount());
		shadowOf(list).performItemClick(0);
		TargetView papers = follow(regions, TargetView.class);
		ListView fetched = (ListView) papers.findViewById(R.id.reallist);
		// The paper list is filled from a reply, so the test waits until both papers show.
		waitFor(() -> fetched.getCount() == 2);
		shadowOf(fetched).performItemClick(1);
		return loaded(follow(papers, realActivity.class));
	}

	@Test
	public void paperFetchedAndAnsweredAgainstTheClock() throws Exception {
		realActivity paper = paper();
		assertEquals("1/20", text(paper, R.id.qsnum));
		assertEquals("2013年国家公务员考试行测真题", text(paper, R.id.titletext));
		// 7200 seconds formats as 7200 / 60 = 120 and 7200 % 60 = 0, so "120:00".
		assertEquals("120:00", text(paper, R.id.timeshow));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
		// 5.5 s is enough for five ticks: 7200 − 5 = 7195, shown as "119:55" and handed to the
		// card as recLen.
		assertEquals("119:55", text(paper, R.id.timeshow));
		answer(paper, key(paper, "Reallist", 0));
		paper.findViewById(R.id.tika).performClick();
		Tikainfo card = follow(paper, Tikainfo.class);
		assertEquals(7195, card.getIntent().getExtras().getInt("recLen"));
		card.findViewById(2003).performClick();
		assertEquals("4/20", text(follow(card, realActivity.class), R.id.qsnum));
	}

	@Test
	public void reportTimeAndAnalysisOfWrongQuestions() throws Exception {
		realActivity paper = paper();
		// Two Next clicks reach the question at index 2, which is then answered wrongly.
		for (int i = 0; i < 2; i++) {
			paper.findViewById(R.id.nextbtn).performClick();
			paper = follow(paper, realActivity.class);
		}
		answer(paper, wrongOf(key(paper, "Reallist", 2)));
		// 61 minutes of ticks leave fewer than 60 minutes. The report's time used is 120 minus the
		// minutes shown; for example, 58 left gives "考试用时：62分钟".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
		int minutesLeft = Integer.parseInt(text(paper, R.id.timeshow).split(":")[0]);
		assertTrue(minutesLeft < 60);
		paper.findViewById(R.id.jiaojuan).performClick();
		TheReport report = follow(paper, TheReport.class);
		assertEquals("考试用时：" + (120 - minutesLeft) + "分钟", text(report, R.id.classtime));
		assertEquals("20", text(report, R.id.wrong));
		report.findViewById(R.id.wrongview).performClick();
		analyzePActivity analysis = follow(report, analyzePActivity.class);
		// The analysis of wrong questions holds that single question with its key.
		assertEquals("1/1", text(analysis, R.id.qsnum));
		assertEquals(key(paper, "Reallist", 2), text(analysis, R.id.rightas));
	}

	@Test
	public void leavingBeforeTheRegionsPapersArrive() throws Exception {
		signIn("demo@renrania.example", 1, 1);
		Intent region = new Intent(RuntimeEnvironment.getApplication(), TargetView.class).putExtra("tagid", 3);
		// Only created, so nothing runs the reply before Back is pressed.
		TargetView papers = Robolectric.buildActivity(TargetView.class, region).create().get();
		// Back is pressed while the region's papers are still being fetched. The loop then lets
		// the reply be delivered to a screen that is already finishing, and the test passes if
		// that does not throw and the screen has finished.
		papers.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The stand-in answers well within the two seconds that the reply is waited for.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(papers.isFinishing());
	}

	@Test
	public void analysisOfAQuestionWithThreeOptions() {
		// One stored question with only three answers; the D option is then expected to show empty
		// text.
		RuntimeEnvironment.getApplication().getSharedPreferences("Reallist", 0).edit().putString("response",
				"{\"list\":[{\"content\":\"题\",\"question_type_id\":1,\"exam_point_id\":1,\"answer_ids\":\"C\","
				+ "\"analyze\":\"析\",\"answers\":[{\"content\":\"甲\"},{\"content\":\"乙\"},{\"content\":\"丙\"}]}]}").commit();
		Bundle extras = new Bundle();
		extras.putInt("action", 1);
		analyzePActivity analysis = start(analyzePActivity.class, extras);
		assertEquals("丙", text(analysis, R.id.answerC));
		assertEquals("", text(analysis, R.id.answerD));
	}

	@Test
	public void paperBookmarkKeepsTheTimeLeft() throws Exception {
		realActivity paper = paper();
		// 10.5 s of ticks leave 7190 seconds, which the bookmark records.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500));
		paper.findViewById(R.id.pop_shuqian).performClick();
		paper.finish();
		BookmarkActivity bookmarks = start(BookmarkActivity.class, null);
		shadowOf((ListView) bookmarks.findViewById(R.id.bookmarklist)).performItemClick(0);
		realActivity reopened = follow(bookmarks, realActivity.class);
		// The reopened paper shows "119:50" instead of "120:00", because realActivity.load resets
		// recLen only when the intent's action is not 1.
		assertEquals("119:50", text(reopened, R.id.timeshow));
		assertEquals("1/20", text(reopened, R.id.qsnum));
	}
}
