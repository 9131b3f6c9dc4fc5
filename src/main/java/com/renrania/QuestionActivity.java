/*
 * Runs a one-question practice screen over the local question database. onCreate wires the answer,
 * next and previous buttons, opens a questionAdapter and calls load. load picks the question, and
 * show fills the stem, the option boxes and the analysis, keeping the question id and answer_ids
 * for answered to compare against. answered records the result through upCorrect, and reveal locks
 * the options and shows the right answer. Subclasses change what is loaded and how paging works by
 * overriding load, answered and page.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.renrania.adapter.questionAdapter;
import com.renrania.data.Answer;
import com.renrania.data.question;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-question practice: a random local question; the chosen options are marked right or wrong
 * against answer_ids, stored with upCorrect, and the right answer and the analysis are shown. Next
 * brings another. The other question screens build on this one.
 */
public class QuestionActivity extends Activity {
	protected questionAdapter mgr;
	protected CheckBox[] options;
	protected String answer_ids;
	protected int qsid;
	protected int pageID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.question_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.settingBtn).setVisibility(View.INVISIBLE);
		// The four boxes map by index to the letters A to D, and chosen strings are built from
		// this order, so the array must stay in "ABCD" order.
		options = new CheckBox[] {(CheckBox) findViewById(R.id.checkqsA), (CheckBox) findViewById(R.id.checkqsB),
				(CheckBox) findViewById(R.id.checkqsC), (CheckBox) findViewById(R.id.checkqsD)};
		// 确定：按所选选项判断对错
		findViewById(R.id.daan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String chosen = "";
				for (int i = 0; i < options.length; i++) {
					// Letters are appended in box order, so checking D and then A still gives
					// "AD"; the exact comparison in answered matches only when answer_ids lists
					// its letters in the same ascending order.
					if (options[i].isChecked()) chosen += "ABCD".charAt(i);
				}
				if (chosen.equals("")) {
					Toast.makeText(QuestionActivity.this, getString(R.string.answernull), Toast.LENGTH_SHORT).show();
				} else {
					answered(chosen);
				}
			}
		});
		findViewById(R.id.nextbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				page(pageID + 1);
			}
		});
		findViewById(R.id.prevbtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				page(pageID - 1);
			}
		});
		mgr = new questionAdapter(this);
		load();
	}

	/** 随机取一道单题 */
	protected void load() {
		// A random question has no previous one, so prev stays hidden.
		findViewById(R.id.prevbtn).setVisibility(View.INVISIBLE);
		show(mgr.find(0));
	}

	/** Shows a question from the local database with its options; false when there is none. */
	protected boolean show(question qs) {
		if (qs == null) {
			Toast.makeText(this, "没有题目", Toast.LENGTH_SHORT).show();
			finish();
			return false;
		}
		List<String> texts = new ArrayList<String>();
		for (Answer answer : mgr.getScrollData(qs.id)) {
			texts.add(answer.content);
		}
		qsid = qs.id;
		setTitleText(mgr.getTitle(qs.id));
		show(qs.content, qs.question_type_id, texts, qs.answer_ids, qs.analyze);
		return true;
	}

	protected void setTitleText(String title) {
		((TextView) findViewById(R.id.titletext)).setText(title);
	}

	/**
	 * Boxes beyond the number of answer texts are hidden: with three texts, box D is set GONE.
	 */
	protected void show(String content, int type, List<String> texts, String answerIds, String analyze) {
		answer_ids = answerIds;
		((TextView) findViewById(R.id.viewsingle)).setText(type == 1 ? "单选题" : "多选题");
		((TextView) findViewById(R.id.qs_content)).setText(Html.fromHtml(content));
		for (int i = 0; i < options.length; i++) {
			if (i < texts.size()) {
				options[i].setText(Html.fromHtml("ABCD".charAt(i) + ". " + texts.get(i)));
			} else {
				options[i].setVisibility(View.GONE);
			}
		}
		((TextView) findViewById(R.id.jx_content)).setText(Html.fromHtml(analyze));
	}

	protected void answered(String chosen) {
		// The match must be exact: "AC" against "AC" is right and records 1, while "A" or "CA"
		// records 2.
		boolean right = chosen.equals(answer_ids);
		mgr.upCorrect(qsid, right ? 1 : 2);
		reveal(right);
	}

	/** Shows the right answer and the analysis; right is null when nothing was answered here. */
	protected void reveal(Boolean right) {
		if (right != null) {
			TextView result = (TextView) findViewById(right ? R.id.anright : R.id.anwrong);
			result.setVisibility(View.VISIBLE);
		}
		for (CheckBox option : options) {
			option.setEnabled(false);
		}
		findViewById(R.id.daan).setVisibility(View.GONE);
		Button rightas = (Button) findViewById(R.id.rightas);
		rightas.setText(answer_ids);
		rightas.setVisibility(View.VISIBLE);
		findViewById(R.id.jx_content).setVisibility(View.VISIBLE);
	}

	/** 下一题：再随机一道 */
	protected void page(int page) {
		// Relaunches this same class and closes the current screen, so the new instance runs load
		// again; the page argument is not used here.
		startActivity(new Intent(this, getClass()));
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter keeps its database connection for the whole life of the screen, so it is
		// closed only here.
		mgr.closeDB();
	}
}
