package com.renrania;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.renrania.backend.Backend;
import com.renrania.login.UserDbAdapter;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the screen tests share (one sandbox, with real drawing, so one backend stand-in): the backend stand-in, the asset database, and moving between screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class Screens {
	static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		backend = Backend.start();
	}

	/** Opens the app from the launcher, then signs in a user as the login screen does. */
	static void signIn(String email, int uid, int group) {
		start(MainActivity.class, null);
		UserDbAdapter users = new UserDbAdapter(RuntimeEnvironment.getApplication()).open();
		users.createUser(uid, email, "123456", group);
		users.updatauser(email, 1);
		RuntimeEnvironment.getApplication().getSharedPreferences("setting", 0).edit()
				.putInt("userID", uid).putString("userName", email).commit();
	}

	static <T extends Activity> T start(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		if (extras != null) intent.putExtras(extras);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Asserts that from opened screen next, and starts it with the intent it was given. */
	static <T extends Activity> T follow(Activity from, Class<T> next) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started from " + from.getClass().getSimpleName(), intent);
		assertEquals(next.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Takes a step that sends a request while the backend is down: the screen says so and closes its dialog. */
	static void failsOffline(Runnable step) throws Exception {
		backend.down = true;
		try {
			ShadowToast.reset();
			step.run();
			waitFor(() -> "网络连接失败，请确认网络状态后重试！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			backend.down = false;
		}
	}

	/** Runs the main looper until the background work the screen started has been handled. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return;
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
