/*
 * Lets the user type feedback and submit it to a server. The submit button first checks
 * connectivity with isConnect, then shows a progress dialog and starts a worker thread that posts
 * the text as a JSON body. The worker hands the outcome to myHandler on the main thread, which
 * parses the reply and, when its status field is "success", shows a thank-you toast and closes the
 * screen. progressDialog is assigned in the click handler before the thread starts because the
 * handler dismisses it. The back button opens Setting.
 */
package com.renrania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class UserReply extends Activity{
	Handler myHandler;
	/**
	 * Set on the worker thread from the text box just before the request is built.
	 */
	String Stringreply;
	EditText replytext;
	String status,data;
	private ProgressDialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 
		setContentView(R.layout.user_reply);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar); 
		TextView title = (TextView)this.findViewById(R.id.titletext);
		title.setText("用户反馈");
		ImageView settingbtn = (ImageView) this.findViewById(R.id.settingBtn);
		//设置“设置”按钮为不可见
		settingbtn.setVisibility(View.INVISIBLE);
		Button backbtn = (Button)this.findViewById(R.id.menu);
		//设置menu为返回键设置回退图片
		backbtn.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.back));
		//返回按钮监听函数
		backbtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserReply.this,Setting.class);
				startActivity(intent);
				// Finishing removes the feedback screen, so Back from Setting does not return to
				// it.
				UserReply.this.finish();
			}
		});
		// Runs on the main thread. It receives the raw response body from the worker thread for an
		// HTTP 200 reply, and a message without obj for any other reply or a failure.
		myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// When App.failed returns true, which also receives progressDialog, the handler
				// stops before parsing msg.obj.
				if (App.failed(UserReply.this, msg, progressDialog)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					// optString with a "" default turns a missing field into an empty string
					// instead of throwing, so only an exact "success" value counts as success.
					status = jsonObject.optString("status", "");
					data = jsonObject.optString("data", "");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Calling equals on the literal also copes with status still being null if the
				// very first reply failed to parse.
				if("success".equals(status)){
					Toast.makeText(UserReply.this, "提交成功,感谢您的宝贵意见!", Toast.LENGTH_SHORT).show();
					UserReply.this.finish();
				}
				// Runs on both paths, so the dialog is dismissed even after finish() on success.
				progressDialog.dismiss();
				super.handleMessage(msg);
			}
		};
		//提交按钮监听函数
		Button userpost = (Button)findViewById(R.id.userpost);
		userpost.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checked before the dialog is shown, so no request thread starts while offline.
				if (!isConnect(UserReply.this)) {
					Toast.makeText(UserReply.this, "网络连接失败，请确认网络状态后重试！", Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = ProgressDialog.show(UserReply.this, "请稍等...",
							"数据提交中...", true);
					new Thread() {
						@Override
						public void run() {
							// The view lookup and text read run on the worker thread, at the
							// moment the request is sent.
							replytext = (EditText)findViewById(R.id.replytext);
							Stringreply = replytext.getText().toString();
							try{
								String httpUrl = "http://ask.edu-site.example/ask/feedback/publish/auth-YOUR_AUTH_TOKEN";
								HttpPost httpRequest =new HttpPost(httpUrl);
								JSONObject param = new JSONObject();
								// Typing "hello" gives a body such as
								// {"question_content":"hello","topics":"android"}.
								param.put("question_content", Stringreply);
								param.put("topics", "android");

								// The UTF-8 charset makes non-ASCII feedback text go out as UTF-8
								// bytes.
								HttpEntity httpentity = new StringEntity(param.toString(),"UTF-8");
								httpRequest.setEntity(httpentity);

								HttpClient httpclient = new DefaultHttpClient();
								HttpResponse httpResponse =httpclient.execute(httpRequest);
								// Only a 200 reply has its body read. Any other code, such as 500,
								// and every exception below send an empty message with what 0 and
								// no obj.
								if(httpResponse.getStatusLine().getStatusCode()==200){
									String strResult=EntityUtils.toString(httpResponse.getEntity());
									Log.i("返回数据","返回数据"+strResult);
									Message message = new Message();
									message.obj = strResult;
									myHandler.sendMessage(message);
								} else {
									myHandler.sendEmptyMessage(0);
								}
							}catch(ClientProtocolException e){myHandler.sendEmptyMessage(0);}
							catch(IOException e){myHandler.sendEmptyMessage(0);}
							catch(Exception e){myHandler.sendEmptyMessage(0);}
						}
					}.start();
				}
			}
		});
	}
	/**判断网络连接**/ 
	public static boolean isConnect(Context context) { 
		// Any exception from the service lookup is logged, and the method falls through to return
		// false.
		try { 
		ConnectivityManager connectivity = (ConnectivityManager) context 
		.getSystemService(Activity.CONNECTIVITY_SERVICE); 

		if (connectivity != null) { 
		NetworkInfo info = connectivity.getActiveNetworkInfo(); 
		// Both isConnected and the CONNECTED state must hold. A missing manager or no active
		// network also yields false.
		if (info != null && info.isConnected()) { 
		if (info.getState() == NetworkInfo.State.CONNECTED) { 
		return true; 
		} 
		} 
		} 
		} catch (Exception e) { 
		Log.v("error", e.toString()); 
		} 
		return false; 
		}
}
