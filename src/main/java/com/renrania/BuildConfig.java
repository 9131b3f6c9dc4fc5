package com.renrania;

public final class BuildConfig {
	/** Enable or disable DEBUG messages. */
	public final static boolean DEBUG = false;
}
