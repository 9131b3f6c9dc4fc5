/*
 * Builds a two-level list of categories from categoryDB: each row from query becomes a group, and
 * getScrollData with that row's id gives its children. Each row is turned by item into a map of id
 * and name; the name is displayed, and tapping a child parses its id back to an int and opens
 * Special with it as cid at page 0. The database is closed right after the lists are built, so the
 * adapter works only on the copied maps.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import com.renrania.data.Categories;
import com.renrania.data.categoryDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Module practice list: the five modules (categories under 3) with their sub-categories; a
 * sub-category opens Special with its cid.
 */
public class SpecialList extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.special_list);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("考点练习");
		findViewById(R.id.settingBtn).setVisibility(View.INVISIBLE);
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		categoryDB mgr = new categoryDB(this);
		List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		// Final so the click listener can read it; children.get(g) holds the rows of group g, in
		// the same order as groups.
		final List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		for (Categories module : mgr.query()) {
			groups.add(item(module));
			List<Map<String, String>> subs = new ArrayList<Map<String, String>>();
			for (Categories sub : mgr.getScrollData(module.id)) {
				subs.add(item(sub));
			}
			children.add(subs);
		}
		mgr.closeDB();
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.specialgroup);
		listView.setAdapter(new SimpleExpandableListAdapter(this,
				groups, R.layout.group, new String[] {"name"}, new int[] {R.id.grouptextview},
				children, R.layout.child_item, new String[] {"name"}, new int[] {R.id.childtextview}));
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				Intent intent = new Intent(SpecialList.this, Special.class);
				Bundle bundleSimple = new Bundle();
				// The id is kept as a string in the row map and parsed back to an int here.
				bundleSimple.putInt("cid", Integer.parseInt(children.get(groupPosition).get(childPosition).get("id")));
				// No action extra is sent, so Special treats this as a fresh start and fetches the
				// set.
				bundleSimple.putInt("pageID", 0);
				intent.putExtras(bundleSimple);
				startActivity(intent);
				return true;
			}
		});
	}

	private static Map<String, String> item(Categories category) {
		Map<String, String> item = new HashMap<String, String>();
		item.put("id", Integer.toString(category.id));
		item.put("name", category.name);
		return item;
	}
}
