/*
 * First of three question screens, which run asl1 → asl2 → asl3 → TagetChange. Each of the three
 * checkboxes saves its own answer text under "examNum" in the "setting" preferences, then opens
 * asl2Activity and finishes this screen.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class asl1Activity extends Activity {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ask1);
		// 自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) this.findViewById(R.id.titletext);
		title.setText("问题");
		Button backbtn = (Button)this.findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		ImageView settingbtn = (ImageView)this.findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		// The back button is hidden as well, so picking an option is the only way forward.
		backbtn.setVisibility(View.INVISIBLE);
		
		CheckBox askA1 =(CheckBox)findViewById(R.id.askA1);
		askA1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			// The checked state in arg1 is ignored, so any change to the box counts as choosing
			// this answer.
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// The preferences and editor are fetched again on each choice. The shared fields
				// only hold them for this call.
				sharedPreferences = getSharedPreferences("setting", asl1Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.putString("examNum", "没有");
				// commit writes synchronously, so the value is stored before the next screen
				// starts.
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(asl1Activity.this,asl2Activity.class);
				startActivity(intent);
				// Finishing removes this screen from the back stack, so going back from asl2 does
				// not return here.
				asl1Activity.this.finish();
				
			}
		});
		
		CheckBox askA2 =(CheckBox)findViewById(R.id.askA2);
		askA2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				sharedPreferences = getSharedPreferences("setting", asl1Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				// Each checkbox writes a different value to the same key, so only the last choice
				// made is kept.
				editor.putString("examNum", "1次");
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(asl1Activity.this,asl2Activity.class);
				startActivity(intent);
				asl1Activity.this.finish();
			}
		});
		
		CheckBox askA3 =(CheckBox)findViewById(R.id.askA3);
		askA3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				sharedPreferences = getSharedPreferences("setting", asl1Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.putString("examNum", "2次或2次以上");
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(asl1Activity.this,asl2Activity.class);
				startActivity(intent);	
				asl1Activity.this.finish();
				
			}
		});
	}
}
