/*
 * Signs a user in against the backend. The login button checks that both fields are filled, shows
 * a progress dialog and calls post, which sends email and password as JSON from a worker thread
 * and hands the reply to myHandler on the UI thread. The handler reads errno: 561 and 302 each
 * show their own message, while 0 saves or clears the remembered credentials, records the user
 * through signedIn and opens the home screen. signedIn and post are static and take their context
 * or handler as arguments, so they hold no state of this screen.
 */
package com.renrania.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrania.App;
import com.renrania.FindPwdActivity;
import com.renrania.MainActivity;
import com.renrania.R;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. The backend checks email and password; on success the user is stored in the users
 * table with status 1 and the home screen opens.
 */
public class LoginMain extends Activity {
	private EditText mUserText;
	private EditText mPasswordText;
	private CheckBox savePasswordCB;
	/**
	 * Holds the remembered userName and password; the presence of userName alone decides the
	 * prefill and the checked box.
	 */
	private SharedPreferences passwordFile;
	private ProgressDialog progressDialog;
	private Handler myHandler;
	/**
	 * Set on each tap and read later by the handler, so the values saved are those that were sent.
	 */
	String username;
	String password;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.login);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText(R.string.logintxt);
		findViewById(R.id.menu).setVisibility(View.INVISIBLE);
		ImageView settingbtn = (ImageView) findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);

		mUserText = (EditText) findViewById(R.id.userNameAuto);
		mPasswordText = (EditText) findViewById(R.id.passwordET);
		savePasswordCB = (CheckBox) findViewById(R.id.savePasswordCB);
		// 记住的密码
		passwordFile = getSharedPreferences("passwordFile", Activity.MODE_PRIVATE);
		if (passwordFile.contains("userName")) {
			mUserText.setText(passwordFile.getString("userName", ""));
			mPasswordText.setText(passwordFile.getString("password", ""));
			savePasswordCB.setChecked(true);
		}

		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (App.failed(LoginMain.this, msg, progressDialog)) {
					return;
				}
				try {
					JSONObject userInfo = new JSONObject((String) msg.obj);
					// A missing errno gives "", and like any other unknown code it matches no
					// branch, so only the dialog closes.
					String errno = userInfo.optString("errno", "");
					if (errno.equals("561")) {
						Toast.makeText(LoginMain.this, getString(R.string.noUserName), Toast.LENGTH_SHORT).show();
					} else if (errno.equals("302")) {
						Toast.makeText(LoginMain.this, getString(R.string.pwdwrong), Toast.LENGTH_SHORT).show();
					} else if (errno.equals("0")) {
						SharedPreferences.Editor editor = passwordFile.edit();
						// An unchecked box clears the whole file, forgetting any credentials saved
						// before.
						if (savePasswordCB.isChecked()) {
							editor.putString("userName", username).putString("password", password);
						} else {
							editor.clear();
						}
						editor.commit();
						// group_id defaults to 1 when absent; uid has no default, so a reply
						// without it throws, the catch logs it, and no screen opens.
						signedIn(LoginMain.this, userInfo.getInt("uid"), username, password, userInfo.optInt("group_id", 1));
						Toast.makeText(LoginMain.this, getString(R.string.logsuccess), Toast.LENGTH_SHORT).show();
						startActivity(new Intent(LoginMain.this, MainActivity.class));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached for every reply that got past App.failed; on a failed connection
				// App.failed has already dismissed the dialog and the handler returned.
				progressDialog.dismiss();
				super.handleMessage(msg);
			}
		};

		Button logBT = (Button) findViewById(R.id.logBT);
		logBT.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				username = mUserText.getText().toString();
				password = mPasswordText.getText().toString();
				// An empty email or password stops here, before the dialog and the request.
				if (username.equals("") || password.equals("")) {
					Toast.makeText(LoginMain.this, getString(R.string.noNamePwd), Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = ProgressDialog.show(LoginMain.this, "请稍等...", "登录中...", true);
					try {
						JSONObject param = new JSONObject();
						param.put("email", username);
						param.put("password", password);
						post("http://www.exam-app.example/phone/login.html", param, myHandler);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		Button fotgetBtn = (Button) findViewById(R.id.fotgetBtn);
		fotgetBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginMain.this, FindPwdActivity.class));
			}
		});
		Button registBtn = (Button) findViewById(R.id.registBtn);
		registBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(LoginMain.this, LoginTab.class));
			}
		});
	}

	/**
	 * Stores the signed-in user: a row in users with status 1 and its group, and the setting
	 * prefs userID and userName.
	 */
	static void signedIn(Context context, int uid, String email, String password, int groupId) {
		UserDbAdapter mDbHelper = new UserDbAdapter(context);
		mDbHelper.open();
		// A row is created only once per email; later logins update its status and group.
		if (!mDbHelper.userhave(email)) {
			mDbHelper.createUser(uid, email, password, groupId);
		}
		mDbHelper.updatauser(email, 1);
		mDbHelper.updataleve(email, groupId);
		SharedPreferences.Editor editor = context.getSharedPreferences("setting", Activity.MODE_PRIVATE).edit();
		editor.putInt("userID", uid);
		editor.putString("userName", email);
		editor.commit();
	}

	/**
	 * Posts param as JSON text on a worker thread; a 200 reply's body goes to handler as msg.obj,
	 * and a failure as a message without obj.
	 */
	static void post(final String httpUrl, final JSONObject param, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					HttpPost httpRequest = new HttpPost(httpUrl);
					// The JSON text goes as the body, encoded as UTF-8.
					httpRequest.setEntity(new StringEntity(param.toString(), "UTF-8"));
					HttpResponse httpResponse = new DefaultHttpClient().execute(httpRequest);
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						Message message = new Message();
						message.obj = EntityUtils.toString(httpResponse.getEntity());
						handler.sendMessage(message);
					} else {
						Log.i("Login", "请求错误!");
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
					Log.i("Login", "网络错误", e);
					handler.sendEmptyMessage(0);
				}
			}
		}.start();
	}
}
