/*
 * Loads a set of questions for category cid as JSON from the backend and shows one question index
 * at a time. load wires the action bar and reads cid, pageID, recLen and dtk from the intent, then
 * either fetches the set (fetch, then importSet into the local database) or, for action 1,
 * re-reads the stored copy. State passes between pages through three channels: the response string
 * in the listName prefs, the right/wrong marks ktd<i> in the dtklist prefs, and the dtk array
 * carried in each intent. page relaunches the class at another index, and handIn counts a finished
 * paper and opens the report.
 */
package com.renrania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Module practice: a set of questions for category cid from the backend, answered page by page.
 * Without action 1 the set is fetched, stored in ZXqslist and imported; with action 1 page pageID
 * of the stored set is shown. Right and wrong answers are kept in dtklist (ktd<i>), the chosen
 * options in dtk. The action bar opens the answer card, bookmarks, collects, opens the draft pad
 * and hands in.
 */
public class Special extends QuestionActivity {
	/**
	 * Prefs file named by listName; it keeps the raw set JSON under response and the last cid.
	 */
	protected SharedPreferences list;
	protected String response;
	protected int cid;
	/**
	 * Number of questions in the set, taken from the length of the list array in show.
	 */
	protected int tNum;
	/**
	 * Passed on unchanged to the next page, the answer card, bookmarks and the report.
	 */
	protected int recLen;
	/**
	 * One int per question; bit i set means option i was chosen (A is 0, D is 3), so 5, binary
	 * 101, means A and C.
	 */
	protected int[] dtk;
	private ProgressDialog progressDialog;
	private Handler myHandler;

	/**
	 * Subclasses can override listName, url and action to reuse this screen with another prefs
	 * file, source and card mode.
	 */
	protected String listName() {
		return "ZXqslist";
	}

	protected String url() {
		return "http://www.exam-portal.example/phone/get_special_questions/" + cid + ".html";
	}

	/** Tikainfo's action; the bookmark's classid is one more. */
	protected int action() {
		return 0;
	}

	protected String pageTitle() {
		return mgr.getTitle(qsid);
	}

	@Override
	protected void load() {
		getLayoutInflater().inflate(R.layout.menu, (ViewGroup) findViewById(R.id.almainlayout));
		findViewById(R.id.tika).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Special.this, Tikainfo.class);
				Bundle bundleSimple = new Bundle();
				bundleSimple.putString("pussid", ids(false));
				bundleSimple.putInt("tNum", tNum);
				bundleSimple.putInt("recLen", recLen);
				bundleSimple.putInt("pageID", pageID);
				bundleSimple.putIntArray("dtk", dtk);
				bundleSimple.putInt("action", action());
				intent.putExtras(bundleSimple);
				startActivity(intent);
			}
		});
		findViewById(R.id.pop_shuqian).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Current time to the minute, stored as the bookmark's time.
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
				// The bookmark keeps the whole response, the current page and both the answered
				// and the wrong index lists, so restore can rebuild dtklist when it is opened.
				mgr.upDatabookmark(cid, action() + 1, pageTitle(), tNum, pageID, response, time,
						R.drawable.shuqian, ids(true), ids(false), recLen);
				Toast.makeText(Special.this, "已加入书签", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.pop_shoucang).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mgr.upCollection(qsid, 1);
				Toast.makeText(Special.this, "已收藏", Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.pop_caogao).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Special.this, PaintActivity.class));
			}
		});
		findViewById(R.id.jiaojuan).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				handIn();
			}
		});

		Bundle bunde = getIntent().getExtras();
		list = getSharedPreferences(listName(), Activity.MODE_PRIVATE);
		// 书签和答题卡不一定带cid，存在题单里
		cid = bunde.containsKey("cid") ? bunde.getInt("cid") : list.getInt("cid", 0);
		// Written back so that later pages, which arrive without cid, still find it.
		list.edit().putInt("cid", cid).commit();
		pageID = bunde.getInt("pageID");
		recLen = bunde.getInt("recLen");
		dtk = bunde.getIntArray("dtk");
		// Action 1 means the set is already stored; any other value starts a fresh fetch.
		if (bunde.getInt("action") == 1) {
			// 从书签打开：按书签恢复对错记录
			if (bunde.containsKey("wrongid")) {
				restore(bunde.getString("pussid"), bunde.getString("wrongid"));
			}
			// An empty stored string makes the JSONObject constructor throw, so show logs it and
			// returns without filling the page.
			show(list.getString("response", ""));
		} else {
			fetch();
		}
	}

	private void fetch() {
		progressDialog = ProgressDialog.show(this, "请稍等...", "题目载入中..", true);
		// The handler is created on the UI thread, so handleMessage runs there and may touch
		// views; the worker thread below only sends messages to it.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (App.failed(Special.this, msg, progressDialog)) {
					return;
				}
				response = (String) msg.obj;
				list.edit().putString("response", response).commit();
				// A fresh set clears all earlier ktd marks; otherwise indexes answered in the old
				// set would show as answered in the new one.
				getSharedPreferences("dtklist", Activity.MODE_PRIVATE).edit().clear().commit();
				importSet();
				show(response);
				progressDialog.dismiss();
				super.handleMessage(msg);
			}
		};
		new Thread() {
			@Override
			public void run() {
				try {
					HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url()));
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						Message message = new Message();
						message.obj = EntityUtils.toString(httpResponse.getEntity());
						myHandler.sendMessage(message);
					} else {
						// A non-200 reply sends a message without obj, which App.failed reports as
						// a failed connection.
						myHandler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					Log.i("网络", "请求错误!", e);
					myHandler.sendEmptyMessage(0);
				}
			}
		}.start();
	}

	/** 题目入库：先选项，再试题 */
	private void importSet() {
		try {
			JSONArray questionArray = new JSONObject(response).getJSONArray("list");
			for (int i = 0; i < questionArray.length(); i++) {
				// A JSONException on any item stops the loop, so earlier items stay imported and
				// the rest are skipped.
				JSONObject q = questionArray.getJSONObject(i);
				JSONArray answers = q.getJSONArray("answers");
				for (int j = 0; j < answers.length(); j++) {
					JSONObject a = answers.getJSONObject(j);
					mgr.upanswerData(a.getInt("id"), a.getInt("question_id"), a.getString("content"),
							a.getInt("correct"), a.getInt("image_answer"), a.getInt("sort"));
				}
				mgr.upData(q.getInt("id"), q.getInt("category_id"), q.getInt("question_type_id"), q.getString("content"),
						q.getString("analyze"), q.getString("answer_ids"), q.getInt("exam_point_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void show(String response) {
		this.response = response;
		try {
			JSONArray questionArray = new JSONObject(response).getJSONArray("list");
			tNum = questionArray.length();
			// The dtk carried in the intent is kept only when its length matches the set;
			// otherwise a zeroed array replaces it.
			if (dtk == null || dtk.length != tNum) {
				dtk = new int[tNum];
			}
			// A pageID past the end makes getJSONObject throw, and the catch returns before the
			// title and counters are set.
			JSONObject q = questionArray.getJSONObject(pageID);
			qsid = q.getInt("id");
			JSONArray answers = q.getJSONArray("answers");
			List<String> texts = new ArrayList<String>();
			for (int j = 0; j < answers.length(); j++) {
				texts.add(answers.getJSONObject(j).getString("content"));
			}
			show(q.getString("content"), q.getInt("question_type_id"), texts, q.getString("answer_ids"), q.getString("analyze"));
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		setTitleText(pageTitle());
		((TextView) findViewById(R.id.qsnum)).setText((pageID + 1) + "/" + tNum);
		// The first page hides prev and the last hides next: with tNum 10, pageID 9 hides next.
		findViewById(R.id.prevbtn).setVisibility(pageID == 0 ? View.INVISIBLE : View.VISIBLE);
		findViewById(R.id.nextbtn).setVisibility(pageID == tNum - 1 ? View.INVISIBLE : View.VISIBLE);
		// A stored mark means this index was answered before, so its choices are checked again
		// from dtk and the verdict is revealed.
		String done = getSharedPreferences("dtklist", Activity.MODE_PRIVATE).getString("ktd" + pageID, null);
		if (done != null) {
			for (int i = 0; i < options.length; i++) {
				// With dtk[pageID] equal to 5, the A and C boxes are checked.
				options[i].setChecked((dtk[pageID] & (1 << i)) != 0);
			}
			reveal(done.equals("1"));
		}
	}

	@Override
	protected void answered(String chosen) {
		boolean right = chosen.equals(answer_ids);
		for (int i = 0; i < chosen.length(); i++) {
			// indexOf('C') is 2, so bit 4 is set; OR only adds bits, so answering the same index
			// again never clears an earlier choice.
			dtk[pageID] |= 1 << "ABCD".indexOf(chosen.charAt(i));
		}
		// "1" for right and "0" for wrong; show and ids read these marks back.
		getSharedPreferences("dtklist", Activity.MODE_PRIVATE).edit().putString("ktd" + pageID, right ? "1" : "0").commit();
		mgr.upCorrect(qsid, right ? 1 : 2);
		reveal(right);
	}

	/** Answered indexes ("0,2,5"), or only the wrong ones; null when none. */
	protected String ids(boolean wrongOnly) {
		SharedPreferences dtklist = getSharedPreferences("dtklist", Activity.MODE_PRIVATE);
		String ids = null;
		// With ktd0 "1", ktd2 "0" and ktd5 "0", this gives "0,2,5", or "2,5" when wrongOnly is
		// set.
		for (int i = 0; i < tNum; i++) {
			String done = dtklist.getString("ktd" + i, null);
			if (done != null && (!wrongOnly || done.equals("0"))) {
				ids = ids == null ? Integer.toString(i) : ids + "," + i;
			}
		}
		return ids;
	}

	private void restore(String pussid, String wrongid) {
		// All marks are dropped before the ones from the bookmark are written.
		SharedPreferences.Editor editor = getSharedPreferences("dtklist", Activity.MODE_PRIVATE).edit().clear();
		if (pussid != null) {
			// Commas around both sides make the contains test match whole numbers: ",2,12," holds
			// ",12," but not ",1,". A null wrongid becomes ",null,", so every index is marked
			// right.
			String wrong = "," + wrongid + ",";
			for (String i : pussid.split(",")) {
				editor.putString("ktd" + i, wrong.contains("," + i + ",") ? "0" : "1");
			}
		}
		editor.commit();
	}

	@Override
	protected void page(int page) {
		Intent intent = new Intent(this, getClass());
		Bundle bundleSimple = new Bundle();
		// Action 1 makes the next instance read the stored response instead of fetching again.
		bundleSimple.putInt("action", 1);
		bundleSimple.putInt("pageID", page);
		bundleSimple.putInt("recLen", recLen);
		bundleSimple.putIntArray("dtk", dtk);
		intent.putExtras(bundleSimple);
		startActivity(intent);
		finish();
	}

	/** 交卷：完成试卷数加一，打开成绩报告 */
	protected void handIn() {
		SharedPreferences setting = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		// The finishpage counter in the setting prefs grows by one on each hand-in.
		setting.edit().putInt("finishpage", setting.getInt("finishpage", 0) + 1).commit();
		Intent intent = new Intent(this, TheReport.class);
		Bundle bundleSimple = new Bundle();
		bundleSimple.putInt("tNum", tNum);
		bundleSimple.putString("wrongid", ids(true));
		bundleSimple.putInt("recLen", recLen);
		intent.putExtras(bundleSimple);
		startActivity(intent);
		finish();
	}
}
