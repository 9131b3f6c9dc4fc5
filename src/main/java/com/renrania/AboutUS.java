/*
 * Shows a static about screen under the shared custom title bar: it sets the title text, hides the
 * settings icon, and turns the left title button into a back button that opens MainActivity and
 * closes this screen.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutUS extends Activity{
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView; after that,
		// setFeatureInt swaps in the titlebar layout, whose views are then looked up by id.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		this.setContentView(R.layout. about_us);
		this.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		TextView titlecontext = (TextView) this.findViewById(R.id.titletext);
		titlecontext.setText("关于我们");
		
Button backbtn=(Button)this.findViewById(R.id.menu);
		
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		
		ImageView settingbtn=(ImageView)this.findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		backbtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(AboutUS.this,MainActivity.class);
				startActivity(intent);
				AboutUS.this.finish();
			}
		});
	}
}
