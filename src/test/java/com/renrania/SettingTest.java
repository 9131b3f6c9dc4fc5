/*
 * Robolectric tests of the account and settings screens: forgotten password, password change,
 * nickname, log out, feedback, update check and about. Each test starts a screen, fills its
 * fields, clicks and checks the toast, the screen that closes or the screen that opens next.
 * Requests that reach the server are checked three ways: blocked by failsOffline, which makes the
 * Backend answer every call with 503 and expects the network-failure toast, then rejected, then
 * accepted.
 */
package com.renrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renrania.adapter.userAdapter;
import com.renrania.login.ChangeNick;
import com.renrania.login.ChangePwd;
import com.renrania.login.LoginMain;
import com.renrania.login.UserDbAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends Screens {
	@Test
	public void forgottenPasswordIsMailedAndEmptyFieldAsked() throws Exception {
		FindPwdActivity screen = start(FindPwdActivity.class, null);
		screen.findViewById(R.id.userpost).performClick();
		// An empty email field is turned down with a toast before any request is sent.
		assertEquals(screen.getString(R.string.noEmail), ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.useremail)).setText("nobody@renrania.example");
		failsOffline(() -> screen.findViewById(R.id.userpost).performClick());
		screen.findViewById(R.id.userpost).performClick();
		// While the Backend is up, an address it does not hold is answered with the unknown-user
		// toast and the screen stays open.
		waitFor(() -> "无此用户".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) screen.findViewById(R.id.useremail)).setText("demo@renrania.example");
		screen.findViewById(R.id.userpost).performClick();
		// A known address makes the screen finish and open the login screen.
		waitFor(screen::isFinishing);
		assertEquals("密码链接已发送至您的邮箱，请登录邮箱修改密码。", ShadowToast.getTextOfLatestToast());
		follow(screen, LoginMain.class);
	}

	@Test
	public void passwordChangedOnBackendAndLocally() throws Exception {
		// The local account for this test uses uid 2, which keeps it apart from the demo account
		// the other tests sign in.
		signIn("change@renrania.example", 2, 1);
		Setting setting = start(Setting.class, null);
		setting.findViewById(R.id.changepwd).performClick();
		ChangePwd screen = follow(setting, ChangePwd.class);
		((EditText) screen.findViewById(R.id.oldpwd)).setText("123456");
		((EditText) screen.findViewById(R.id.newpwd)).setText("abcdef");
		((EditText) screen.findViewById(R.id.repwd)).setText("abcdeg");
		screen.findViewById(R.id.pwdsave).performClick();
		// A confirmation that does not match the new password is caught on the screen, with the
		// twopwd toast.
		assertEquals(screen.getString(R.string.twopwd), ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.repwd)).setText("abcdef");
		failsOffline(() -> screen.findViewById(R.id.pwdsave).performClick());
		((EditText) screen.findViewById(R.id.oldpwd)).setText("wrong1");
		screen.findViewById(R.id.pwdsave).performClick();
		// A wrong old password is rejected by the Backend, and the screen shows its wrong-password
		// toast.
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) screen.findViewById(R.id.oldpwd)).setText("123456");
		screen.findViewById(R.id.pwdsave).performClick();
		waitFor(screen::isFinishing);
		assertEquals("密码修改成功!", ShadowToast.getTextOfLatestToast());
		Cursor user = new UserDbAdapter(screen).open().getDiary("change@renrania.example");
		// After a change is accepted, the local user row also holds the new password as typed.
		assertEquals("abcdef", user.getString(user.getColumnIndex("hashed_password")));
	}

	@Test
	public void nicknameShownInSetting() {
		signIn("demo@renrania.example", 1, 1);
		Setting setting = start(Setting.class, null);
		setting.findViewById(R.id.ncedit).performClick();
		ChangeNick screen = follow(setting, ChangeNick.class);
		((EditText) screen.findViewById(R.id.nicktext)).setText("小明");
		screen.findViewById(R.id.nicksave).performClick();
		// Saving a nickname closes the screen at once, without waiting for background work.
		assertTrue(screen.isFinishing());
		setting = start(Setting.class, null);
		// Setting shows the nickname followed by " >".
		assertEquals("小明 >", ((TextView) setting.findViewById(R.id.ncedit)).getText().toString());
	}

	@Test
	public void logOutOpensLogin() {
		signIn("demo@renrania.example", 1, 1);
		Setting setting = start(Setting.class, null);
		setting.findViewById(R.id.userOUT).performClick();
		follow(setting, LoginMain.class);
		// Log out opens the login screen and leaves userAdapter reporting no signed-in user.
		assertFalse(new userAdapter(setting).status());
	}

	@Test
	public void feedbackSentOrOfflineTold() throws Exception {
		signIn("demo@renrania.example", 1, 1);
		Setting setting = start(Setting.class, null);
		setting.findViewById(R.id.mailpost).performClick();
		UserReply screen = follow(setting, UserReply.class);
		((EditText) screen.findViewById(R.id.replytext)).setText("题目很好");
		ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = network.getActiveNetworkInfo();
		// With no active network the screen refuses before sending and shows the same failure
		// toast; the old network info is kept so it can be put back.
		shadowOf(network).setActiveNetworkInfo(null);
		screen.findViewById(R.id.userpost).performClick();
		assertEquals("网络连接失败，请确认网络状态后重试！", ShadowToast.getTextOfLatestToast());

		shadowOf(network).setActiveNetworkInfo(connected);
		failsOffline(() -> screen.findViewById(R.id.userpost).performClick());
		screen.findViewById(R.id.userpost).performClick();
		waitFor(screen::isFinishing);
		assertEquals("提交成功,感谢您的宝贵意见!", ShadowToast.getTextOfLatestToast());
		// The Backend records the question_content it receives, so the sent text can be checked
		// there.
		assertTrue(backend.feedback.contains("题目很好"));
	}

	@Test
	public void aboutAndVersion() {
		signIn("demo@renrania.example", 1, 1);
		Setting setting = start(Setting.class, null);
		setting.findViewById(R.id.newapp).performClick();
		// The update check answers with an up-to-date toast and opens no screen.
		assertEquals("当前是最新版本,无需更新。", ShadowToast.getTextOfLatestToast());
		setting.findViewById(R.id.aboutus).performClick();
		AboutUS about = follow(setting, AboutUS.class);
		assertEquals("关于我们", ((TextView) about.findViewById(R.id.titletext)).getText().toString());
	}
}
