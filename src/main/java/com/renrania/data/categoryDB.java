/*
 * Reads and writes the categories table through one writable SQLiteDatabase, opened in the
 * constructor and kept until closeDB. add, updatestatus and deleteOldPerson are the writes. The
 * reads map cursor rows into Categories objects, either for parent_id 3 via queryTheCursor or for
 * a given parent via getScrollData. getcid and getScrollData ask the helper for a readable handle
 * instead of using the shared field. closeDB must be the last call, since the shared handle cannot
 * be used afterwards.
 */
package com.renrania.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class categoryDB {

    String CATEGORY_TABLE = "categories";

    private SQLiteDatabase db;
    private DatabaseHelper helper;

    /**
     * 构造
     * @param context
     */
    public categoryDB(Context context) {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 增加多条记录
     * @param categoriess
     */
    public void add(List<Categories> categoriess) {
        // One transaction wraps the loop, so either every row is inserted or, if any insert
        // throws, endTransaction rolls all of them back; an empty list commits nothing.
        db.beginTransaction();	//开始事务
        try {
            for (Categories categories : categoriess) {
                // Values bind to the named columns: null for _id, then id, name, slug and status;
                // parent_id stays null.
                db.execSQL("INSERT INTO categories(_id, id, name, slug, status) VALUES(null, ?, ?, ?, ?)", new Object[] {categories.id, categories.name, categories.slug, categories.status});
            }
            db.setTransactionSuccessful();	//设置事务成功完成
        } finally {
            db.endTransaction();	//结束事务
        }
    }
    /**
     * 更新一条记录
     * @param categories
     */
    public void updatestatus(Categories categories) {
        // Only status is written, and every row whose name equals categories.name is updated, so
        // rows with duplicate names all change together.
        ContentValues cv = new ContentValues();
        cv.put("status", categories.status);
        db.update(CATEGORY_TABLE, cv, "name = ?", new String[] {categories.name});
    }
    /**
     * 删除记录
     * @param categories
     */
    public void deleteOldPerson(Categories categories) {
        // Deletes every row whose status is at least the given one; for example, status 2 removes
        // rows with status 2, 3 and higher. No other field of the argument is used.
        db.delete(CATEGORY_TABLE, "status >= ?", new String[] {String.valueOf(categories.status)});
    }
    /**
     * 查询parent_id为3的记录
     * @return
     */
    public List<Categories> query() {
        ArrayList<Categories> categoriess = new ArrayList<Categories>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            Categories categories = new Categories();
            categories._id = c.getInt(c.getColumnIndex("_id"));
            categories.id = c.getInt(c.getColumnIndex("id"));
            categories.name = c.getString(c.getColumnIndex("name"));
            categories.slug = c.getString(c.getColumnIndex("slug"));
            categories.status = c.getInt(c.getColumnIndex("status"));

            categoriess.add(categories);
        }
        c.close();
        return categoriess;
    }
    /**
     * 查询parent_id为3的记录
     * @return
     */
    public Cursor queryTheCursor() {
        Cursor c = db.rawQuery("SELECT * FROM categories WHERE parent_id = 3", null);
        return c;
    }
    public int getcid(String cname) {
        // Stays 0 when no category has this name; if several rows match, the first row's id is
        // returned.
        int cid = 0;
        SQLiteDatabase dbreader = helper.getReadableDatabase();
        Cursor cursor = dbreader.rawQuery("select id from categories where name = ?", new String[]{cname});
        if (cursor.moveToFirst()) {
            cid = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return cid;
    }
    public List<Categories> getScrollData(Integer id) {
        SQLiteDatabase dbreader = helper.getReadableDatabase();
        //查询的parent_id等于id
        Cursor cursor = dbreader.rawQuery("select * from categories where parent_id = ?", new String[]{id.toString()});
        List<Categories> categories = new ArrayList<Categories>();
        while (cursor.moveToNext()) {
            int cid = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            categories.add(new Categories(cid, name));
        }
        cursor.close();
        return categories;
    }
    /**
     * 关闭数据库
     */
    public void closeDB() {
        db.close();
    }
}
