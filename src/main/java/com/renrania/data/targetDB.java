/*
 * Loads every row of the locations table into taget objects, including the paper count. It uses a
 * writable SQLiteDatabase that is opened in the constructor and held until closeDB.
 */
package com.renrania.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class targetDB {

    String LOCATION_TABLE = "locations";

    private SQLiteDatabase db;
    private DatabaseHelper helper;

    /**
     * 构造
     * @param context
     */
    public targetDB(Context context) {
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
            taget taget = new taget();
            taget._id = c.getInt(c.getColumnIndex("_id"));
            taget.id = c.getInt(c.getColumnIndex("id"));
            taget.name = c.getString(c.getColumnIndex("name"));
            // Unlike the reader for the target table, this also fills paperNum from each row's
            // paperNum column.
            taget.paperNum = c.getInt(c.getColumnIndex("paperNum"));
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
        Cursor c = db.rawQuery("SELECT * FROM locations", null);
        return c;
    }
    /**
     * 关闭数据库
     */
    public void closeDB() {
        // Closes the shared handle, so this must be the last call; any later query or
        // queryTheCursor call on this object fails.
        db.close();
    }
}
