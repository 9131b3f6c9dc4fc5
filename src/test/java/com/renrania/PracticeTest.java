/*
 * Robolectric tests that drive the practice screens the way a user would: a single question from
 * home, fetched question sets, the answer card, handing in with its report and analysis, bookmarks
 * and the draft pad. Each test signs in, starts a screen, clicks views by id and uses follow to
 * assert and open whichever screen was started next. The helpers read the set that a screen stored
 * in shared preferences, so tests can pick the right or a wrong answer for any page. Fetching
 * happens in the background, so a set is only used after loaded has seen its first page.
 */
package com.renrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrania.adapter.questionAdapter;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PracticeTest extends Screens {
	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits for a fetched set to show its first page. */
	static <T extends Special> T loaded(T set) throws Exception {
		// The page counter starts with "1/" only once the set has been fetched and drawn; waitFor
		// runs the main looper until then and fails after about 500 tries.
		waitFor(() -> text(set, R.id.qsnum).startsWith("1/"));
		return set;
	}

	/** The right letters of page of the stored set. */
	static String key(Activity screen, String list, int page) throws Exception {
		// Pages are counted from 0 in the stored "list" array, so the set must have been fetched
		// and saved under that preferences name first, or parsing the response fails.
		String response = screen.getSharedPreferences(list, 0).getString("response", "");
		return new JSONObject(response).getJSONArray("list").getJSONObject(page).getString("answer_ids");
	}

	static void answer(Activity screen, String letters) {
		for (int i = 0; i < 4; i++) {
			// Index i links the four boxes to the letters A to D; a box is ticked only if its
			// letter is in letters, so "AC" ticks A and C and clears B and D.
			int id = new int[] {R.id.checkqsA, R.id.checkqsB, R.id.checkqsC, R.id.checkqsD}[i];
			((CheckBox) screen.findViewById(id)).setChecked(letters.indexOf("ABCD".charAt(i)) >= 0);
		}
		// Clicking daan submits whatever boxes are ticked.
		screen.findViewById(R.id.daan).performClick();
	}

	static String wrongOf(String key) {
		// A key of "A" gives "B" and any other key gives "A", so a single-letter key is never
		// matched.
		return key.equals("A") ? "B" : "A";
	}

	/** A sub-category's set from the module list, with its first page shown. */
	static Special subcategorySet() throws Exception {
		signIn("demo@renrania.example", 1, 1);
		MainActivity home = start(MainActivity.class, null);
		home.findViewById(R.id.kaodian).performClick();
		SpecialList modules = follow(home, SpecialList.class);
		ExpandableListView list = (ExpandableListView) modules.findViewById(R.id.specialgroup);
		// Group 0 stays collapsed, so in the flat list position 0 is group 0, position 1 is group
		// 1 and position 2 is the first child of group 1.
		list.expandGroup(1);
		shadowOf(list).performItemClick(2);
		return loaded(follow(modules, Special.class));
	}

	@Test
	public void singleQuestionAnswerChangesHomeScore() {
		signIn("demo@renrania.example", 1, 1);
		MainActivity home = start(MainActivity.class, null);
		home.findViewById(R.id.danti).performClick();
		QuestionActivity question = follow(home, QuestionActivity.class);
		answer(question, "A");
		String key = text(question, R.id.rightas);
		// The question is not known in advance, so whether "A" was right is read back from the
		// shown answer and decides which mark must be visible.
		boolean right = key.equals("A");
		assertEquals(View.VISIBLE, question.findViewById(right ? R.id.anright : R.id.anwrong).getVisibility());
		assertEquals(View.VISIBLE, question.findViewById(R.id.jx_content).getVisibility());
		// Home is started again so the score is read fresh; with one question answered it can only
		// be 100.0 or 0.0.
		home = start(MainActivity.class, null);
		assertEquals(right ? "100.0" : "0.0", text(home, R.id.fenshu));
		// The next button opens a new QuestionActivity rather than changing the page in place.
		question.findViewById(R.id.nextbtn).performClick();
		follow(question, QuestionActivity.class);
	}

	@Test
	public void setsFetchedForSubcategoryAndModule() throws Exception {
		Special set = subcategorySet();
		assertEquals("1/4", text(set, R.id.qsnum));
		assertEquals("数学运算", text(set, R.id.titletext));
		assertEquals(1, new questionAdapter(set).searchCf(1003));

		// The module set from Growup holds eight questions and has its own title.
		Growup growup = start(Growup.class, null);
		growup.findViewById(R.id.yyacc).performClick();
		Special module = loaded(follow(growup, Special.class));
		assertEquals("1/8", text(module, R.id.qsnum));
		assertEquals("逻辑填空", text(module, R.id.titletext));
	}

	@Test
	public void answerCardMarksAnsweredAndJumps() throws Exception {
		Special set = subcategorySet();
		// Page 0 is answered correctly, so on the card only the first cell counts as answered.
		answer(set, key(set, "ZXqslist", 0));
		set.findViewById(R.id.tika).performClick();
		Tikainfo card = follow(set, Tikainfo.class);
		// Card cells use view ids 2000 plus the page index, so 2001 is the unanswered second page
		// and its background must come from a different drawable.
		View second = card.findViewById(2001);
		assertNotEquals(shadowOf(card.findViewById(2000).getBackground()).getCreatedFromResId(),
				shadowOf(second.getBackground()).getCreatedFromResId());
		// Cell 2002 opens the set at its third page, shown as "3/4".
		card.findViewById(2002).performClick();
		Special third = follow(card, Special.class);
		assertEquals("3/4", text(third, R.id.qsnum));
	}

	@Test
	public void handInReportAndAnalysis() throws Exception {
		Special set = subcategorySet();
		answer(set, key(set, "ZXqslist", 0));
		set.findViewById(R.id.nextbtn).performClick();
		Special second = follow(set, Special.class);
		// Page 1 is answered wrongly, and pages 2 and 3 are left blank before handing in.
		answer(second, wrongOf(key(set, "ZXqslist", 1)));
		second.findViewById(R.id.jiaojuan).performClick();
		TheReport report = follow(second, TheReport.class);
		// Blank pages count as wrong, so 1 right and 3 wrong give 25% of four questions.
		assertEquals("1", text(report, R.id.right));
		assertEquals("3", text(report, R.id.wrong));
		assertEquals("25%", text(report, R.id.zhengque));
		assertEquals(1, report.getSharedPreferences("setting", 0).getInt("finishpage", 0));

		report.findViewById(R.id.wrongview).performClick();
		analyzeActivity wrong = follow(report, analyzeActivity.class);
		// Only the page that was answered wrongly is listed, so the analysis shows "1/1" and page
		// 1's right letters.
		assertEquals("1/1", text(wrong, R.id.qsnum));
		assertEquals(key(set, "ZXqslist", 1), text(wrong, R.id.rightas));
		assertTrue(text(wrong, R.id.qs_content).contains("第"));
		wrong.findViewById(R.id.menu).performClick();
		report = follow(wrong, TheReport.class);
		// From the report, allview shows all four pages again, starting at "1/4".
		report.findViewById(R.id.allview).performClick();
		assertEquals("1/4", text(follow(report, analyzeActivity.class), R.id.qsnum));
	}

	@Test
	public void reportWithoutWrongAnswers() throws Exception {
		Special page = subcategorySet();
		for (int i = 0; i < 4; i++) {
			answer(page, key(page, "ZXqslist", i));
			// Next is clicked only after the first three pages, so the loop ends on page 4, where
			// the set is handed in.
			if (i < 3) {
				page.findViewById(R.id.nextbtn).performClick();
				page = follow(page, Special.class);
			}
		}
		page.findViewById(R.id.jiaojuan).performClick();
		TheReport report = follow(page, TheReport.class);
		assertEquals("100%", text(report, R.id.zhengque));
		// With no wrong answers, wrongview shows a toast and does not start an analysis screen.
		report.findViewById(R.id.wrongview).performClick();
		assertEquals("无错题", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bookmarkReopensTheSetAtItsPage() throws Exception {
		Special set = subcategorySet();
		answer(set, wrongOf(key(set, "ZXqslist", 0)));
		set.findViewById(R.id.nextbtn).performClick();
		Special second = follow(set, Special.class);
		// The second page is bookmarked, and then the dtklist store is emptied before the bookmark
		// is reopened.
		second.findViewById(R.id.pop_shuqian).performClick();
		second.getSharedPreferences("dtklist", 0).edit().clear().commit();

		BookmarkActivity bookmarks = start(BookmarkActivity.class, null);
		ListView list = (ListView) bookmarks.findViewById(R.id.bookmarklist);
		assertEquals(1, list.getCount());
		shadowOf(list).performItemClick(0);
		Special reopened = follow(bookmarks, Special.class);
		// The reopened set starts at the bookmarked page, "2/4".
		assertEquals("2/4", text(reopened, R.id.qsnum));
		assertEquals("0", reopened.ids(true));
	}

	@Test
	public void draftPadOpensFromAQuestion() throws Exception {
		Special set = subcategorySet();
		set.findViewById(R.id.pop_caogao).performClick();
		follow(set, PaintActivity.class);
	}
}
