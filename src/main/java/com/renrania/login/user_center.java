/*
 * User center that shows the signed-in name and exam target and starts six screens, one per
 * button. onCreate wires each button once through open. onResume reads the "setting" preferences
 * every time the screen comes back, so a target picked in TagetChange shows on return. The
 * title-bar back button and the hardware Back key both call goHome, which starts MainActivity and
 * finishes this screen.
 */
package com.renrania.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.renrania.BookmarkActivity;
import com.renrania.Growup;
import com.renrania.MainActivity;
import com.renrania.R;
import com.renrania.Setting;
import com.renrania.TagetChange;
import com.renrania.WrongActivity;
import com.renrania.WrongList;

/**
 * User center: the user's name and exam target, and the way to the books, growth, settings and
 * the target choice.
 */
public class user_center extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.user_center);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText(R.string.UserCenter);
		findViewById(R.id.settingBtn).setVisibility(View.INVISIBLE);
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goHome();
			}
		});

		open(R.id.ctjbtn, WrongActivity.class);
		open(R.id.scjbtn, WrongList.class);
		open(R.id.sqjbtn, BookmarkActivity.class);
		open(R.id.wdczbtn, Growup.class);
		open(R.id.szbtn, Setting.class);
		open(R.id.TargetChange, TagetChange.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 昵称优先，没有则显示邮箱
		SharedPreferences setting = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		// The nickname comes first, with userName as the fallback. If both are missing, the label
		// is set to an empty string.
		String name = setting.getString("nickname", "");
		if (name.equals("")) {
			name = setting.getString("userName", "");
		}
		((TextView) findViewById(R.id.usernameView)).setText(name);
		((TextView) findViewById(R.id.TargetText)).setText(setting.getString("target", ""));
	}

	/**
	 * Each button starts its screen with no extras. The class is final so the listener can capture
	 * it.
	 */
	private void open(int button, final Class<?> screen) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(user_center.this, screen));
			}
		});
	}

	/**
	 * Starts MainActivity explicitly instead of only finishing, so home is shown whatever screen
	 * opened the center.
	 */
	private void goHome() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does the same as the title-bar button. The method never calls super.onKeyDown and
		// returns false for every key, Back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goHome();
		}
		return false;
	}
}
