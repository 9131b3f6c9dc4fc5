/*
 * Fetches one lecture by the int extra "jyid" and shows it as HTML, with its images loaded from
 * the network. onCreate shows a progress dialog and starts a plain thread that GETs the lecture
 * page. That thread hands myHandler, which runs on the main thread, either the body string or, on
 * any failure, an empty message. The handler parses the "lecture" field and renders it through
 * NetworkImageGetter, which returns an empty LevelListDrawable at once and starts one LoadImage
 * task per image. When a download ends, LoadImage scales the bitmap by pifloat, fills the
 * placeholder and resets the text so the view lays out again.
 */
package com.renrania;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Handout extends Activity{
	int jyid;
	JSONArray jyBackArray;
	String introduction;
	Handler myHandler;
	/**
	 * Set by the handler before Html.fromHtml runs, and every image task starts inside that call,
	 * so LoadImage can rely on it to refresh the text.
	 */
	TextView contents;
	float pifloat;
	int pmwidth;
	private ProgressDialog progressDialog;
	
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); 

    setContentView(R.layout.handout);
    
	getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
	
	TextView title=(TextView)findViewById(R.id.titletext);
	title.setText("考点讲义");
	
	Button backbtn = (Button) findViewById(R.id.menu);
	backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
	
	ImageView HelpBtn=(ImageView) findViewById(R.id.settingBtn);
	HelpBtn.setVisibility(View.INVISIBLE);
	
	backbtn.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	});
	//获取屏幕的分辨率
	DisplayMetrics dm = getResources().getDisplayMetrics();    
	pmwidth = dm.widthPixels;
	// Screen width over a 480-pixel design width; for example, a 720-pixel-wide screen gives 1.5,
	// so a 200x100 image is shown at 300x150.
	pifloat=pmwidth/480.0F;
	myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// If App.failed returns true for this message, nothing below runs, the dismiss call
			// included.
			if (App.failed(Handout.this, msg, progressDialog)) {
				return;
			}
			try {				
				JSONObject jsonObject = new JSONObject((String)msg.obj);
				// optString falls back to an empty string when "lecture" is missing, so the view
				// then shows nothing instead of throwing.
				introduction=jsonObject.optString("lecture", "");

				Log.i("考点","内容="+introduction);
			    contents=(TextView)findViewById(R.id.handoutText);  				    
			    NetworkImageGetter imageGetter = new NetworkImageGetter();
			    // Html.fromHtml asks imageGetter for each img tag while parsing, so every image
			    // download is started from this call.
			    Spanned spanned = Html.fromHtml(introduction,imageGetter,null);
			    contents.setText(spanned);
			    
			} catch (JSONException e) {
				e.printStackTrace();
			}			
			// Runs whether or not the JSON parsed.
			progressDialog.dismiss();
			super.handleMessage(msg);
		}	
	};
	Bundle mybundle=this.getIntent().getExtras();
    jyid=mybundle.getInt("jyid");
	Log.i("考点","ID="+Integer.toString(jyid));
	
	progressDialog = ProgressDialog.show(Handout.this,"请稍等...", "登录中...", true);
	// The request runs off the main thread, and its result comes back only through myHandler, so
	// views are touched only in handleMessage.
	new Thread() {
		public void run() {			 
			HttpGet httpRequest;	
			String  httpUrl="http://www.quizsite.example/phone/get_classtext_content/"+Integer.toString(jyid)
						+".html";
		  	httpRequest = new HttpGet(httpUrl );
			try {  
				HttpClient httpclient = new DefaultHttpClient();  
				HttpResponse httpResponse = httpclient.execute(httpRequest);  
				 // Only status 200 sends the body; any other status, and every exception below,
				 // sends an empty message whose obj is null.
				 if(httpResponse.getStatusLine().getStatusCode()==200) {  
		             /**读返回数据**/  
		             String strResult = EntityUtils.toString(httpResponse.getEntity());  
		             Message message = new Message();    //创建 message,装载返回数据
		             message.obj = strResult;  			     
				     myHandler.sendMessage(message);
		         } else {
		             myHandler.sendEmptyMessage(0);
		         }
			} catch (ClientProtocolException e) {  
				myHandler.sendEmptyMessage(0);
			} catch (IOException e) {  
				myHandler.sendEmptyMessage(0);
			}catch (Exception e) { 
				myHandler.sendEmptyMessage(0);
			}				
		}
	}.start();
  }
  	 
  /**
   * Downloads one image for a placeholder; params are the image URL string and the
   * LevelListDrawable made by NetworkImageGetter, in that order.
   */
  private final class LoadImage extends AsyncTask<Object, Void, Bitmap>{
	    private LevelListDrawable mDrawable;
	     
	    @Override
	    protected Bitmap doInBackground(Object... params) {
	        String source = (String) params[0];
	        mDrawable = (LevelListDrawable) params[1];
	         
	        try {
	            InputStream is = new URL(source).openStream();
	            Bitmap bitmap = BitmapFactory.decodeStream(is);
	            is.close();
	            return bitmap;
	        } catch (FileNotFoundException e){
	            e.printStackTrace();
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	         
	        // A null result leaves the placeholder empty, because onPostExecute does nothing for
	        // null.
	        return null;
	    }
	     
	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if(bitmap != null){
	            BitmapDrawable d = new BitmapDrawable(bitmap);
	            // Level 1 maps to the bitmap, and the placeholder stays blank until setLevel(1)
	            // below selects it.
	            mDrawable.addLevel(1, 1, d);
	             
	            // Natural size scaled to the screen: at a pifloat of 1.5, a 300x200 bitmap becomes
	            // 450x300.
	            int Bwidth=(int) Math.floor(bitmap.getWidth()*pifloat);
	            int Bheight=(int) Math.floor(bitmap.getHeight()*pifloat);

	            // Too wide for the screen: the width is capped at 90% and the height shrinks with
	            // it. For example, 900x450 scaled on a 720 screen gives 648x324.
	            if(Bwidth>pmwidth){
	            	int maxWidth=(int) Math.floor(pmwidth*0.9);
	            	mDrawable.setBounds(0, 0, maxWidth, Bheight*maxWidth/Bwidth);  
	            }else{
	            	mDrawable.setBounds(0, 0, Bwidth , Bheight);  
	            }
	             
	            mDrawable.setLevel(1);           
	            // Setting the same text again makes the TextView lay out its image spans anew, so
	            // the new bounds take effect.
	            CharSequence t = contents.getText();  
	            contents.setText(t);
	        }
	    }
	}
	 
	private final class NetworkImageGetter implements Html.ImageGetter{
	    @Override
	    public Drawable getDrawable(String source) {
	    	 //相对地址补全为完整网址
	    	 if(!source.contains("http")){
	    		 source="http://www.quizsite.example/"+source;
	    	 }
	    	 
	        // Returned before the download ends; a new drawable has zero bounds, so the image
	        // takes no room until LoadImage sets them.
	        LevelListDrawable d = new LevelListDrawable();
	        new LoadImage().execute(source , d);
	         
	        return d;
	    }
	}
}
