/*
 * Last question screen. It stores nothing, and its post button opens TagetChange and finishes this
 * screen.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class asl3Activity extends Activity {
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ask3);
		// 自定义标题
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) this.findViewById(R.id.titletext);
		title.setText("问题");
		Button backbtn = (Button)this.findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		ImageView settingbtn = (ImageView)this.findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		// The back and setting buttons are hidden, so the post button is the only way out.
		backbtn.setVisibility(View.INVISIBLE);
		Button postaskC =(Button)findViewById(R.id.postaskC);
		postaskC.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(asl3Activity.this,TagetChange.class);
				startActivity(intent);	
				// Finishing removes this screen from the back stack.
				asl3Activity.this.finish();
				
			}
		});
		
	}
}
