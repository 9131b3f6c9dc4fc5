/*
 * Second question screen, which stores the user's answer under "examHelp" in the "setting"
 * preferences. The answer is one of two fixed strings chosen by checkbox, or free text sent with
 * the post button. Every path commits, opens asl3Activity and finishes this screen.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class asl2Activity extends Activity {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	EditText askBtext;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ask2);
		// 自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) this.findViewById(R.id.titletext);
		title.setText("问题");
		Button backbtn = (Button)this.findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		ImageView settingbtn = (ImageView)this.findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		// With back hidden, one of the three actions below is the only way on.
		backbtn.setVisibility(View.INVISIBLE);
		
		CheckBox askB1 =(CheckBox)findViewById(R.id.askB1);
		askB1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			// The checked state is ignored, so any change selects this answer.
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				sharedPreferences = getSharedPreferences("setting", asl2Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				// All three actions write the same key, so whichever runs last decides the stored
				// value.
				editor.putString("examHelp", "联系做题");
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(asl2Activity.this,asl3Activity.class);
				startActivity(intent);
				asl2Activity.this.finish();
				
			}
		});
		
		CheckBox askB2 =(CheckBox)findViewById(R.id.askB2);
		askB2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				sharedPreferences = getSharedPreferences("setting", asl2Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.putString("examHelp", "考点资料");
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(asl2Activity.this,asl3Activity.class);
				startActivity(intent);
				asl2Activity.this.finish();
			}
		});
		
		askBtext= (EditText)findViewById(R.id.askBtext);
		Button postaskB =(Button)findViewById(R.id.postaskB);
		postaskB.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The text is read only when the button is pressed, and it is stored as typed with
				// no length or empty check.
				String askBtextStr=askBtext.getText().toString();
				sharedPreferences = getSharedPreferences("setting", asl2Activity.MODE_PRIVATE);
				editor = sharedPreferences.edit();
				editor.putString("examHelp", askBtextStr);
				editor.commit();
				Intent intent = new Intent();
				intent.setClass(asl2Activity.this,asl3Activity.class);
				startActivity(intent);	
				// Finishing keeps this screen off the back stack once an answer is saved.
				asl2Activity.this.finish();
				
			}
		});
	}
}
