/*
 * Shows one exam question with its options, correct answer and explanation, read from a JSON list
 * cached under "response" in the "Reallist" preferences. The launching intent supplies action,
 * tNum and pageID. With action 1, pageID indexes the list directly. Otherwise pageID indexes the
 * comma-separated wrongid string, whose entries are list indexes. The next and previous buttons
 * and horizontal flings all start another instance with pageID shifted by one and the same action,
 * tNum and wrongid. Images inside the HTML are fetched in the background by NetworkImageGetter and
 * LoadImage, which then re-set the texts so the loaded pictures are laid out.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renrania.adapter.userAdapter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class analyzePActivity extends Activity implements View.OnTouchListener, GestureDetector.OnGestureListener {
	GestureDetector mGestureDetector;
	/**
	 * pageID is the position within the current sequence, and Sid is the list index it resolves to
	 * in onCreate.
	 */
	int pageID = 0, tNum,Sid;
	String wrongid;
	private TextView contents,answerA,answerB,answerC,answerD,jx_content;
	String[] wrongArray;
	int action, arraynum = 0;
	JSONArray questionArray;
	String answer_ids, response;
	int type_id, jyid, snum,pmwidth;
	float pifloat;
	ScrollView scrollView1;
	/**
	 * A fling must cover more than this many pixels horizontally, and its x velocity must exceed
	 * minVelocity in absolute value.
	 */
	private int verticalMinDistance = 200;
	private int minVelocity = 50;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.analyze_view);
		// 自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);

		TextView title = (TextView) this.findViewById(R.id.titletext);
		Button backbtn = (Button) this.findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(analyzePActivity.this,TheReport.class);
				// 创建Bundle对象
				Bundle bundleSimple = new Bundle();
				// 往Bundle对象中存放字符串
				bundleSimple.putInt("tNum", tNum);
				bundleSimple.putString("wrongid", wrongid);
				// 把Bundle对象存放到Intent中
				intent.putExtras(bundleSimple);
				startActivity(intent);
				finish();
			}
		});
		pmwidth = this.getResources().getDisplayMetrics().widthPixels;
		// pifloat scales sizes meant for a 480px-wide screen, so on a 720px screen it is 1.5.
		pifloat = pmwidth/480f;
		
		scrollView1 = (ScrollView) this.findViewById(R.id.scrollView1);
		ImageView settingBtn = (ImageView) this.findViewById(R.id.settingBtn);
		settingBtn.setVisibility(View.INVISIBLE);
		Bundle bunde = this.getIntent().getExtras();
		action = bunde.getInt("action");
		tNum = bunde.getInt("tNum");
		// Keys missing from the extras read as 0.
		pageID = bunde.getInt("pageID");

		if (action == 1) {
			title.setText("全部解析");
			Sid=pageID;
		} else {
			wrongid = bunde.getString("wrongid");
			// For example, wrongid "3,7,12" gives three pages, and pageID 1 resolves to Sid 7.
			wrongArray = wrongid.split(",");

			snum = wrongArray.length;
			title.setText("错题解析");
			Sid=Integer.parseInt(wrongArray[pageID]);
		}
		SharedPreferences sharedPreferences = getSharedPreferences("Reallist",MODE_PRIVATE);
		// If the stored text is not a JSON object holding a "list" array, the JSONException is
		// caught below and the question views keep their layout contents.
		String response = sharedPreferences.getString("response", "");
		try {
			questionArray = new JSONObject(response).getJSONArray("list");
			JSONObject questionObj = questionArray.getJSONObject(Sid);
			// In action 1, arraynum is the page count. It stays 0 if parsing failed before this
			// line.
			arraynum = questionArray.length();
			
			contents = (TextView) this.findViewById(R.id.qs_content);
			// One getter serves all six HTML blocks, and each img tag it meets starts its own
			// LoadImage.
			NetworkImageGetter imageGetter = new NetworkImageGetter();
			Spanned spanned = Html.fromHtml(questionObj.getString("content"),imageGetter, null);
			contents.setText(spanned);
			type_id = questionObj.getInt("question_type_id");
			jyid = questionObj.getInt("exam_point_id");
			
			
			TextView questiontype = (TextView) this.findViewById(R.id.viewsingle);
			// Any type id other than 1 is labelled as multiple choice.
			if (type_id == 1)
				questiontype.setText("单选题");
			else
				questiontype.setText("多选题");
			answer_ids = questionObj.getString("answer_ids");

			
			String tmpanswer = questionObj.getString("answers");
			JSONArray answerArray = new JSONArray(tmpanswer);
			// The layout has four answer slots, and the JSON order maps to A, B, C, D. A slot
			// without an option stays empty.
			String ans[] = {"", "", "", ""};
			for (int i = 0; i < answerArray.length() && i < 4; i++) {
				JSONObject jsonObject3 = (JSONObject) answerArray.opt(i);
				ans[i] = jsonObject3.getString("content");
			}
			answerA = (TextView) this.findViewById(R.id.answerA);
			answerA.setText(Html.fromHtml(ans[0],imageGetter, null));
			answerB = (TextView) this.findViewById(R.id.answerB);
			answerB.setText(Html.fromHtml(ans[1],imageGetter, null));
			answerC = (TextView) this.findViewById(R.id.answerC);
			answerC.setText(Html.fromHtml(ans[2],imageGetter, null));
			answerD = (TextView) this.findViewById(R.id.answerD);
			answerD.setText(Html.fromHtml(ans[3],imageGetter, null));
			Button rightas = (Button) this.findViewById(R.id.rightas);
			// The answer ids are shown verbatim as the correct answer.
			rightas.setText(questionObj.getString("answer_ids"));
			rightas.setVisibility(View.VISIBLE);
			ImageButton jiexi =(ImageButton)this.findViewById(R.id.jiexi);
			jiexi.setVisibility(View.VISIBLE);
			jx_content = (TextView) this.findViewById(R.id.jx_content); 
			jx_content.setText(Html.fromHtml(questionObj.getString("analyze"),imageGetter, null));
			jx_content.setVisibility(View.VISIBLE);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		TextView qsnum = (TextView) this.findViewById(R.id.qsnum);
		int nowid = pageID + 1;
		// In action 0, the page count is the number of ids in wrongid rather than the list length.
		if (action == 0) {
			arraynum = snum;
		}
		qsnum.setText(Integer.toString(nowid) + "/" + Integer.toString(arraynum));

		TextView nextbtn = (TextView) this.findViewById(R.id.nextbtn);

		// On the last page the next button is hidden and gets no listener, so it cannot move past
		// the end. The previous button below does the same on page 0.
		if (pageID == (arraynum - 1)) {
			nextbtn.setVisibility(View.INVISIBLE);
		} else {
			nextbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(analyzePActivity.this,analyzePActivity.class);
					// 创建Bundle对象
					Bundle bundleSimple = new Bundle();
					// 往Bundle对象中存放字符串
					bundleSimple.putInt("action", action);
					bundleSimple.putInt("tNum", tNum);
					bundleSimple.putString("wrongid", wrongid);
					bundleSimple.putInt("pageID", pageID + 1);
					// 把Bundle对象存放到Intent中
					intent.putExtras(bundleSimple);
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
				}
			});
		}

		TextView prevbtn = (TextView) this.findViewById(R.id.prevbtn);

		if (pageID == 0) {
			prevbtn.setVisibility(View.INVISIBLE);
		} else {
			prevbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(analyzePActivity.this,analyzePActivity.class);
					// 创建Bundle对象
					Bundle bundleSimple = new Bundle();
					// 往Bundle对象中存放字符串
					bundleSimple.putInt("action", action);
					bundleSimple.putInt("tNum", tNum);
					bundleSimple.putString("wrongid", wrongid);
					bundleSimple.putInt("pageID", pageID - 1);
					// 把Bundle对象存放到Intent中
					intent.putExtras(bundleSimple);
					// Unlike the backward fling, this path sets no slide animation.
					startActivity(intent);
				}
			});
		}
		ImageButton jyBtn = (ImageButton) this.findViewById(R.id.jyBtn);
		jyBtn.setVisibility(View.VISIBLE);
		jyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The user level picks the target: true opens Handout with the exam point id, and
				// false opens UserBuy. Each branch logs a different analytics event.
				boolean userlevel = userAdapter.userlevel();
				if (userlevel) {
					Intent intent = new Intent(analyzePActivity.this,Handout.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putInt("jyid", jyid);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					MobclickAgent.onEvent(analyzePActivity.this,"Handout");
				} else {
					Intent intent = new Intent(analyzePActivity.this,UserBuy.class);
					startActivity(intent);
					MobclickAgent.onEvent(analyzePActivity.this,"buypage");
				}
			}
		});
		ImageButton spBtn = (ImageButton) this.findViewById(R.id.spBtn);
		spBtn.setVisibility(View.VISIBLE);
		spBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean userlevel = userAdapter.userlevel();
				if (userlevel) {
					Intent intent = new Intent(analyzePActivity.this,VideoView.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putInt("jyid", jyid);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					MobclickAgent.onEvent(analyzePActivity.this, "kdVideo");
				} else {
					Intent intent = new Intent(analyzePActivity.this,UserBuy.class);
					startActivity(intent);
					MobclickAgent.onEvent(analyzePActivity.this,"buypage");
				}
			}
		});

		// Touches reach the detector two ways: through onTouch on the main layout and the scroll
		// view, and through dispatchTouchEvent for every event.
		mGestureDetector = new GestureDetector(analyzePActivity.this);
		LinearLayout viewSnsLayout = (LinearLayout) this.findViewById(R.id.almainlayout);
		viewSnsLayout.setOnTouchListener(analyzePActivity.this);
		viewSnsLayout.setLongClickable(true);
		scrollView1 = (ScrollView) this.findViewById(R.id.scrollView1);
		scrollView1.setOnTouchListener(analyzePActivity.this);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		// A leftward fling moves forward. For example, a drag from x 500 to x 250 covers 250 > 200
		// px.
		if ((e1.getX() - e2.getX()) > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) {
			// arraynum - 1 is the last index. With 10 pages, pageID 8 moves to 9, while pageID 9
			// shows the last-page toast.
			if (pageID < arraynum - 1) {
				Intent intent = new Intent(this, analyzePActivity.class);
				// 创建Bundle对象
				Bundle bundleSimple = new Bundle();
				// 往Bundle对象中存放字符串
				bundleSimple.putInt("action", action);
				bundleSimple.putInt("tNum", tNum);
				bundleSimple.putString("wrongid", wrongid);
				bundleSimple.putInt("pageID", pageID + 1);
				// 把Bundle对象存放到Intent中
				intent.putExtras(bundleSimple);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			} else {
				Toast.makeText(this, "已到最后一页", Toast.LENGTH_SHORT).show();
			}
			// The fling counts as handled even when only a toast was shown.
			result = true;
		} else if (e2.getX() - e1.getX() > verticalMinDistance
				&& Math.abs(velocityX) > minVelocity) {

			if (pageID == 0) {
				Toast.makeText(this, "已到第一页", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, analyzePActivity.class);
				// 创建Bundle对象
				Bundle bundleSimple = new Bundle();
				// 往Bundle对象中存放字符串
				bundleSimple.putInt("action", action);
				bundleSimple.putInt("tNum", tNum);
				bundleSimple.putString("wrongid", wrongid);
				bundleSimple.putInt("pageID", pageID - 1);
				// 把Bundle对象存放到Intent中
				intent.putExtras(bundleSimple);
				startActivity(intent);
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
			result = true;
		}
		return result;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Only flings drive this screen, so these other gesture callbacks do nothing.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The view consumes the touch only when the detector reports it handled.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity with tNum and wrongid and closes this screen. The method returns
		// false for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, MainActivity.class);
			Bundle bundleSimple = new Bundle();
			bundleSimple.putInt("tNum", tNum);
			bundleSimple.putString("wrongid", wrongid);
			intent.putExtras(bundleSimple);
			startActivity(intent);
			finish();
		}
		return false;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Passing each event to the detector before normal dispatch lets flings be seen even when
		// a child view handles the touch.
		mGestureDetector.onTouchEvent(ev);// 让GestureDetector响应触碰事件
		return super.dispatchTouchEvent(ev);
	}

	private final class NetworkImageGetter implements Html.ImageGetter {

		public Drawable getDrawable(String source) {
			// Sources without "http" are treated as site-relative and get the site host prepended.
			if (!source.contains("http")) {
				source = "http://www.exam-site.example/" + source;
			}
			// An empty placeholder is returned at once. LoadImage later adds the bitmap at level 1
			// and switches to it.
			LevelListDrawable d = new LevelListDrawable();
			new LoadImage().execute(source, d);

			return d;
		}
	}

	/**
	 * The execute parameters are the source string, then the target LevelListDrawable, in that
	 * order.
	 */
	private final class LoadImage extends AsyncTask<Object, Void, Bitmap> {
		private LevelListDrawable mDrawable;

		@Override
		protected Bitmap doInBackground(Object... params) {
			String source = (String) params[0];
			// mDrawable is kept so that onPostExecute, on the UI thread, can fill the same
			// placeholder the HTML span holds.
			mDrawable = (LevelListDrawable) params[1];
			try {
				InputStream is = new URL(source).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				is.close();
				return bitmap;
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// With no bitmap, the drawable keeps no level content and no bounds.
			if (bitmap != null) {
				BitmapDrawable d = new BitmapDrawable(bitmap);
				mDrawable.addLevel(1, 1, d);
				// Sizes are scaled by pifloat. An image wider than the screen is clamped to 90% of
				// the screen width and its height shrinks with it. On a 720px screen a 600x300
				// image scales to 900x450, so it becomes 648x324.
				int Bwidth = (int)(Math.floor(bitmap.getWidth() * pifloat));
				int Bheight = (int)(Math.floor(bitmap.getHeight() * pifloat));
				if(Bwidth>pmwidth){
					int maxWidth = (int)(Math.floor(pmwidth*0.9));
					mDrawable.setBounds(0, 0, maxWidth, Bheight * maxWidth / Bwidth);
				}else{
					mDrawable.setBounds(0, 0, Bwidth, Bheight);
				}
				mDrawable.setLevel(1);
				

				// Setting each text to itself makes the view lay out again with the new bounds.
				// All six views are refreshed because the shared getter does not record which view
				// an image belongs to.
				CharSequence t = contents.getText();
				contents.setText(t);

				CharSequence aa = answerA.getText();
				answerA.setText(aa);
				CharSequence ab = answerB.getText();
				answerB.setText(ab);
				CharSequence ac = answerC.getText();
				answerC.setText(ac);
				CharSequence ad = answerD.getText();
				answerD.setText(ad);
				CharSequence jx = jx_content.getText();
				jx_content.setText(jx);
			}
		}
	}
}
