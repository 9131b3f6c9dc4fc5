/*
 * Shows how many questions were answered wrongly in five categories and opens WrongView for a
 * chosen one. onCreate opens a questionAdapter, asks findWrongcount for category ids 8, 4, 5, 6
 * and 7, writes each count with a "题" suffix beside its button, and then calls closeDB. A click
 * shows a toast when that count is zero, or else starts WrongView with the extras cid, pageID 0
 * and cidnum and finishes this screen. The title-bar back button and the hardware back key both
 * return to MainActivity. onResume and onPause report the screen to MobclickAgent.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.renrania.adapter.questionAdapter;

public class WrongActivity extends Activity {
	/**
	 * Counts are read from it only during onCreate, so labels and click decisions reflect the
	 * database at creation time.
	 */
	private questionAdapter mgr;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.wrong_qs);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView)this.findViewById(R.id.titletext);
		title.setText("错题集");
		ImageView settingbtn = (ImageView) this.findViewById(R.id.settingBtn);
		//设置“设置”按钮为不可见
		settingbtn.setVisibility(View.INVISIBLE);
		Button backBtn = (Button)this.findViewById(R.id.menu);
		//设置menu为返回键设置回退图片
		backBtn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back));
		//返回按钮监听函数
		backBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WrongActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mgr = new questionAdapter(this);
		//常识按钮设置
		ImageButton wrchangshi = (ImageButton) this.findViewById(R.id.wrchangshi);
		// Declared final so the listener captures this snapshot. A click never queries the
		// database again.
		final int csnumtext = mgr.findWrongcount(8);
		TextView csnum = (TextView)this.findViewById(R.id.csnum);
		csnum.setText(Integer.toString(csnumtext)+"题");
		wrchangshi.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A zero count blocks navigation, so WrongView is never started with cidnum 0.
				if(csnumtext==0){
					Toast.makeText(WrongActivity.this, "您没有此分类错题",
							Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongActivity.this,WrongView.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putInt("cid", 8);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", csnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					// Finishing takes this screen off the back stack. Its counts are read afresh
					// if it is started again.
					WrongActivity.this.finish();
				}
			}
		});
		//言语按钮设置
		ImageButton wryanyu = (ImageButton) this.findViewById(R.id.wryanyu);
		// Same pattern as the first button, with category id 4 in both the query and the cid
		// extra.
		final int yynumtext = mgr.findWrongcount(4);
		TextView yynum = (TextView)this.findViewById(R.id.yynum);
		yynum.setText(Integer.toString(yynumtext)+"题");
		wryanyu.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(yynumtext==0){
					Toast.makeText(WrongActivity.this, "您没有此分类错题",
							Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongActivity.this,WrongView.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putInt("cid", 4);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", yynumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					WrongActivity.this.finish();
				}
			}
		});
		//数量按钮设置
		ImageButton wrshuliang = (ImageButton) this.findViewById(R.id.wrshuliang);
		// Category id 5, handled like the buttons above.
		final int slnumtext = mgr.findWrongcount(5);
		TextView slnum = (TextView)this.findViewById(R.id.slnum);
		slnum.setText(Integer.toString(slnumtext)+"题");
		wrshuliang.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(slnumtext==0){
					Toast.makeText(WrongActivity.this, "您没有此分类错题",
							Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongActivity.this,WrongView.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putInt("cid", 5);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", slnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					WrongActivity.this.finish();
				}
			}
		});
		//判断按钮设置
		ImageButton wrpanduan = (ImageButton) this.findViewById(R.id.wrpanduan);
		// Category id 6, handled like the buttons above.
		final int pdnumtext = mgr.findWrongcount(6);
		TextView pdnum = (TextView)this.findViewById(R.id.pdnum);
		pdnum.setText(Integer.toString(pdnumtext)+"题");
		wrpanduan.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(pdnumtext==0){
					Toast.makeText(WrongActivity.this, "您没有此分类错题",
							Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongActivity.this,WrongView.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putInt("cid", 6);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", pdnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					WrongActivity.this.finish();
				}
			}
		});
		//资料分析按钮设置
		ImageButton wrziliao = (ImageButton) this.findViewById(R.id.wrziliao);
		// Category id 7, the last of the five category buttons.
		final int zlnumtext = mgr.findWrongcount(7);
		TextView zlnum = (TextView)this.findViewById(R.id.zlnum);
		zlnum.setText(Integer.toString(zlnumtext)+"题");
		wrziliao.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(zlnumtext==0){
					Toast.makeText(WrongActivity.this, "您没有此分类错题",
							Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongActivity.this,WrongView.class);
					Bundle bundleSimple = new Bundle();
					bundleSimple.putInt("cid", 7);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", zlnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					WrongActivity.this.finish();
				}
			}
		});
		// The listeners use only the captured counts, never mgr, so the adapter can be closed once
		// every label is filled.
		if (mgr != null) 
		{
			mgr.closeDB();
		}
	}
	
	@Override
	public boolean	onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the title-bar back button: it opens MainActivity and closes this screen, calling
		// closeDB on the way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			mgr.closeDB();
			this.finish();
		}
		// No key, not even back, is reported as handled.
		return false;
	}
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent.onResume here and MobclickAgent.onPause below are called in pairs, each
		// after the matching super call.
		MobclickAgent.onResume(this);
	}
	 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}	
}
