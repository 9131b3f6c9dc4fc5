/*
 * Wraps a local SQLite database with one "users" table holding a user id, the login name in the
 * email column, a password, a group id and a status flag. open() must run before any other method,
 * since it creates the helper and the writable handle that every query uses; closeclose() releases
 * it. Each write runs in its own transaction, and the cursors returned by the query methods are
 * left for the caller to close.
 */
package com.renrania.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/***
 * 数据库
 */

public class UserDbAdapter {

	// 存放用户名
	public static final String KEY_USERNAME = "email";
	public static final String KEY_USERID = "userid";
	public static final String KEY_GROUPID = "group_id";

	// 存放密码
	public static final String KEY_PASSWORD = "hashed_password";

	public static final String KEY_ROWID = "id";
	private static final String TAG = "UserDB";

	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	// 数据库创建语句
	private static final String DATABASE_CREATE = "create table users (id integer primary key autoincrement, "
			+ "userid integer, email text not null, "
			+ "hashed_password text not null, group_id integer, status integer default 0);";

	// 数据库名称
	private static final String DATABASE_NAME = "renraniaDD.db";
	// 数据表名称
	private static final String DATABASE_TABLE = "users";
	// 数据库版本
	private static final int DATABASE_VERSION = 1;

	// 绑定数据库上下文
	private final Context mCtx;

	// 数据库帮助类
	private static class DatabaseHelper extends SQLiteOpenHelper {

		// 数据库帮助类来管理数据库创建和版本管理
		DatabaseHelper(Context context) {
			// The database file is only created on the first getWritableDatabase call, which then
			// runs onCreate.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS users");
			onCreate(db);
		}
	}

	// 构造数据库适配器
	public UserDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	// 开始数据库适配器,打开数据库服务
	public UserDbAdapter open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		// Opens or creates the file; throws SQLiteException if it cannot be opened for writing.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void closeclose() {
		// After this, mDb must not be used until open is called again.
		mDbHelper.close();
	}

	// 创建用户
	public long createUser(int userid, String username, String password,int group_id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_USERID, userid);
		initialValues.put(KEY_USERNAME, username);
		initialValues.put(KEY_PASSWORD, password);
		initialValues.put(KEY_GROUPID, group_id);
		
		// Returns the new row id, or -1 if the insert fails, as it does when username or password
		// is null because those columns are not null.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	// 修改密码
	public void editPWD(String name, String password) {
		mDb.beginTransaction();
		try {
			// Updates every row whose email equals name; matching zero rows is not an error.
			mDb.execSQL("update users set hashed_password =? where email = ?",
					new Object[] { password, name });
			mDb.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			mDb.endTransaction();
		}
	}

	// 用户是否存在
	public boolean userhave(String username) {
		boolean b = true;
		mDb.beginTransaction();
		try {
			// The transaction ends without being marked successful, which is harmless because this
			// only reads; the random order with limit 1 picks any one match, since only whether a
			// row exists matters.
			String sql = "select * from users where email =? ORDER BY RANDOM() limit 1";
			Cursor cursor = mDb.rawQuery(sql, new String[] { username });
			try {
				if (!cursor.moveToFirst())
					b = false;
			} finally {
				cursor.close();
			}
		} finally {
			mDb.endTransaction();
		}
		return b;
	}

	// 更新用户状态
	public void updatauser(String name, int num) {
		mDb.beginTransaction();
		try {
			// status starts at 0 on insert, and loginout resets it to 0 for every row.
			mDb.execSQL("update users set status =? where email = ?",
					new Object[] { num, name });
			mDb.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			mDb.endTransaction();
		}
	}

	// 更新userlevel
	public void updataleve(String name, int num) {
		mDb.beginTransaction();
		try {
			mDb.execSQL("update users set group_id =? where email = ?",
					new Object[] { num, name });
			mDb.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			mDb.endTransaction();
		}
	}

	// 退出
	public void loginout() {
		mDb.beginTransaction();
		try {
			// No where clause, so every user row is marked as logged out at once.
			mDb.execSQL("update users set status = 0");
			mDb.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
		} finally {
			mDb.endTransaction();
		}
	}

	// 返回所有用户数据
	public Cursor getAllNotes() {
		// The caller owns the returned cursor and must close it; it starts before the first row.
		return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID,
				KEY_USERNAME, KEY_PASSWORD }, null, null, null, null, null);
	}

	// 返回单个用户数据
	public Cursor getDiary(String username) throws SQLException {
		Cursor mCursor =
				mDb.query(true, DATABASE_TABLE, new String[] {
								KEY_ROWID,
								KEY_USERNAME,
								KEY_PASSWORD }, KEY_USERNAME + "=?",
								new String[] { username },
								null, null, null, null);
		if (mCursor != null) {
			// If no row matches, moveToFirst returns false and the cursor is empty, so callers
			// must check it before reading columns.
			mCursor.moveToFirst();
		}
		return mCursor;
	}
}
