package com.renrania;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renrania.data.question;

/**
 * Wrong-question book for module cid: question pageID of the cidnum wrong ones, with the right
 * answer and the analysis; next and prev page through them.
 */
public class WrongView extends QuestionActivity {
	int cid;
	int cidnum;

	@Override
	protected void load() {
		Bundle bunde = getIntent().getExtras();
		cid = bunde.getInt("cid");
		pageID = bunde.getInt("pageID");
		cidnum = bunde.getInt("cidnum");
		if (show(find(cid, pageID))) {
			reveal(null);
			((TextView) findViewById(R.id.qsnum)).setText((pageID + 1) + "/" + cidnum);
			if (pageID == 0) findViewById(R.id.prevbtn).setVisibility(View.INVISIBLE);
			if (pageID >= cidnum - 1) findViewById(R.id.nextbtn).setVisibility(View.INVISIBLE);
		}
	}

	protected question find(int cid, int pageID) {
		return mgr.findwrong(cid, pageID);
	}

	@Override
	protected void page(int page) {
		Intent intent = new Intent(this, getClass());
		Bundle bundleSimple = new Bundle();
		bundleSimple.putInt("cid", cid);
		bundleSimple.putInt("pageID", page);
		bundleSimple.putInt("cidnum", cidnum);
		intent.putExtras(bundleSimple);
		startActivity(intent);
		finish();
	}
}
