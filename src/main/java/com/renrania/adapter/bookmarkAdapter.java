package com.renrania.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrania.data.DatabaseHelper;

/**
 * Reads the bookmark table; holds one writable connection from construction until closeDB.
 */
public class bookmarkAdapter {
	private DatabaseHelper helper;
	private SQLiteDatabase db;

	public bookmarkAdapter(Context context) {
		helper = new DatabaseHelper(context);
		db = helper.getWritableDatabase();
	}

	/**
	 * 查询所有书签; the caller owns the cursor.
	 */
	public Cursor queryTheCursor() {
		return db.rawQuery("SELECT * FROM bookmark", null);
	}

	public void closeDB() {
		db.close();
	}
}
