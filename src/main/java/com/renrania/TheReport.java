/*
 * Shows the score report after a test: it counts correct answers stored in the "dtklist"
 * preferences, derives the wrong count, accuracy and score, and, for longer tests, the time used.
 * Its two links open the answer analysis, wrong answers only (action 0) or all questions (action
 * 1), in analyzeActivity for tests of up to 15 questions and in analyzePActivity otherwise; each
 * link finishes this screen.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class TheReport extends Activity {	
	int tNum=0;
	String wrongid;
	int recLen;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.the_report);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("成绩报告");
		
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TheReport.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		
		
		
		// The extras bundle is required: wrongid, tNum and recLen all come from it.
		Bundle bunde = this.getIntent().getExtras();
		this.wrongid = bunde.getString("wrongid");
		this.tNum = bunde.getInt("tNum");
		this.recLen = bunde.getInt("recLen");
		
		// A question count of 0, including a missing extra, falls back to 15.
		if(tNum==0) tNum=15;
		
		//统计答对题数
		 SharedPreferences listset = getSharedPreferences("dtklist",
					Activity.MODE_PRIVATE);
		 int rightNum =0 ;
			// Answer i counts as right when key "ktd"+i holds "1"; missing keys read as empty and
			// count as wrong, e.g. with 15 questions keys ktd0 to ktd14 are checked.
			for (int i = 0; i < tNum; i++) {
				String response = listset.getString("ktd" + i, "");
	            if(response.equals("1")){
					rightNum++;
				}
			}
			
			
			//计算考试用时
			TextView classtime = (TextView) findViewById(R.id.classtime);
			// Timing only appears for tests of 16 or more questions.
			if(tNum < 16){
			  classtime.setVisibility(View.INVISIBLE);
			}else{
			 // A non-positive recLen shows 120 minutes; otherwise recLen/60 is taken off 120, e.g.
			 // 5400 gives 120 - 90 = 30.
			 if(recLen<=0){
					recLen = 120;
				}else{
					recLen = 120 - (recLen/60);
				}
			 classtime.setText("考试用时："+Integer.toString(recLen)+"分钟");
			}
			
			
			
			ImageView sharebtn = (ImageView) findViewById(R.id.settingBtn);
			sharebtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(TheReport.this, share.class);
					startActivity(intent);
				}
			});
			
			TextView right = (TextView) findViewById(R.id.right);
			right.setText(Integer.toString(rightNum));
			
			//错题数
			int wrong = tNum-rightNum;
			TextView wrongtext = (TextView) findViewById(R.id.wrong);
			wrongtext.setText(Integer.toString(wrong));
			
			//计算及赋值正确率
			int accur = (int) Math.floor(rightNum*100/tNum);
			// Accuracy uses integer division before floor, so it rounds down: 11 right of 15 gives
			// 1100/15 = 73, shown as 73%, and the same number is shown as the score.
			TextView accuracy = (TextView) findViewById(R.id.zhengque);
			accuracy.setText(Integer.toString(accur)+"%");
			
			//显示得分
			TextView fengtext = (TextView) findViewById(R.id.feng);
			fengtext.setText(Integer.toString(accur));
			
			//错题解析的按钮，以及跳转处理
			TextView wrongview = (TextView) findViewById(R.id.wrongview);
			wrongview.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// With no wrongid extra only a toast appears and the screen stays open.
					if(equal(wrongid,null)){
						 Toast.makeText(TheReport.this, "无错题", Toast.LENGTH_LONG).show();
					}else if(tNum<=15){
					Intent intent = new Intent(TheReport.this, analyzeActivity.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putString("wrongid", wrongid);
					bundleSimple.putInt("tNum", tNum);
					bundleSimple.putInt("action", 0);
					bundleSimple.putInt("pageID", 0);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					TheReport.this.finish();
					}else{
						Intent intent = new Intent(TheReport.this, analyzePActivity.class);
						Bundle bundleSimple = new Bundle();
						bundleSimple.putString("wrongid", wrongid);
						bundleSimple.putInt("tNum", tNum);
						bundleSimple.putInt("action", 0);
						// The longer-test analysis also gets recLen, set to 0.
						bundleSimple.putInt("recLen", 0);
						bundleSimple.putInt("pageID", 0);
						intent.putExtras(bundleSimple);
						startActivity(intent);
						TheReport.this.finish();
					}
				}
			});
			
			TextView allview = (TextView) findViewById(R.id.allview);
			allview.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Same split as the wrong-answers link, with action 1 and no recLen extra.
					if(tNum<=15){
				    Intent intent = new Intent(TheReport.this, analyzeActivity.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putString("wrongid", wrongid);
					bundleSimple.putInt("tNum", tNum);
					bundleSimple.putInt("action", 1);
					bundleSimple.putInt("pageID", 0);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					TheReport.this.finish();
					}else{
						Intent intent = new Intent(TheReport.this, analyzePActivity.class);
						Bundle bundleSimple = new Bundle();
						bundleSimple.putString("wrongid", wrongid);
						bundleSimple.putInt("tNum", tNum);
						bundleSimple.putInt("action", 1);
						bundleSimple.putInt("pageID", 0);
						intent.putExtras(bundleSimple);
						startActivity(intent);
						TheReport.this.finish();
					}
				}
			});
			
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
  	  if (keyCode == KeyEvent.KEYCODE_BACK) {  
  		 Intent intent = new Intent(this,  MainActivity.class);
         startActivity(intent);
  		finish();
  		
  	  }
  	  // Returning false marks every key, back included, as not handled here.
  	  return false;
  	  }
	
	/**
	 * Null-safe equality: two nulls are equal, and a null s1 with a non-null s2 is not.
	 */
	boolean equal(String s1,String s2){
        return (s1==null&&s2==null)||(s1!=null&&s1.equals(s2));
    }


}
