/*
 * Lists the target names from targetChangeDB's query. Tapping one stores that name under target in
 * the setting prefs, opens MainActivity and closes this screen. The back and setting buttons in
 * the title bar are hidden here.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrania.data.taget;
import com.renrania.data.targetChangeDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Exam target choice: the names of the target table; a tap stores the name in the setting prefs
 * under target and goes home.
 */
public class TagetChange extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.targetchange);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("报考目标");
		findViewById(R.id.menu).setVisibility(View.INVISIBLE);
		findViewById(R.id.settingBtn).setVisibility(View.INVISIBLE);

		targetChangeDB mgr = new targetChangeDB(this);
		// Names are copied out before closeDB, so the adapter and the click handler need no open
		// database; a list position indexes straight into names.
		final List<String> names = new ArrayList<String>();
		for (taget target : mgr.query()) {
			names.add(target.name);
		}
		mgr.closeDB();
		ListView listView = (ListView) findViewById(R.id.targetList);
		listView.setAdapter(new ArrayAdapter<String>(this, R.layout.targetlist, R.id.listtext, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getSharedPreferences("setting", Activity.MODE_PRIVATE).edit()
						.putString("target", names.get(position)).commit();
				startActivity(new Intent(TagetChange.this, MainActivity.class));
				finish();
			}
		});
	}
}
