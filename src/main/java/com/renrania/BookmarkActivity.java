/*
 * Lists saved bookmarks from the bookmarkAdapter database and reopens one when it is tapped.
 * onCreate gets a cursor from queryTheCursor, hands it to the activity to manage, and binds four
 * of its columns into rows through a SimpleCursorAdapter. A tap reads that row's stored state,
 * writes its saved question list into a preferences file chosen by classid, and starts Special or
 * realActivity with the other fields as extras. The database helper lives as long as the screen
 * and is closed in onDestroy; the title back button and the Back key both lead to MainActivity.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.renrania.adapter.bookmarkAdapter;

public class BookmarkActivity extends Activity {
	private ListView listView; 
	/**
	 * Supplies the bookmark cursor; it is kept as a field so that onDestroy can close it once the
	 * managed cursor is no longer needed.
	 */
	private bookmarkAdapter mgr;
	int dtk[];
	Cursor c;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bookmark);
		this.getWindow().setFeatureInt(
				Window.FEATURE_CUSTOM_TITLE,R.layout.titlebar);
		TextView titlecontext = (TextView) this.findViewById(R.id.titletext);
		titlecontext.setText("书签集");
		
		ImageView settingbtn = (ImageView)this.findViewById(R.id.settingBtn);
		settingbtn.setVisibility(View.INVISIBLE);
		Button backBtn=(Button)this.findViewById(R.id.menu);
		backBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(BookmarkActivity.this,MainActivity.class);
				startActivity(intent);
				BookmarkActivity.this.finish();
			}

		});
		listView = (ListView)findViewById(R.id.bookmarklist);
		
		mgr = new bookmarkAdapter(this);
		c = mgr.queryTheCursor();
		// Managing the cursor ties its deactivate and requery calls to the activity's own stop and
		// restart.
		startManagingCursor(c);
		
		CursorWrapper cw = new CursorWrapper(c) {
			public String getString(int columnIndex) {
				return super.getString(columnIndex);
			}
		};
		
		// Maps the title, time, qsnum and mainimg columns onto the row views of bookmark_style by
		// their position in the two arrays; as with any CursorAdapter, the cursor must carry an
		// _id column.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.bookmark_style, cw, new String[] {
				"title", "time", "qsnum", "mainimg"}, new int[] {R.id.listtext,R.id.time, R.id.classtext,R.id.lvw_custom_img});
				
		ListView listView = (ListView)findViewById(R.id.bookmarklist);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					
					ListView listView = (ListView)parent;
					
					// For a cursor-backed list the item is the adapter's shared cursor itself, so
					// it is moved to the tapped position before any column is read.
					Cursor c = (Cursor)listView.getItemAtPosition(position);
					Intent intent;
					Bundle bundleSimple;

					// A null cursor, or a position the cursor can't reach, makes the tap do
					// nothing.
					if(c != null && c.moveToPosition(position)){
						int classid = c.getInt(c.getColumnIndex("classid"));
						int cateid = c.getInt(c.getColumnIndex("cateid"));
						int pageid = c.getInt(c.getColumnIndex("pageid"));
						int recLen = c.getInt(c.getColumnIndex("recLen"));
						
						
						String qsarray = c.getString(c.getColumnIndex("qsarray"));
						String wrongid = c.getString(c.getColumnIndex("wrongid"));
						String pussid = c.getString(c.getColumnIndex("pussid"));
						
						

						Log.i("书签数据","书签类型"+classid+"题目分类"+cateid+"答题列表"+pussid);
						SharedPreferences mySharedPreferences;
						// classid picks the target: 1 opens Special with the list stored in
						// ZXqslist, and any other value opens realActivity with the list in
						// Reallist and also passes recLen.
						if(classid==1)
						{
							mySharedPreferences = getSharedPreferences("ZXqslist",  
									Activity.MODE_PRIVATE);  
							//实例化SharedPreferences.Editor对象
							SharedPreferences.Editor editor = mySharedPreferences.edit();  
							editor.putString("response", qsarray);
							// commit writes synchronously, so the list is stored under the key
							// response before startActivity runs.
							editor.commit();
							intent= new Intent(BookmarkActivity.this, Special.class);
							bundleSimple = new Bundle();
							bundleSimple.putString("pussid", pussid);
							bundleSimple.putString("wrongid", wrongid);
							bundleSimple.putInt("cid", cateid);
							// From this screen action is always 1; it is sent with the bookmark's
							// pussid and wrongid strings, its pageid, and its category as cid.
							bundleSimple.putInt("action", 1);
							bundleSimple.putInt("pageID", pageid);
							bundleSimple.putIntArray("dtk", dtk);
						
							intent.putExtras(bundleSimple);
							startActivity(intent);
						}
						else
						{
							mySharedPreferences = getSharedPreferences("Reallist",  
									Activity.MODE_PRIVATE);  
							//实例化SharedPreferences.Editor对象
							SharedPreferences.Editor editor = mySharedPreferences.edit();  
							editor.putString("response", qsarray);
							editor.commit();
							intent= new Intent(BookmarkActivity.this, realActivity.class);
							bundleSimple = new Bundle();
							bundleSimple.putString("pussid", pussid);
							bundleSimple.putString("wrongid", wrongid);
							bundleSimple.putInt("cid", cateid);
							bundleSimple.putInt("action", 1);
							bundleSimple.putInt("pageID", pageid);
							bundleSimple.putIntArray("dtk", dtk);
							bundleSimple.putInt("recLen", recLen);
							intent.putExtras(bundleSimple);
							startActivity(intent);
						
						}

					    
					}
			}	
		});
	}
	
	/**
	 * Back opens MainActivity and finishes this screen; the method returns false for every key, so
	 * no key is reported as handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  
    {  
        if (keyCode == KeyEvent.KEYCODE_BACK)  
        {  
        	Intent intent = new Intent(BookmarkActivity.this,MainActivity.class);
			startActivity(intent);
			BookmarkActivity.this.finish();
        }  
		return false;  
    }
	
	public void finish(){
		super.finish();
	}

	// The managed cursor is requeried on restart, so its database stays open until the screen is gone.
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mgr.closeDB();
	}
	
	/**
	 * MobclickAgent analytics expects its onResume and onPause calls to be paired with the
	 * activity's own lifecycle calls.
	 */
	public void onResume(){
		super.onResume();
		
		MobclickAgent.onResume(this);
	}

	public void onPause(){
		super.onPause();
		
		MobclickAgent.onPause(this);
	}
}
