/*
 * Share page whose button sends the string resource sharetext as plain text through Android's
 * ACTION_SEND.
 */
package com.renrania;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Share page: hands the app's share text to Android's share (ACTION_SEND).
 */
public class share extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.share);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar);
		TextView title = (TextView) findViewById(R.id.titletext);
		title.setText("分享");
		findViewById(R.id.settingBtn).setVisibility(View.INVISIBLE);
		Button backbtn = (Button) findViewById(R.id.menu);
		backbtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.back));
		backbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.sharebtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// ACTION_SEND with type text/plain; the body goes in EXTRA_TEXT.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext));
				// The chooser wraps the send intent, so the user picks the target app each time.
				// The started intent is the chooser, and the send intent sits inside it under
				// EXTRA_INTENT, which is where shareSendsTheShareText looks for it.
				startActivity(Intent.createChooser(intent, "分享"));
			}
		});
	}
}
