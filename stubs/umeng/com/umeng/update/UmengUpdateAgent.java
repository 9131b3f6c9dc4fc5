package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service, which is an outside service: the check never finds a
 * newer version, so nothing is shown or downloaded.
 */
public class UmengUpdateAgent {
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Context context) {
	}
}
