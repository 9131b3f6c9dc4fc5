/*
 * Shows the account settings screen: each entry opens another screen, the logout button clears the
 * login through the user database and returns to the login screen, and the nickname row is
 * refreshed from stored preferences whenever the screen comes back into view. The database helper
 * is opened in onCreate and closed in onDestroy, so its use is tied to this activity's lifetime.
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

import com.renrania.login.ChangeNick;
import com.renrania.login.ChangePwd;
import com.renrania.login.LoginMain;
import com.renrania.login.UserDbAdapter;
import com.renrania.login.user_center;

public class Setting extends Activity {
	SharedPreferences sp;
	private UserDbAdapter mDbHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to come before setContentView, and the title layout is
		// installed after it, so that titletext, menu and settingBtn can be found below.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.setting);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("设置");

		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

		ImageView settingbtn = (ImageView) findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);

		// The title-bar back button opens user_center but leaves this screen on the stack, unlike
		// the back key, which also finishes it.
		backbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Setting.this, user_center.class);
				startActivity(intent);
			}
		});

		
		ImageView mailpost = (ImageView) findViewById(R.id.mailpost);
		mailpost.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Setting.this, UserReply.class);
				startActivity(intent);
			}
		});

		TextView aboutview = (TextView) findViewById(R.id.aboutus);
		aboutview.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Setting.this, AboutUS.class);
				startActivity(intent);
			}
		});

		TextView newapp = (TextView) findViewById(R.id.newapp);
		newapp.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Toast.makeText(Setting.this, "当前是最新版本,无需更新。", Toast.LENGTH_LONG).show();
			}
		});
		
		 TextView changepwd = (TextView)findViewById(R.id.changepwd);
		 changepwd.setOnClickListener(new OnClickListener(){
			 @Override
			 public void onClick(View arg0) {
				 Intent intent = new Intent(Setting.this,  ChangePwd.class);
				 startActivity(intent);
			 }
			});
		 
		 TextView ncedit = (TextView)findViewById(R.id.ncedit);
		 ncedit.setOnClickListener(new OnClickListener(){
			 @Override
			 public void onClick(View arg0) {
				 Intent intent = new Intent(Setting.this,  ChangeNick.class);
				 startActivity(intent);
			 }
			});
		 
		 
		 // Opened here and closed in onDestroy; the logout handler below relies on it being open.
		 mDbHelper = new UserDbAdapter(this);
		 mDbHelper.open();

		Button userOUT = (Button) findViewById(R.id.userOUT);
		userOUT.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The login is cleared before the login screen starts, and finish removes this
				// screen so back cannot return to the settings page after logout.
				mDbHelper.loginout();
				Intent intent = new Intent(Setting.this, LoginMain.class);
				startActivity(intent);
				finish();
			}
		});
	}

	protected void onResume() {
		super.onResume();

		
		// Read on every resume rather than once, so a nickname stored while another screen was in
		// front shows on return; with nothing stored the row reads just " >".
		SharedPreferences myPreferences = getSharedPreferences("setting",
				Activity.MODE_PRIVATE); 
		String nickname = myPreferences.getString("nickname", "");
		TextView sex = (TextView) findViewById(R.id.ncedit);
		sex.setText(nickname+" >");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	  if (keyCode == KeyEvent.KEYCODE_BACK) {
    	  Intent intent = new Intent(this,  user_center.class);
          startActivity(intent);
  		finish();
    	  }
    	  // Returning false reports every key, back included, as not handled here.
    	  return false;
    	  }

	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.closeclose();
	}
}
