/*
 * Lets the user view and replace the nickname kept under "nickname" in the private "setting"
 * preferences. The stored value is shown as the field's hint, and the save button writes the typed
 * text back, or the old value when nothing was typed, then closes the screen.
 */
package com.renrania.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrania.R;

public class ChangeNick extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView, or the window
		// rejects the request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.changenick);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("昵  称");
		
		ImageView settingbtn = (ImageView) findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		Button btn1 = (Button) findViewById(R.id.menu);
		btn1.setBackgroundResource(R.drawable.back);

		btn1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ChangeNick.this.finish();
			}
		});
		final EditText nicktext = (EditText) findViewById(R.id.nicktext);
		SharedPreferences sharedPreferences = getSharedPreferences("setting",
				Context.MODE_PRIVATE);
		String nickname=sharedPreferences.getString("nickname", "");
		// Used as a hint only, so the field starts empty and saving without typing falls back to
		// this stored value.
		nicktext.setHint(nickname);
		Button nicksave = (Button) findViewById(R.id.nicksave);
		nicksave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = nicktext.getText().toString();
				// 未输入新昵称时保留原昵称
				if (name.equals("")) {
					name = nickname;
				}
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"setting", Activity.MODE_PRIVATE);
				// 实例化SharedPreferences.Editor对象
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// 用putString的方法保存数据
				editor.putString("nickname", name);
				// 提交当前数据
				editor.commit();
				ChangeNick.this.finish();
			}
		});
	}
}
