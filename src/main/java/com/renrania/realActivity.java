package com.renrania;

import android.os.Handler;
import android.widget.TextView;

/**
 * A past paper: as Special, for paper cid, with its set in Reallist and a 120-minute clock; the
 * seconds left (recLen) go to the answer card, bookmarks and the report. At 0 the paper is handed
 * in.
 */
public class realActivity extends Special {
	private Handler clock = new Handler();
	private Runnable tick = new Runnable() {
		public void run() {
			recLen--;
			showTime();
			if (recLen <= 0) {
				handIn();
			} else {
				clock.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected String listName() {
		return "Reallist";
	}

	@Override
	protected String url() {
		return "http://www.exam-portal.example/phone/get_paper_questions/" + cid + ".html";
	}

	@Override
	protected int action() {
		return 1;
	}

	@Override
	protected String pageTitle() {
		return mgr.getpageTitle(cid);
	}

	@Override
	protected void load() {
		super.load();
		if (getIntent().getExtras().getInt("action") != 1) {
			recLen = 120 * 60;
		}
		showTime();
		clock.postDelayed(tick, 1000);
	}

	private void showTime() {
		((TextView) findViewById(R.id.timeshow)).setText(String.format("%02d:%02d", recLen / 60, recLen % 60));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clock.removeCallbacks(tick);
	}
}
