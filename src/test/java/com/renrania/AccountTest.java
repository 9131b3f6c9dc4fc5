/*
 * Drives the account screens end to end against the backend reached over HTTP. It covers login:
 * local check, offline attempt, wrong password, unknown user, then success with the password
 * saved. It also covers registration through the three-step survey, the user center's target and
 * buttons, sharing, and the lecture that only members can open. loginScreen and logIn are shared
 * by the tests. Replies arrive asynchronously, so each network step is followed by waitFor on a
 * toast or on isFinishing.
 */
package com.renrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renrania.adapter.userAdapter;
import com.renrania.login.LoginMain;
import com.renrania.login.LoginTab;
import com.renrania.login.user_center;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends Screens {
	static LoginMain loginScreen() {
		// Starts home with no extras and follows it to LoginMain, which is where home goes while
		// nobody is signed in (see loggedOutOpensLogin).
		return follow(start(MainActivity.class, null), LoginMain.class);
	}

	static void logIn(LoginMain login, String email, String password) {
		((EditText) login.findViewById(R.id.userNameAuto)).setText(email);
		((EditText) login.findViewById(R.id.passwordET)).setText(password);
		// Only the click happens here; callers that expect a reply must wait for it.
		login.findViewById(R.id.logBT).performClick();
	}

	@Test
	public void logInChecksThePasswordAndStoresTheUser() throws Exception {
		LoginMain login = loginScreen();
		logIn(login, "", "");
		// Empty fields are rejected before any request, so the toast can be checked at once.
		assertEquals(login.getString(R.string.noNamePwd), ShadowToast.getTextOfLatestToast());
		// The valid credentials are first tried under failsOffline, before any of the online
		// attempts.
		failsOffline(() -> logIn(login, "demo@renrania.example", "123456"));
		logIn(login, "demo@renrania.example", "wrong");
		waitFor(() -> login.getString(R.string.pwdwrong).equals(ShadowToast.getTextOfLatestToast()));
		logIn(login, "nobody@renrania.example", "123456");
		waitFor(() -> login.getString(R.string.noUserName).equals(ShadowToast.getTextOfLatestToast()));

		((CheckBox) login.findViewById(R.id.savePasswordCB)).setChecked(true);
		logIn(login, "demo@renrania.example", "123456");
		waitFor(login::isFinishing);
		follow(login, MainActivity.class);
		assertTrue(new userAdapter(login).status());
		// The backend gives this account uid 1, stored under "userID".
		assertEquals(1, login.getSharedPreferences("setting", 0).getInt("userID", 0));
		assertEquals("demo@renrania.example", ((EditText) start(LoginMain.class, null).findViewById(R.id.userNameAuto)).getText().toString());
	}

	@Test
	public void registerThenSurvey() throws Exception {
		LoginMain login = loginScreen();
		login.findViewById(R.id.registBtn).performClick();
		LoginTab register = follow(login, LoginTab.class);
		((EditText) register.findViewById(R.id.realname)).setText("demo@renrania.example");
		((EditText) register.findViewById(R.id.password)).setText("secret");
		((EditText) register.findViewById(R.id.conpasswordET)).setText("secreT");
		register.findViewById(R.id.regBT).performClick();
		// No request is made for a mismatch, so no wait is needed.
		assertEquals(register.getString(R.string.twopwd), ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.conpasswordET)).setText("secret");
		register.findViewById(R.id.regBT).performClick();
		// The demo account already exists, so the reply produces the userregisted toast.
		waitFor(() -> register.getString(R.string.userregisted).equals(ShadowToast.getTextOfLatestToast()));

		((EditText) register.findViewById(R.id.realname)).setText("new@renrania.example");
		register.findViewById(R.id.regBT).performClick();
		waitFor(register::isFinishing);
		// status is true only after the "0" branch in LoginTab has signed the new user in.
		assertTrue(new userAdapter(register).status());
		asl1Activity ask1 = follow(register, asl1Activity.class);
		((CheckBox) ask1.findViewById(R.id.askA2)).setChecked(true);
		asl2Activity ask2 = follow(ask1, asl2Activity.class);
		((CheckBox) ask2.findViewById(R.id.askB1)).setChecked(true);
		asl3Activity ask3 = follow(ask2, asl3Activity.class);
		ask3.findViewById(R.id.postaskC).performClick();
		follow(ask3, TagetChange.class);
		// examNum is read after posting the last survey step, once TagetChange has opened.
		assertEquals("1次", ask3.getSharedPreferences("setting", 0).getString("examNum", ""));
	}

	@Test
	public void pickedTargetShownInUserCenter() {
		signIn("demo@renrania.example", 1, 1);
		user_center center = start(user_center.class, null);
		center.findViewById(R.id.TargetChange).performClick();
		TagetChange targets = follow(center, TagetChange.class);
		// Picks the list item at position 1; its name is then expected as the target in the user
		// center.
		shadowOf((ListView) targets.findViewById(R.id.targetList)).performItemClick(1);
		follow(targets, MainActivity.class);
		// A new center is started so onResume reads the preferences as they stand after the pick.
		center = start(user_center.class, null);
		assertEquals("北京公务员", ((TextView) center.findViewById(R.id.TargetText)).getText().toString());
		assertEquals("demo@renrania.example", ((TextView) center.findViewById(R.id.usernameView)).getText().toString());
	}

	@Test
	public void userCenterButtonsOpenTheirScreens() {
		signIn("demo@renrania.example", 1, 1);
		MainActivity home = start(MainActivity.class, null);
		home.findViewById(R.id.menu).performClick();
		user_center center = follow(home, user_center.class);
		// Buttons and screens are paired by index; TargetChange is covered by
		// pickedTargetShownInUserCenter.
		int[] buttons = {R.id.ctjbtn, R.id.scjbtn, R.id.sqjbtn, R.id.wdczbtn, R.id.szbtn};
		Class<?>[] screens = {WrongActivity.class, WrongList.class, BookmarkActivity.class, Growup.class, Setting.class};
		for (int i = 0; i < buttons.length; i++) {
			center.findViewById(buttons[i]).performClick();
			follow(center, screens[i].asSubclass(android.app.Activity.class));
		}
	}

	@Test
	public void shareSendsTheShareText() {
		signIn("demo@renrania.example", 1, 1);
		MainActivity home = start(MainActivity.class, null);
		home.findViewById(R.id.settingBtn).performClick();
		share page = follow(home, share.class);
		page.findViewById(R.id.sharebtn).performClick();
		Intent chooser = shadowOf(page).getNextStartedActivity();
		// The chooser carries the ACTION_SEND intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(page.getString(R.string.sharetext), send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void lectureOnlyForMembers() throws Exception {
		LoginMain login = loginScreen();
		logIn(login, "member@renrania.example", "123456");
		waitFor(login::isFinishing);
		InputStream set = new URL("http://www.exam-portal.example/phone/get_special_questions/5.html").openStream();
		// The question set is fetched and stored as the "ZXqslist" response before analyzeActivity
		// opens with action 1.
		login.getSharedPreferences("ZXqslist", 0).edit().putString("response", new String(set.readAllBytes(), StandardCharsets.UTF_8)).commit();
		Bundle extras = new Bundle();
		extras.putInt("action", 1);
		analyzeActivity analysis = start(analyzeActivity.class, extras);
		analysis.findViewById(R.id.jyBtn).performClick();
		// While the account is not a member, the lecture button leads to UserBuy.
		follow(analysis, UserBuy.class);

		// After the group changes to 2, logging in again carries the new group into the app; the
		// same analysis screen then opens Handout.
		backend.setGroup("member@renrania.example", 2);
		LoginMain again = start(LoginMain.class, null);
		logIn(again, "member@renrania.example", "123456");
		waitFor(again::isFinishing);
		analysis.findViewById(R.id.jyBtn).performClick();
		follow(analysis, Handout.class);
	}
}
