/*
 * Shows the learner's answer accuracy overall and for five question categories, each read from
 * questionAdapter counts when the screen is created. Each percentage is correct answers over all
 * answers, rounded to two decimals, or 0% when nothing is counted. Tapping a category button opens
 * Special for that cid at pageID 0 and finishes this screen. The title back button goes to
 * MainActivity, while the Back key goes to user_center.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrania.adapter.questionAdapter;
import com.renrania.login.user_center;

import java.text.DecimalFormat;

public class Growup extends Activity{
	/**
	 * Used only inside onCreate for counting and closed at its end; the click listeners never
	 * touch it.
	 */
	private questionAdapter mgr;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout.growup);
		this.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);	
		TextView title = (TextView) this.findViewById(R.id.titletext);
		title.setText("我的成长");
		Button backbtn=(Button)this.findViewById(R.id.menu);
		
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Growup.this,MainActivity.class);
				startActivity(intent);
				Growup.this.finish();
			}
		});
		
		ImageView settingbtn=(ImageView)this.findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		
		mgr = new questionAdapter(this);
		// findCorrect and findAll give the two counts behind the overall figure.
		int CorrectNum = mgr.findCorrect();
		int allNum = mgr.findAll();
		
		TextView zhengque = (TextView)findViewById(R.id.zhengque);
		float accur;
		// A zero total would divide by zero and give NaN or infinity in float arithmetic, so that
		// case is shown as a flat 0% instead.
		if(allNum != 0){
			// Rounds to two decimals. For example, 7 of 9 gives 77.777… × 100 = 7777.78, rounded to
			// 7778, divided by 100 gives 77.78. DecimalFormat drops trailing zeros, so 50 shows as
			// "50%".
			accur = Math.round(CorrectNum * 100f / allNum * 100) / 100.0f;
			// The grouping pattern adds separators only above 999, which a percentage up to 100
			// never reaches, and it shows at most two decimals.
			String saccur = new DecimalFormat("###,###,###.##").format(accur);
			zhengque.setText(saccur + "%");	
		}else
		{
			zhengque.setText("0%");	
		}
		
		// Each category block repeats the same steps with its own number: ClassCorrect and
		// ClassAll for that number, the same rounding and zero guard, and a button whose click
		// starts Special with that number as cid.
		int yyCorrectNum = mgr.ClassCorrect(4);
		int yyAllNum = mgr.ClassAll(4);
		
		Button yyacc = (Button)findViewById(R.id.yyacc);
		
		if(yyAllNum != 0){
			accur = Math.round(yyCorrectNum * 100f / yyAllNum * 100) / 100.0f;
			String saccur = new DecimalFormat("###,###,###.##").format(accur);
			yyacc.setText(saccur + "%");	
		}else
		{
			yyacc.setText("0%");	
		}
		
		yyacc.setOnClickListener(new View.OnClickListener() {						
			
			public void onClick(View v) {
				Intent intent; 
	
				// The cid passed is the same number whose counts this button shows, here 4.
				int cateid  = 4;
		


				intent= new Intent(Growup.this, Special.class);
 				Bundle bundleSimple = new Bundle(); 
				bundleSimple.putInt("cid", cateid);
				bundleSimple.putInt("pageID", 0);
				intent.putExtras(bundleSimple);
				startActivity(intent);
				// Finishing here removes this screen from the back stack, so going back from
				// Special does not return to it.
				Growup.this.finish();
				
			}
		});	
		
		
		// Category 7, shown on zlacc, following the same pattern.
		int zlCorrectNum = mgr.ClassCorrect(7);
		int zlAllNum = mgr.ClassAll(7);
		
		Button zlacc = (Button)findViewById(R.id.zlacc);
		
		if(zlAllNum != 0){
			accur = Math.round(zlCorrectNum * 100f / zlAllNum * 100) / 100.0f;
			String saccur = new DecimalFormat("###,###,###.##").format(accur);
			zlacc.setText(saccur + "%");	
		}else
		{
			zlacc.setText("0%");	
		}

		zlacc.setOnClickListener(new View.OnClickListener() {						
			
			public void onClick(View v) {
				Intent intent; 
	
				int cateid  = 7;
		
				intent= new Intent(Growup.this, Special.class);
				Bundle bundleSimple = new Bundle(); 
				bundleSimple.putInt("cid", cateid);
				bundleSimple.putInt("pageID", 0);
				intent.putExtras(bundleSimple);
				startActivity(intent);
				Growup.this.finish();
				
			}
		});	
		
		// Category 8, shown on csacc.
		int csCorrectNum = mgr.ClassCorrect(8);
		int csAllNum = mgr.ClassAll(8);
		
		Button csacc = (Button) findViewById(R.id.csacc);
		
		if(csAllNum != 0){
			accur = Math.round(csCorrectNum * 100f / csAllNum * 100) / 100.0f;
			String saccur = new DecimalFormat("###,###,###.##").format(accur);
			csacc.setText(saccur + "%");	
		}else
		{
			csacc.setText("0%");	
		}
		csacc.setOnClickListener(new View.OnClickListener() {					
			
			public void onClick(View v) {
				Intent intent; 
	
				int cateid  = 8;
		

				intent= new Intent(Growup.this, Special.class);
				Bundle bundleSimple = new Bundle(); 
				bundleSimple.putInt("cid", cateid);
				bundleSimple.putInt("pageID", 0);
				intent.putExtras(bundleSimple);
				startActivity(intent);
				Growup.this.finish();
				
			}
		});
		
		// Category 6, shown on pdacc.
		int pdCorrectNum = mgr.ClassCorrect(6);
		int pdAllNum = mgr.ClassAll(6);
		
		Button pdacc = (Button) findViewById(R.id.pdacc);
		
		if(pdAllNum != 0){
			accur = Math.round(pdCorrectNum * 100f / pdAllNum * 100) / 100.0f;
			String saccur = new DecimalFormat("###,###,###.##").format(accur);
			pdacc.setText(saccur + "%");	
		}else
		{
			pdacc.setText("0%");	
		}
		pdacc.setOnClickListener(new View.OnClickListener() {						
			
			public void onClick(View v) {
				Intent intent; 
	
				int cateid  = 6;
		

				intent= new Intent(Growup.this, Special.class);
				Bundle bundleSimple = new Bundle(); 
				bundleSimple.putInt("cid", cateid);
				bundleSimple.putInt("pageID", 0);
				intent.putExtras(bundleSimple);
				startActivity(intent);
				Growup.this.finish();
				
			}
		});
		
		// Category 5, shown on slacc. The same rounding holds: 1 of 3 correct gives 33.333… × 100
		// = 3333.33, rounded to 3333, divided by 100 gives 33.33%.
		int slCorrectNum = mgr.ClassCorrect(5);
		int slAllNum = mgr.ClassAll(5);
		
		Button slacc = (Button) findViewById(R.id.slacc);
		
		if(slAllNum != 0){
			accur = Math.round(slCorrectNum * 100f / slAllNum * 100) / 100.0f;
			String saccur = new DecimalFormat("###,###,###.##").format(accur);
			slacc.setText(saccur + "%");	
		}else
		{
			slacc.setText("0%");	
		}
		slacc.setOnClickListener(new View.OnClickListener() {						
			
			public void onClick(View v) {
				Intent intent; 
	
				int cateid  = 5;
		

				intent= new Intent(Growup.this, Special.class);
				Bundle bundleSimple = new Bundle(); 
				bundleSimple.putInt("cid", cateid);
				bundleSimple.putInt("pageID", 0);
				intent.putExtras(bundleSimple);
				startActivity(intent);
				Growup.this.finish();
				
			}
		});
		

		
		// All counts have been read by this point, so the helper can close before the screen is
		// shown.
		mgr.closeDB();
		
	}
	
	/**
	 * Back opens user_center, not MainActivity as the title button does, and finishes this screen;
	 * false is returned for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        if (keyCode == KeyEvent.KEYCODE_BACK)  
        {  

        	Intent intent = new Intent(Growup.this,user_center.class);
			startActivity(intent);
			Growup.this.finish();
        }  
		return false;  
    }
	
}
