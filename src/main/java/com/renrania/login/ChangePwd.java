/*
 * Collects the old password and a new password typed twice, posts them as JSON to a remote
 * change-password page on a background thread, and reports the result on the UI thread. The click
 * listener copies the inputs into fields, shows a progress dialog and starts the thread. The
 * thread passes the response body, or an empty message on any failure, to myHandler. The handler
 * turns the reply's "errno" into a toast and, when it is "1", saves the new password into the
 * local users table through UserDbAdapter and opens Setting.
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
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrania.App;
import com.renrania.R;
import com.renrania.Setting;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwd extends Activity {
	/**
	 * Opened in onCreate and closed in onDestroy; written to only after the server confirms the
	 * change.
	 */
	private UserDbAdapter mDbHelper;
	private EditText mOldpwd;
	private EditText mNewpwd;
	private EditText mRepwd;
	private SharedPreferences sharedPreferences;
	private ProgressDialog progressDialog;
	/**
	 * Read from the "setting" preferences in onCreate; the defaults are 0 for the id and "0" for
	 * the name when nothing is stored.
	 */
	int userID;
	String username;
	/**
	 * Set by the click listener and read later by the request thread; password is also read by the
	 * handler to update the local copy.
	 */
	String Oldpwd;
	String password;
	String conPassword;
	/**
	 * Server result code from the last parsed reply: "1" means success, and "301" to "304" each
	 * select an error toast.
	 */
	String errno;
	/**
	 * Created in onCreate on the main thread, so handleMessage runs there even though messages
	 * come from the request thread.
	 */
	Handler myHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.changepassword);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("密码修改");
		ImageView settingbtn = (ImageView) findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ChangePwd.this, Setting.class);
				startActivity(intent);
			}
		});
		mDbHelper = new UserDbAdapter(this);
		mDbHelper.open();
		// 密码隐藏
		mOldpwd = (EditText) findViewById(R.id.oldpwd);
		mOldpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mNewpwd = (EditText) findViewById(R.id.newpwd);
		mNewpwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		mRepwd = (EditText) findViewById(R.id.repwd);
		mRepwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		
		// 获取用户userID、用户name
		sharedPreferences = getSharedPreferences("setting", Context.MODE_PRIVATE);
		userID = sharedPreferences.getInt("userID", 0);
		username = sharedPreferences.getString("userName", "0");
		Log.i("用户数据", "userid：" + Integer.toString(userID) + "username:"
				+ username);
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Returns before any JSON parsing whenever App.failed reports true for this
				// message; the progress dialog is passed to it.
				if (App.failed(ChangePwd.this, msg, progressDialog)) {
					return;
				}
				// 获取返回的json数据
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject((String) msg.obj);
					Log.i("详细数据", "regest" + msg.obj);
					// A reply without "errno" gives "", which matches none of the codes below, so
					// only the dialog is dismissed.
					errno = jsonObject.optString("errno", "");
					if (errno.equals("301"))
						Toast.makeText(ChangePwd.this, "提交错误", Toast.LENGTH_SHORT)
								.show();
					if (errno.equals("302"))
						Toast.makeText(ChangePwd.this, "密码错误", Toast.LENGTH_SHORT)
								.show();
					if (errno.equals("303"))
						Toast.makeText(ChangePwd.this, "输入错误", Toast.LENGTH_SHORT)
								.show();
					if (errno.equals("304"))
						Toast.makeText(ChangePwd.this, "无此用户", Toast.LENGTH_SHORT)
								.show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 密码修改成功
				if ("1".equals(errno)) {
					// The local row is matched on the email column, which holds the stored user
					// name; if no row matches, nothing changes.
					mDbHelper.editPWD(username, password);
					Toast.makeText(ChangePwd.this, "密码修改成功!", Toast.LENGTH_SHORT)
							.show();
					Intent intent = new Intent(ChangePwd.this, Setting.class);
					startActivity(intent);
					finish();
				}
				// Dismisses the dialog for every reply that gets past App.failed, including the
				// success path after finish().
				progressDialog.dismiss();
				super.handleMessage(msg);
			}
		};

		Button confirmButton = (Button) findViewById(R.id.pwdsave);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Oldpwd = mOldpwd.getText().toString();
				password = mNewpwd.getText().toString();
				conPassword = mRepwd.getText().toString();
				// Only the new password and its confirmation are required here; an empty old
				// password is sent as it is.
				if (password == null || password.equalsIgnoreCase("")
						|| conPassword == null
						|| conPassword.equalsIgnoreCase("")) {
					Toast.makeText(ChangePwd.this,
							getString(R.string.noNamePwd), Toast.LENGTH_SHORT)
							.show();
				} else {
					if (!password.equals(conPassword))
						Toast.makeText(ChangePwd.this,
								getString(R.string.twopwd), Toast.LENGTH_SHORT)
								.show();
					else {
					// Shown before the thread starts, so the handler always has a dialog to
					// dismiss when the reply arrives.
					progressDialog = ProgressDialog.show(ChangePwd.this, "请稍等...", "信息提交中...", true);

					new Thread() {
						@Override
						public void run() {
							try {
								String httpUrl = "http://www.learning-site.example/phone/change_pwd.html";
								HttpPost httpRequest = new HttpPost(httpUrl);
								JSONObject param = new JSONObject();
								// For uid 12 with passwords "a", "b", "b" the body is
								// {"uid":12,"old_password":"a","password":"b","password_confirm":"b"},
								// although the key order can vary.
								param.put("uid", userID);
								param.put("old_password", Oldpwd);
								param.put("password", password);
								param.put("password_confirm", conPassword);
								HttpEntity httpentity = new StringEntity(param
										.toString());
								httpRequest.setEntity(httpentity);
								HttpClient httpclient = new DefaultHttpClient();

								HttpResponse httpResponse = httpclient
										.execute(httpRequest);
								String TAG = "Register";
								// Only a 200 reply's body is forwarded; any other status sends an
								// empty message with what 0 and no obj.
								if (httpResponse.getStatusLine()
										.getStatusCode() == 200) {
									String strResult = EntityUtils
											.toString(httpResponse
													.getEntity());
									Log.i("注册返回数据", "register" + strResult);

									Message message = new Message();
									message.obj = strResult;
									myHandler.sendMessage(message);
								} else {
									Log.i(TAG, "请求错误!");
									myHandler.sendEmptyMessage(0);
								}

							} catch (ClientProtocolException e) {
								// Every exception, network or JSON, becomes the same empty
								// message, so the handler still runs and can clear the dialog.
								myHandler.sendEmptyMessage(0);
							} catch (IOException e) {
								myHandler.sendEmptyMessage(0);
							} catch (Exception e) {
								myHandler.sendEmptyMessage(0);
							}
						}
					}.start();
					}
				}

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened in onCreate; the adapter cannot be used after this.
		mDbHelper.closeclose();
	}
}
