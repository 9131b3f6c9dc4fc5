/*
 * Lists past-paper regions read from targetDB, one row per region with its name and paper count.
 * Tapping a row passes that region's id as "tagid" to TargetView.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renrania.data.taget;
import com.renrania.data.targetDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Past papers by region: each region with its paper count; a tap opens TargetView with its tagid.
 */
public class realTab extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.real_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("历年真题");
		findViewById(R.id.settingBtn).setVisibility(View.INVISIBLE);
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		targetDB mgr = new targetDB(this);
		final List<taget> regions = mgr.query();
		// The database is closed right after the query; the list stays in memory and the click
		// listener uses it later.
		mgr.closeDB();
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (taget region : regions) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("name", region.name);
			// The count gets a suffix, so a paperNum of 12 shows as "12套".
			item.put("paperNum", region.paperNum + "套");
			items.add(item);
		}
		ListView listView = (ListView) findViewById(R.id.reallist);
		listView.setAdapter(new SimpleAdapter(this, items, R.layout.realitem,
				new String[] {"name", "paperNum"}, new int[] {R.id.listtext, R.id.paperNum}));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(realTab.this, TargetView.class);
				Bundle bundleSimple = new Bundle();
				// The position indexes regions directly because the rows were built in the same
				// order, one per region.
				bundleSimple.putInt("tagid", regions.get(position).id);
				intent.putExtras(bundleSimple);
				startActivity(intent);
			}
		});
	}
}
