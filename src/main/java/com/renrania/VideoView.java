/*
 * Plays the video for one exam point. onCreate reads the integer jyid from the launching Intent's
 * extras, shows a progress dialog and fetches a JSON record for that id on a worker thread.
 * myHandler, on the main thread, takes the vid field, sets up the WebView, loads an inline HTML5
 * video element whose source is built from vid, and forces landscape. xWebChromeClient moves the
 * player into the xVideoview container when the page asks for full-screen and removes it when that
 * ends, tracking it in xCustomView. The back key first leaves full-screen and closes the screen
 * only when not in it. The volume keys drive the music stream directly.
 */
package com.renrania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoView extends Activity{
	WebView xWebView;
	String vid;
	Handler myHandler;
	private ProgressDialog progressDialog;
	private View xCustomView;	
	private CustomViewCallback xCustomViewCallback;
	private FrameLayout xVideoview;
	/**
	 * Created only when a reply parses. hideCustomView uses it only after inCustomView is true,
	 * which only this client can make happen.
	 */
	private xWebChromeClient xwebchromeclient;
	int pmwidth;
	int jyid;
	JSONArray jyBackArray;
	float pifloat;
	private Boolean islandport = true;
	private AudioManager mAudioManager;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.videoview);
		xWebView = (WebView)findViewById(R.id.webviewCt);
		xVideoview = (FrameLayout) findViewById(R.id.video_view);
	    myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// When App.failed returns true, the handler returns before touching msg.obj or the
				// WebView.
				if (App.failed(VideoView.this, msg, progressDialog)) {
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					// A missing vid becomes "", and the page is still built and loaded with it.
					vid = jsonObject.optString("vid", "");					
					Log.i("考点", "内容=" + vid);
					//WebView设置属性
					WebSettings ws = xWebView.getSettings();
					ws.setBuiltInZoomControls(true);
					ws.setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
					ws.setUseWideViewPort(false);
					ws.setLoadWithOverviewMode(true);
					ws.setSaveFormData(true);
					ws.setJavaScriptEnabled(true);				
					ws.setGeolocationDatabasePath("/data/data/com.renrania/databases/");
					ws.setDomStorageEnabled(true);
					xwebchromeclient = new xWebChromeClient();
					xWebView.setWebChromeClient(xwebchromeclient);
					xWebView.setWebViewClient(new xWebViewClientent());
					// htmlEncode escapes quotes, ampersands and angle brackets, so a vid such as
					// a'b becomes a&#39;b and cannot end the single-quoted src attribute early.
					String vidioHTML5 = "<video id='cimcvideo' width='95%' height='95%' src='http://v.polyv.net/hls/" +
							TextUtils.htmlEncode(vid) +".m3u8' preload controls></video>";
					// A null base URL loads the markup directly as the page. The 95% sizes are
					// relative to the WebView.
					xWebView.loadDataWithBaseURL(null, vidioHTML5, "text/html", "utf-8", null);
					// Landscape is requested only after a successful parse. On a JSONException the
					// orientation is left as it was, but the dialog is still dismissed below.
					VideoView.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				progressDialog.dismiss();
				super.handleMessage(msg);
			}
		};
		// The launching Intent must carry extras. Bundle.getInt returns 0 when the "jyid" key is
		// absent.
		jyid = this.getIntent().getExtras().getInt("jyid");
		Log.i("考点", "ID=" + Integer.toString(jyid));
		progressDialog = ProgressDialog.show(this, "请稍等...", "页面载入中..", true);		
		new Thread(){
			@Override
			public void run() {
				// The id forms the last path segment: jyid 42 yields 42.html.
				String httpUrl = "http://www.edu-site.example/phone/get_expoint_video_vid/" 
								+ Integer.toString(jyid) +".html";
				HttpGet httpRequest =new HttpGet(httpUrl);
				try{
					HttpClient httpclient = new DefaultHttpClient();
					HttpResponse httpResponse =httpclient.execute(httpRequest);
					if(httpResponse.getStatusLine().getStatusCode()==200){
						String strResult=EntityUtils.toString(httpResponse.getEntity());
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
		  // Assigned within onCreate, so it is ready before any volume key reaches onKeyDown.
		  mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		    int value = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
	}
	@Override
	public void onPause() {
		super.onPause();
		// Forwarding the lifecycle lets the WebView pause and resume its own work together with
		// the activity.
		xWebView.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		xWebView.onResume();
	}	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
        //返回键
        case KeyEvent.KEYCODE_BACK:
        	if (inCustomView()) {
				hideCustomView();
			}else{
				// Replacing the page with about:blank unloads the video element before the
				// activity finishes.
				xWebView.loadUrl("about:blank");
				finish();
				Log.i("testwebview","===>>>2");
				return super.onKeyDown(keyCode, event);
			}
        	// Back in full-screen is consumed here, so the activity stays open.
        	return true;
        //音量增加键	
		case KeyEvent.KEYCODE_VOLUME_UP:
			// FLAG_SHOW_UI shows the system volume panel. Returning true keeps the framework from
			// handling the key as well.
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
	                        AudioManager.ADJUST_RAISE,
	                        AudioManager.FLAG_SHOW_UI);
			return true;
		//音量减小键
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			mAudioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
	                        AudioManager.ADJUST_LOWER,
	                        AudioManager.FLAG_SHOW_UI);
			return true;
        default:
            return super.onKeyDown(keyCode, event);
		}
    }
	/**
	 * Non-null exactly between an accepted onShowCustomView and the next onHideCustomView.
	 */
	public boolean inCustomView(){
		return (xCustomView != null);
	}
	public void hideCustomView(){
		xwebchromeclient.onHideCustomView();
	}
	public class xWebViewClientent extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("webviewtest","shouldOverrideUrlLoading: " + url);
			// Returning false lets the WebView load every link itself rather than passing it to
			// another app. Each URL is logged.
			return false;
		}
	}
	public class xWebChromeClient extends	WebChromeClient {
		private Bitmap xdefaltvideo;
		private View xprogressvideo;
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {			
			if(!islandport){
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			// Landscape is requested on every full-screen entry, whatever islandport holds.
			VideoView.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			xWebView.setVisibility(View.GONE);
			// if a view already exists then immediately terminate the new one
			if (xCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// Add the custom view to its container.
			xVideoview.addView(view);
			// Both the view and its callback are kept because onHideCustomView needs the view to
			// remove and the callback to notify.
			xCustomView = view;
			xCustomViewCallback = callback;

			// Finally show the custom view container.
			xVideoview.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
		}
		@Override
		public void onHideCustomView() {
			// Makes a second hide, or a hide outside full-screen, return without effect.
			if (xCustomView == null)// 不是全屏播放状态
			return;
			// Hide the custom view.
			xCustomView.setVisibility(View.GONE);
			// Remove the custom view from its container.
			xVideoview.removeView(xCustomView);
			xCustomView = null;
			xVideoview.setVisibility(View.GONE);
			// The callback is notified only after the view has left the container and xCustomView
			// is cleared.
			xCustomViewCallback.onCustomViewHidden();
			// Show the content view.
			xWebView.setVisibility(View.VISIBLE);
		}
		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded,
				long totalUsedQuota,
				WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the requested amount: needing 5 MB sets the quota to 10 MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);

		}
		@Override
		public Bitmap getDefaultVideoPoster() {
				return xdefaltvideo;
		}
		@Override
		public View getVideoLoadingProgressView() {
			// Inflated once on first request and reused for every later load.
			if (xprogressvideo == null) {
				LayoutInflater inflater =
				LayoutInflater.from(VideoView.this);
				 xprogressvideo = inflater.inflate(R.layout.video_loading_progress, null);
				}
				return xprogressvideo;
		}	
	}
}
