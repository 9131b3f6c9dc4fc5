/*
 * Keeps one manager per context and a cache of opened databases by file name. getDatabase copies
 * the asset file into the app's database path when it does not exist yet, opens it read-write and
 * caches it, so later calls with the same name return the same connection.
 */
package com.renrania.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Copies a database shipped in assets into the app's database folder once, and opens it.
 * initManager must be called before getManager.
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager mInstance = null;
	private Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();
	private Context context;

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	public static void initManager(Context context) {
		// A different context replaces the manager, and with it the cache of open databases.
		if (mInstance == null || mInstance.context != context) {
			mInstance = new AssetsDatabaseManager(context);
		}
	}

	public static AssetsDatabaseManager getManager() {
		return mInstance;
	}

	// 从assets复制数据库（仅第一次），然后打开
	public SQLiteDatabase getDatabase(String dbfile) {
		if (databases.get(dbfile) != null) {
			return databases.get(dbfile);
		}
		File file = context.getDatabasePath(dbfile);
		// An existing file is never overwritten, so the asset is copied only when the file is
		// absent.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
			try {
				InputStream in = context.getAssets().open(dbfile);
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[8192];
				int count;
				while ((count = in.read(buffer)) > 0) {
					out.write(buffer, 0, count);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
				// On a copy error it returns null and caches nothing.
				return null;
			}
		}
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		databases.put(dbfile, db);
		return db;
	}
}
