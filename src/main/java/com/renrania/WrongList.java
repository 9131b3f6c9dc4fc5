/*
 * Shows how many collected questions exist in each of five categories, and opens the collection
 * screen for the category the user picks. onCreate reads each count once through a questionAdapter
 * and writes it next to that category's button. The same count is captured in the button's click
 * handler, so the figure shown and the value passed on are both fixed when the screen is built. A
 * non-zero count starts CollectionActivity with the category id, a starting page of 0 and the
 * count, while a zero count only shows a toast. The title back button and the hardware back key
 * both start MainActivity and finish this screen.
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

public class WrongList extends Activity {
	/**
	 * Created in onCreate and closed there once all five counts are read; onKeyDown also calls
	 * closeDB on it.
	 */
	private questionAdapter mgr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The custom title feature must be requested before setContentView, and setFeatureInt can
        // only install the title layout after that call, so these three lines must keep this
        // order.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.wrong_qs);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
	    //设置标题栏文本
	    TextView title = (TextView) findViewById(R.id.titletext);
	    title.setText("收藏集");
	    //隐藏设定按钮
	    ImageView settingbtn = (ImageView) findViewById(R.id.settingBtn);
	    // INVISIBLE rather than GONE keeps the icon's space in the title bar, so the title layout
	    // does not shift.
	    settingbtn.setVisibility(View.INVISIBLE);
	    //设置返回按钮
	    Button backBtn = (Button) findViewById(R.id.menu);
		backBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts MainActivity as a new launch and then finishes, so this screen does not
				// stay on the back stack behind it.
				Intent intent = new Intent(WrongList.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
		//查找收藏集
		mgr = new questionAdapter(this);
		//常识收藏
		ImageButton wrchangshi = (ImageButton) findViewById(R.id.wrchangshi);
		// Final so the anonymous listener can capture it; it is read only here, so a count of 3
		// still reads 3 after returning from CollectionActivity unless the activity is recreated.
		final int csnumtext = mgr.findCollectcount(8);
		TextView csnum = (TextView) findViewById(R.id.csnum);
		// For example, a count of 12 is displayed as "12题".
		csnum.setText(Integer.toString(csnumtext)+"题");
		wrchangshi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero count never opens the collection screen, so this handler only ever sends
				// a non-zero cidnum.
				if(csnumtext==0){
					Toast.makeText(WrongList.this, "您没有此分类收藏", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongList.this, CollectionActivity.class);
					Bundle bundleSimple = new Bundle(); 
					// cid selects the category, pageID 0 starts at the first collected item, and
					// cidnum carries the count read above.
					bundleSimple.putInt("cid", 8);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", csnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
				}
			}
		});
		//言语收藏
		ImageButton wryanyu = (ImageButton) findViewById(R.id.wryanyu);
		// Same pattern as the block above, with category id 4 for its count, label and extras.
		final int yynumtext = mgr.findCollectcount(4);
		TextView yynum = (TextView) findViewById(R.id.yynum);
		yynum.setText(Integer.toString(yynumtext)+"题");
		wryanyu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(yynumtext==0){
					Toast.makeText(WrongList.this, "您没有此分类收藏", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongList.this, CollectionActivity.class);
					Bundle bundleSimple = new Bundle(); 
					bundleSimple.putInt("cid", 4);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", yynumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
				}
			}
		});
		//数量收藏
		ImageButton wrshuliang = (ImageButton) findViewById(R.id.wrshuliang);
		// Same pattern again, with category id 5.
		final int slnumtext = mgr.findCollectcount(5);
		TextView slnum = (TextView) findViewById(R.id.slnum);
		slnum.setText(Integer.toString(slnumtext)+"题");
		wrshuliang.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(slnumtext==0){
					Toast.makeText(WrongList.this, "您没有此分类收藏", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongList.this, CollectionActivity.class);
					Bundle bundleSimple = new Bundle(); 
					bundleSimple.putInt("cid", 5);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", slnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
				}
			}
		});
		//判断收藏
		ImageButton wrpanduan = (ImageButton) findViewById(R.id.wrpanduan);
		// Same pattern again, with category id 6.
		final int pdnumtext = mgr.findCollectcount(6);
		TextView pdnum = (TextView) findViewById(R.id.pdnum);
		pdnum.setText(Integer.toString(pdnumtext)+"题");
		wrpanduan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(pdnumtext==0){
					Toast.makeText(WrongList.this, "您没有此分类收藏", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongList.this, CollectionActivity.class);
					Bundle bundleSimple = new Bundle(); 
					bundleSimple.putInt("cid", 6);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", pdnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
				}
			}
		});
		//资料收藏
		ImageButton wrziliao = (ImageButton) findViewById(R.id.wrziliao);
		// Same pattern again, with category id 7.
		final int zlnumtext = mgr.findCollectcount(7);
		TextView zlnum = (TextView) findViewById(R.id.zlnum);
		zlnum.setText(Integer.toString(zlnumtext)+"题");
		wrziliao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(zlnumtext==0){
					Toast.makeText(WrongList.this, "您没有此分类收藏", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent(WrongList.this, CollectionActivity.class);
					Bundle bundleSimple = new Bundle(); 
					bundleSimple.putInt("cid", 7);
					bundleSimple.putInt("pageID", 0);
					bundleSimple.putInt("cidnum", zlnumtext);
					intent.putExtras(bundleSimple);
					startActivity(intent);
				}
			}
		});
		// The adapter is only needed for the five counts, so it is closed as soon as they have
		// been read; mgr was assigned above, so this branch always runs.
		if (mgr != null)
		{
			mgr.closeDB();
		}
	}
	/**
	 * The back key repeats what the title back button does, and also calls closeDB. Because the
	 * method returns false for every key, it never reports a key as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(WrongList.this, MainActivity.class);
			startActivity(intent);
			mgr.closeDB();
			finish();
		}
		return false;
	}
	@Override
    public void onResume() {
        super.onResume();
        // Each onResume report to the analytics agent is matched by the onPause report below,
        // which lets it measure how long this screen is in the foreground.
        MobclickAgent.onResume(this);
    }
 
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
