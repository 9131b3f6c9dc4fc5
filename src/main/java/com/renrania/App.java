package com.renrania;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import java.util.LinkedList;
import java.util.List;

/**
 * The application object named in the manifest. Screens register themselves with addActivity.
 */
public class App extends Application {
	private static App instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * A request's worker sends a message without a reply when the request failed or was not
	 * answered with 200. For such a message this says so and closes the screen's dialog.
	 */
	public static boolean failed(Context context, Message msg, ProgressDialog dialog) {
		if (msg.obj != null) {
			return false;
		}
		Toast.makeText(context, "网络连接失败，请确认网络状态后重试！", Toast.LENGTH_SHORT).show();
		dialog.dismiss();
		return true;
	}
}
