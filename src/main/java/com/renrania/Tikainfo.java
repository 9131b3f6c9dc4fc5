/*
 * Builds an answer-card screen in code: a scrollable grid of numbered buttons, one per question
 * and six to a row, with the buttons listed in the "pussid" extra highlighted. Tapping a button
 * opens that question in realActivity when the incoming action is 1 and in Special otherwise,
 * passing on the pussid, recLen and dtk extras, and closes this screen. Touches not taken by a
 * view and the back key also close it.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class Tikainfo extends Activity {
	private RelativeLayout layout;// 布局
	private LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
	
		List<String> tika = new ArrayList<String>();
		
		String pussid;
		String[] pussArray;
		int tNum;
		int recLen;
		int action;
		int pageID;
		int[] dtk;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle bunde = this.getIntent().getExtras();
		pussid = bunde.getString("pussid");
		tNum = bunde.getInt("tNum");
		recLen = bunde.getInt("recLen");
		pageID = bunde.getInt("pageID");
		dtk = bunde.getIntArray("dtk");
		action = bunde.getInt("action");
		
		//获取手机分辨率,以及各资源大小；
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    int width = dm.widthPixels;  
	    int height = dm.heightPixels;
	    
	    ScrollView sv = new ScrollView(this);
	    sv.setLayoutParams(LP_FF);//设置大小
	    
		layout = new RelativeLayout(this);
		layout.setBackgroundResource(R.drawable.border6);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		
		TextView title = new TextView(this);
		title.setGravity(android.view.Gravity.CENTER);
		title.setText("答题卡");
		title.setTextColor(Color.WHITE);
		title.setBackgroundResource(R.drawable.dtktitbg);
		layout.addView(title);
		
		
		// tNum sets the button count; the array is indexed by question number from 0.
		Button[] Btn = new Button[tNum];
	
        int j=-1;
        for(int i=0; i<tNum;i++){
			Btn[i] = new Button(this);
			
			Btn[i].setId(2000+i);
			Btn[i].setText(Integer.toString(i+1));
			Btn[i].setTextSize(11.0f);
			Btn[i].setSingleLine(true);
			Btn[i].setTextColor(Color.WHITE);
		    Btn[i].setBackgroundResource(R.drawable.datino);
		    // Each button is a square one eighth of the screen width.
		    RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams(width/8,width/8);
		    
           // j is the row: it starts at -1 and steps up at every multiple of 6, so buttons 0-5 are
           // row 0. With width 480 each cell is 60 plus a 10 gap, so button 7 sits at left 70*1+30
           // = 100 and top 70*1+100 = 170.
           if (i%6==0) {
        	  j++;
           }
           btParams.leftMargin = (((width/8)+10)*(i%6))+30;
           btParams.topMargin = (((width/8)+10)*j) + 100;
           // 按每行六个排列添加按钮
		    layout.addView(Btn[i],btParams);
        }
			
        // pussid is a comma-separated list of zero-based button indexes; each must parse as an int
        // below tNum.
        if(!equal(pussid,null)){
        	
            pussArray=pussid.split(",");
			for(int k=0;k<pussArray.length;k++){
			    // 高亮显示已做题目
				Btn[Integer.parseInt(pussArray[k])].setBackgroundResource(R.drawable.datiyes);
			}
		}
        
		sv.addView(layout);
		setContentView(sv);
		// 添加监听，点击某一题目，打开某一道题
		for(int k=0;k<=Btn.length-1;k++){
			// The tag carries the index so the shared listener code can recover which question was
			// tapped.
			Btn[k].setTag(Integer.valueOf(k));
			Btn[k].setOnClickListener(new View.OnClickListener() {			

				public void onClick(View v) {
					int i=(Integer)v.getTag();
					Intent intent = new Intent();
					
					if(action == 1){
						intent.setClass(Tikainfo.this, realActivity.class); 
					}else{
						intent.setClass(Tikainfo.this, Special.class); 
					}
					Bundle bundleSimple = new Bundle();
					bundleSimple.putString("pussid", pussid);
					// The target always receives action 1, whatever action this screen received.
					bundleSimple.putInt("action", 1);
					bundleSimple.putInt("pageID", i);
					bundleSimple.putInt("recLen", recLen);
                    bundleSimple.putIntArray("dtk", dtk);
					intent.putExtras(bundleSimple);
					startActivity(intent);
					Tikainfo.this.finish();
				}
			});
		}		
		
		layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                	// 设置Toast提示内容
    				Toast.makeText(getApplicationContext(), "提示：点击窗口外部关闭窗口！", Toast.LENGTH_SHORT).show();
            }
		});
		
	}
	
	boolean equal(String s1,String s2){
        return (s1==null&&s2==null)||(s1!=null&&s1.equals(s2));
    }
	
	// 触屏事件
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// Touches that reach the activity, ones no child view consumed, close the card; the
		// layout's own click listener catches taps on the card and shows a hint instead.
		finish();
		return true;	
	}
	// 按键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 重写Actiity按下快捷键事件，效果同onTouchEvent；
		if(keyCode==KeyEvent.KEYCODE_BACK){
    		finish();
    	}
		return false;
	}
}
