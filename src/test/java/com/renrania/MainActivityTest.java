/*
 * Checks home's score and tier text before and after answers, that home opens login when nobody is
 * signed in, and that confirming the exit dialog adds the session's minutes to the stored runtime.
 */
package com.renrania;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renrania.adapter.questionAdapter;
import com.renrania.login.LoginMain;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActivityTest extends Screens {
	@Test
	public void scoreAndTierFollowTheAnsweredQuestions() {
		signIn("demo@renrania.example", 1, 1);
		MainActivity home = start(MainActivity.class, null);
		// With no answers the score reads "00.0" and the tier line prompts for practice.
		assertEquals("00.0", ((TextView) home.findViewById(R.id.fenshu)).getText().toString());
		assertEquals("您还没有分数，去做单题练习吧！", ((TextView) home.findViewById(R.id.chengji)).getText().toString());

		questionAdapter questions = new questionAdapter(RuntimeEnvironment.getApplication());
		// After two recorded answers the score reads "50.0" with the 60% tier line; home is
		// restarted so it reads them.
		questions.upCorrect(1, 1);
		questions.upCorrect(2, 2);
		home = start(MainActivity.class, null);
		assertEquals("50.0", ((TextView) home.findViewById(R.id.fenshu)).getText().toString());
		assertEquals("学霸！您已经击败了 60%的考友。", ((TextView) home.findViewById(R.id.chengji)).getText().toString());
	}

	@Test
	public void loggedOutOpensLogin() {
		MainActivity home = start(MainActivity.class, null);
		follow(home, LoginMain.class);
	}

	@Test
	public void exitDialogAddsTheSessionMinutes() {
		signIn("demo@renrania.example", 1, 1);
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit().putString("runtime", "10").commit();
		MainActivity home = start(MainActivity.class, null);
		// starTime is set to 3 min 5 s ago in the yyyy-MM-dd HH:mm:ss format. With "10" stored,
		// confirming exit yields "13", so the extra 5 seconds are dropped.
		home.starTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 3 * 60000 - 5000));
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(home.getString(R.string.AskOut), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work queued by the positive button before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13", home.getSharedPreferences("setting", 0).getString("runtime", ""));
		home = start(MainActivity.class, null);
		// A new home shows the stored runtime in keshi.
		assertEquals("13", ((TextView) home.findViewById(R.id.keshi)).getText().toString());
	}
}
