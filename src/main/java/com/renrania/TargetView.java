/*
 * Lists past exam papers from a local papers database, either all of them or only those for one
 * region id passed as the "tagid" extra, and opens a chosen paper in realActivity. With a nonzero
 * region a worker thread downloads that region's paper list over HTTP and hands the JSON text to a
 * main-thread Handler, which stores papers not yet recorded and requeries the cursor so the list
 * refreshes. The cursor is managed by the activity, and the database is closed through close()
 * when the screen finishes or is destroyed.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.renrania.data.papersDB;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetView extends Activity {
	private ListView listView = null;
	private papersDB mgr ;
	Cursor c;
	/**
	 * Zero means no region was given; it then selects the unfiltered query and skips the download.
	 */
	int tagid=0;
	Handler myHandler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.real_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("历年真题");

		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));

		ImageView settingbtn = (ImageView) findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);

		backbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(TargetView.this, realTab.class);
				startActivity(intent);
				TargetView.this.finish();
			}
		});
		
		//声明handler，并完成消息分析处理，当有网络请求来访问及回调时所对应的消息处理
		myHandler = new Handler(){
			  @Override
			  public void handleMessage(Message msg){
				// Once the screen is finishing its database is closed.
				if (isFinishing()) {
					return;
				}
				try {
					
					// msg.obj is the raw response body; it is parsed as an object whose "list"
					// array holds entries with id, title, content and year.
					JSONObject jsonObject = new JSONObject((String) msg.obj);
					JSONArray targetArray = jsonObject.getJSONArray("list");

					for (int i = 0; i < targetArray.length(); i++) {
						jsonObject = (JSONObject) targetArray.opt(i);
					
						int paperid = jsonObject.getInt("id"); 
						String paperTitle = jsonObject.getString("title");
						String paperContent = jsonObject.getString("content");
						String paperYear = jsonObject.getString("year");
						
					
						Log.i("list", "地区ID:"+Integer.toString(tagid)+"试卷ID:"+paperid+"试卷标题:"+paperTitle+"试卷年代:"+paperYear);
			
					    // A paper is written only when searchPG returns 0 for this paper id and
					    // region; any other result leaves the stored data as it is.
					    if(mgr.searchPG(paperid,tagid)==0){
				
					    	mgr.upPaperData(paperid, paperTitle, paperContent, paperYear, tagid);
					    }
				
					}

				} catch (JSONException e) {
					// A malformed payload stops the loop; papers stored before the failing entry
					// stay stored, and the requery below still runs.
					e.printStackTrace();
				}
				// The list shows what is stored now, the papers just fetched included.
				c.requery();
			    super.handleMessage(msg); 
			  }
		 };
		 
		 
		//数据库调用查询操作，目前所有地区的试卷都需要往数据库里面存，查询时需要进行地区分类
	    listView = (ListView) findViewById(R.id.reallist);
	   
	    // The database helper must exist before the download starts, since the Handler writes
	    // through it.
	    mgr = new papersDB(this);
	    Bundle bundle = getIntent().getExtras();
		if (bundle !=null) {
		  tagid = this.getIntent().getExtras().getInt("tagid");
		}
		
        //访问http接口，先查询后台，取回所有试卷，并记录到本地数据里面
		 if(tagid!=0){
			 // Networking runs off the main thread; only a 200 response is forwarded, and other
			 // statuses and all exceptions leave the list showing what is already stored.
			 new Thread() {
 	            @Override
 	            public void run() {
 	                // 通过网络接口获取该地区的试卷列表
 	            	String httpUrl = "http://www.exam-portal.example/phone/location_paper/"+tagid+".html";
 	            	Log.i("网络", "接口:"+httpUrl);	
 	                HttpGet httpRequest = new HttpGet(httpUrl);
 	                try {
 	                    HttpClient httpclient = new DefaultHttpClient();
 	                    HttpResponse httpResponse = httpclient.execute(httpRequest);
 	                    if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
 	                        String strResult = EntityUtils.toString(httpResponse.getEntity());
 	                        Message message = new Message();
 	       
 	                        message.obj = strResult;
 	                        // The Handler was created on the main thread, so handleMessage runs
 	                        // there and only after onCreate has returned, by which point c has
 	                        // been assigned below.
 	                        myHandler.sendMessage(message);
 	                    }else{
 	                       	Log.i("网络", "请求错误!");    
 	                    }
 	                } catch (ClientProtocolException e) {
 	                	
 	                } catch (IOException e) {
 	                	
 	                }catch (Exception e) {
		            }
 	            }
 	        }.start();
			 
	          c = mgr.querytagCursor(Integer.toString(tagid));
	    }else{
	        c = mgr.queryTheCursor();  
	    }
	    // startManagingCursor lets the activity deactivate and requery this cursor along with its
	    // own lifecycle.
	    startManagingCursor(c);
	
        // The wrapper's getString only delegates, so the adapter sees the cursor's values
        // unchanged.
        CursorWrapper cursorWrapper = new CursorWrapper(c) {
                  public String getString(int columnIndex) {
                           return super.getString(columnIndex);
                  }
        };
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                R.layout.listview_style, cursorWrapper, new String[] { "title" },
                new int[] { R.id.listtext });
        ListView listView = (ListView) findViewById(R.id.reallist);
        listView.setAdapter(adapter);
   
        listView.setOnItemClickListener(new OnItemClickListener() {

                 public void onItemClick(AdapterView<?> parent, View view, int position,
                                  long id) {
                           // For a cursor-backed adapter the item is the shared cursor itself;
                           // moveToPosition makes sure it sits on the clicked row before reading.
                           Cursor cursor = (Cursor) ((ListView) parent).getItemAtPosition(position);

                           if (cursor != null && cursor.moveToPosition(position)) {

                                     int nameColumnIndex = cursor.getColumnIndex("id");
                                     // The "id" column is read as text and parsed back into an int
                                     // for the "cid" extra, with pageID set to 0.
                                     String classid = cursor.getString(nameColumnIndex);
                                     
                                     Log.i(classid, classid);

                                 	
                                     Log.i("list", "试卷ID"+classid);
                                     Intent intent = new Intent(TargetView.this, realActivity.class);
                             		Bundle bundleSimple = new Bundle();
                             		bundleSimple.putInt("cid", Integer.parseInt(classid));
                             		bundleSimple.putInt("pageID", 0);
                             		intent.putExtras(bundleSimple);
                                    startActivity(intent);
                           }
                 }
        });
	}

			 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		  if (keyCode == KeyEvent.KEYCODE_BACK) {		
				 // The back key opens MainActivity, whereas the title-bar button returns to
				 // realTab.
				 Intent intent = new Intent(TargetView.this,MainActivity.class);
				 startActivity(intent);
				 TargetView.this.finish();
				 mgr.closeDB(); 
    	  }
    	  return false;
    	  }

			 /**
			  * Overridden so every finish, from the back button, the back key or elsewhere, closes
			  * the database along with the screen, ahead of onDestroy.
			  */
			 public void finish() {
			     super.finish();
			      close();
			    }

			    protected void onDestroy() {
			      super.onDestroy();
			      close();
			    }

			    /**
			     * Called from both finish and onDestroy; the null check covers a destroy before
			     * mgr was created.
			     */
			    public void close() {
			      if (mgr != null)
			        mgr.closeDB();
			   }

}
