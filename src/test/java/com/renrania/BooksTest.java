/*
 * Checks that the wrong-answer book and the collection book each show the question put into them.
 * It uses the set from PracticeTest.subcategorySet and compares against the set's stored response.
 */
package com.renrania;

import static com.renrania.PracticeTest.answer;
import static com.renrania.PracticeTest.key;
import static com.renrania.PracticeTest.subcategorySet;
import static com.renrania.PracticeTest.text;
import static com.renrania.PracticeTest.wrongOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.json.JSONObject;
import org.junit.Test;

public class BooksTest extends Screens {
	static String content(Special set, int page) throws Exception {
		// Reads the response the set screen stored under "ZXqslist" and returns the content of the
		// question at index page. An empty stored response makes the JSONObject constructor throw.
		String response = set.getSharedPreferences("ZXqslist", 0).getString("response", "");
		return new JSONObject(response).getJSONArray("list").getJSONObject(page).getString("content");
	}

	@Test
	public void wrongBookShowsAWronglyAnsweredQuestion() throws Exception {
		Special set = subcategorySet();
		// Answering question 0 with an option other than its key puts it in the wrong book.
		answer(set, wrongOf(key(set, "ZXqslist", 0)));
		WrongActivity book = start(WrongActivity.class, null);
		assertEquals("1题", text(book, R.id.slnum));
		book.findViewById(R.id.wrshuliang).performClick();
		WrongView wrong = follow(book, WrongView.class);
		// The wrong view shows that question's content and key, with its analysis visible.
		assertEquals(content(set, 0), text(wrong, R.id.qs_content));
		assertEquals(key(set, "ZXqslist", 0), text(wrong, R.id.rightas));
		assertEquals(View.VISIBLE, wrong.findViewById(R.id.jx_content).getVisibility());
		assertEquals("1/1", text(wrong, R.id.qsnum));
	}

	@Test
	public void collectionBookShowsACollectedQuestion() throws Exception {
		Special set = subcategorySet();
		// Moving to the next question and collecting there puts page 1, the second question, in
		// the book.
		set.findViewById(R.id.nextbtn).performClick();
		Special second = follow(set, Special.class);
		second.findViewById(R.id.pop_shoucang).performClick();
		WrongList book = start(WrongList.class, null);
		assertEquals("1题", text(book, R.id.slnum));
		// Only slnum counts the collected question; yynum stays at "0题".
		assertEquals("0题", text(book, R.id.yynum));
		book.findViewById(R.id.wrshuliang).performClick();
		CollectionActivity collected = follow(book, CollectionActivity.class);
		assertEquals(content(set, 1), text(collected, R.id.qs_content));
		assertTrue(text(collected, R.id.jx_content).length() > 0);
	}
}
