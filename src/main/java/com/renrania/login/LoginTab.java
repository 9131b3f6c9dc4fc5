/*
 * Registration screen that checks its three fields, posts the email and both passwords, and reacts
 * to the reply's errno. The click listener stores username and password in fields, shows a
 * progress dialog and calls LoginMain.post with myHandler. The handler runs later with the reply
 * and reads those same fields. On errno "0" it calls LoginMain.signedIn with the returned uid,
 * starts asl1Activity and finishes, so Back cannot return here.
 */
package com.renrania.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renrania.App;
import com.renrania.R;
import com.renrania.asl1Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration. The backend creates the account; the new user is then signed in as after a login
 * and the survey starts.
 */
public class LoginTab extends Activity {
	private EditText mUserText;
	private EditText mPasswordText;
	private EditText mConPasswordText;
	/**
	 * Created only by the register click, right before the post. The handler runs only after a
	 * post, so the dialog exists by the time the handler dismisses it.
	 */
	private ProgressDialog progressDialog;
	private Handler myHandler;
	/**
	 * These are fields rather than locals because the handler runs after the click returns and
	 * needs the typed values for LoginMain.signedIn. They hold what was typed at the most recent
	 * click.
	 */
	String username;
	String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText(R.string.regtxt);
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.settingBtn).setVisibility(View.INVISIBLE);

		mUserText = (EditText) findViewById(R.id.realname);
		mPasswordText = (EditText) findViewById(R.id.password);
		mConPasswordText = (EditText) findViewById(R.id.conpasswordET);

		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// App.failed receives the message and the dialog first. When it returns true, the
				// handler returns at once and does not reach the dismiss call at the end.
				if (App.failed(LoginTab.this, msg, progressDialog)) {
					return;
				}
				try {
					JSONObject userInfo = new JSONObject((String) msg.obj);
					// A missing errno becomes "", which matches no branch. Any other unmatched
					// code, like "", leaves the screen as it is, apart from the dialog being
					// dismissed.
					String errno = userInfo.optString("errno", "");
					if (errno.equals("305")) {
						Toast.makeText(LoginTab.this, getString(R.string.userregisted), Toast.LENGTH_SHORT).show();
					} else if (errno.equals("303")) {
						Toast.makeText(LoginTab.this, getString(R.string.twopwd), Toast.LENGTH_SHORT).show();
					} else if (errno.equals("0")) {
						// The third argument is the uid from the reply; the credentials are the
						// ones stored by the click.
						LoginMain.signedIn(LoginTab.this, userInfo.getInt("uid"), username, password, 1);
						Toast.makeText(LoginTab.this, getString(R.string.regsuccess), Toast.LENGTH_SHORT).show();
						startActivity(new Intent(LoginTab.this, asl1Activity.class));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
				super.handleMessage(msg);
			}
		};

		Button regBT = (Button) findViewById(R.id.regBT);
		regBT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				username = mUserText.getText().toString();
				password = mPasswordText.getText().toString();
				String conPassword = mConPasswordText.getText().toString();
				// The checks run in order and neither sends a request: empty fields first, then
				// the match. The match is case-sensitive, so "secret" against "secreT" fails and
				// shows the same twopwd toast as errno "303".
				if (username.equals("") || password.equals("") || conPassword.equals("")) {
					Toast.makeText(LoginTab.this, getString(R.string.noNamePwd), Toast.LENGTH_SHORT).show();
				} else if (!password.equals(conPassword)) {
					Toast.makeText(LoginTab.this, getString(R.string.twopwd), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = ProgressDialog.show(LoginTab.this, "请稍等...", "注册中...", true);
					try {
						JSONObject param = new JSONObject();
						// The backend receives the user name under the key "email".
						param.put("email", username);
						param.put("password", password);
						param.put("password_confirm", conPassword);
						LoginMain.post("http://www.exam-app.example/phone/register.html", param, myHandler);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		Button canBT = (Button) findViewById(R.id.canBT);
		canBT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
