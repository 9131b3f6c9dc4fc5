/*
 * Sends a password-reset request for an entered e-mail address and reports the server's answer.
 * The confirm button checks the field, shows a progress dialog and starts a worker thread that
 * posts a JSON body holding the address. The thread passes the reply, or an empty message on any
 * failure, to a Handler made on the UI thread. The Handler lets App.failed stop early; otherwise
 * it parses errno, shows a toast for known error codes, and on errno 0 returns to LoginMain. A
 * UserDbAdapter is opened in onCreate and closed in onDestroy.
 */
package com.renrania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrania.login.LoginMain;
import com.renrania.login.UserDbAdapter;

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

public class FindPwdActivity extends Activity {
	/**
	 * Set just before the worker starts and dismissed by the handler, so it spans one request.
	 */
	private ProgressDialog progressDialog;
	
	private Handler myHandler;
	/**
	 * Holds the last errno read from a reply; because it is a field, it keeps the value from an
	 * earlier reply if parsing throws.
	 */
	private String errno;
	
	/**
	 * Copied from the text field on click; the worker thread reads this field, not the view.
	 */
	private String username;
	private EditText mUserText;
	private UserDbAdapter mDbHelper;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.findpwd);
        
        getWindow().setFeatureInt(
                Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
                TextView titlecontext = (TextView) this.findViewById(R.id.titletext);
                titlecontext.setText("忘记密码");
                		
                ImageView settingbtn=(ImageView)this.findViewById(R.id.settingBtn);
                settingbtn.setVisibility(View.INVISIBLE);
                
                Button backbtn=(Button)this.findViewById(R.id.menu);
        		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
        		backbtn.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        				Intent intent = new Intent(FindPwdActivity.this,LoginMain.class);
        				startActivity(intent);
        				FindPwdActivity.this.finish();
        			}
        		});
        		
        		// Opened here and kept open until onDestroy.
        		mDbHelper = new UserDbAdapter(this);
                mDbHelper.open();
                getSharedPreferences("passwordFile", Activity.MODE_PRIVATE);
                mUserText = (EditText) findViewById(R.id.useremail);
                
                Button confirmButton = (Button) findViewById(R.id.userpost);
                
                // Created on the UI thread, so handleMessage runs there and may show toasts and
                // touch the dialog even though the messages come from the worker.
                myHandler = new Handler(){

	        		@Override
	        		public void handleMessage(Message msg) {
	        			// When App.failed returns true, the handler returns before parsing and
	        			// before the dismiss call below.
	        			if (App.failed(FindPwdActivity.this, msg, progressDialog)) {
	        				return;
	        			}
	        			try{
	        				JSONObject userInfo = new JSONObject((String)msg.obj);
	        			
	        				Log.i("详细数据", "regest"+msg.obj);
	        									
	        				// optString with a default gives an empty string when the reply has no
	        				// errno, so no code below matches.
	        				errno = userInfo.optString("errno", "");
    	
    						if(errno.equals("561"))
    						{
    							Toast.makeText(FindPwdActivity.this, "无此用户", Toast.LENGTH_SHORT).show();
    						}
    						if(errno.equals("562"))
    						{
    							Toast.makeText(FindPwdActivity.this, "用户已过期",Toast.LENGTH_SHORT).show();
    						}
    						if(errno.equals("562"))
    						{
    							Toast.makeText(FindPwdActivity.this, "查询错误", Toast.LENGTH_SHORT).show();
    						}
	        			}catch(JSONException e){
	        				e.printStackTrace();
	        			}
	        			
	        			// Checked outside the try, so it uses whatever errno holds. With "0" the
	        			// user is sent to LoginMain and this screen finishes, and the dismiss
	        			// below still runs.
	        			if("0".equals(errno))
						{
							
						
							Toast.makeText(FindPwdActivity.this, "密码链接已发送至您的邮箱，请登录邮箱修改密码。", Toast.LENGTH_SHORT).show();
							
							Intent intent = new Intent();
	                		intent.setClass(FindPwdActivity.this,LoginMain.class);
	                        startActivity(intent);
	                        FindPwdActivity.this.finish();
						}
	        			
	        			progressDialog.dismiss();
	        			super.handleMessage(msg);
	        		}
	        	};
	        	
	    		
                confirmButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {

		        					        
								
							
			        			// getText().toString() gives an empty string, not null, for a
			        			// blank field, so the empty test is what stops the request; a
			        			// field holding only spaces still passes.
			        			username = mUserText.getText().toString();
								if (username==null||username.equalsIgnoreCase(""))
								{			
									Toast.makeText(FindPwdActivity.this, getString(R.string.noEmail), Toast.LENGTH_SHORT).show();

								}
								else{
										
									progressDialog = ProgressDialog.show(FindPwdActivity.this, "请稍等...", "信息提交中..", true);
										
									// Network work runs off the UI thread, and its only way back
									// is myHandler.
									new Thread() {
										public void run(){
											  
											try{

												String httpUrl = "http://www.exam-app.example/phone/forget_passwd.html";

												HttpPost httpRequest =new HttpPost(httpUrl);

												// The body is the JSON text {"email": username},
												// sent as a StringEntity with no content type set
												// here.
												JSONObject param = new JSONObject();
												param.put("email", username);
												
												HttpEntity httpentity = new StringEntity(param.toString());
												httpRequest.setEntity(httpentity);

												HttpClient httpclient = new DefaultHttpClient();  

												HttpResponse httpResponse = httpclient.execute(httpRequest);
												String TAG = "FindPwd"; 
												// A 200 reply reaches the handler with the body
												// passed unparsed as msg.obj. Other codes and
												// failures send a message without obj.
												if(httpResponse.getStatusLine().getStatusCode()==200){

													String strResult = EntityUtils.toString(httpResponse.getEntity());	
													
													Log.i("注册返回数据", TAG+strResult);
									            	Message message = new Message();
									            	message.obj = strResult;	     
									            	myHandler.sendMessage(message);	
												}
												else {
													Log.i(TAG, "请求错误!"); 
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

	/**
	 * Closes the database helper opened in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mDbHelper.closeclose();
	}
}
