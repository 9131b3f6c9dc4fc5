/*
 * Loads every row of the target table into taget objects. It uses a writable SQLiteDatabase that
 * is opened in the constructor and kept until closeDB, which must be the last call.
 */
package com.renrania.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class targetChangeDB {
    String TARGET_TABLE = "target";

    private SQLiteDatabase db;
    private DatabaseHelper helper;

    /**
     * 构造
     * @param context
     */
    public targetChangeDB(Context context) {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 查询所有记录
     * @return
     */
    public List<taget> query() {
        ArrayList<taget> tagets = new ArrayList<taget>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            // Only _id, id and name are read, so paperNum stays 0 for these objects.
            taget taget = new taget();
            taget._id = c.getInt(c.getColumnIndex("_id"));
            taget.id = c.getInt(c.getColumnIndex("id"));
            taget.name = c.getString(c.getColumnIndex("name"));
            tagets.add(taget);
        }
        c.close();
        return tagets;
    }
    /**
     * 查询所有记录
     * @return
     */
    public Cursor queryTheCursor() {
        // The caller owns the returned cursor; query closes it after reading every row.
        Cursor c = db.rawQuery("SELECT * FROM target", null);
        return c;
    }
    /**
     * 关闭数据库
     */
    public void closeDB() {
        db.close();
    }
}
