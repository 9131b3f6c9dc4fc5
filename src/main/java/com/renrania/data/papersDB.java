/*
 * Reads and inserts rows of the paper table through one writable SQLiteDatabase, opened in the
 * constructor and kept until closeDB. query maps the rows from queryTheCursor into Papers objects,
 * while queryTheCursor and querytagCursor hand raw cursors to the caller, who must close them.
 * upPaperData inserts one paper, and searchPG counts rows that match an id and a location. getcid
 * reads the categories table, not paper.
 */
package com.renrania.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class papersDB {

    String PAPER_TABLE = "paper";

    private SQLiteDatabase db;
    private DatabaseHelper helper;

    /**
     * 构造
     * @param context
     */
    public papersDB(Context context) {
        helper = new DatabaseHelper(context);
        db = helper.getWritableDatabase();
    }

    /**
     * 查询2014年的记录
     * @return
     */
    public List<Papers> query() {
        ArrayList<Papers> papersS = new ArrayList<Papers>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
            Papers papers = new Papers();
            papers._id = c.getInt(c.getColumnIndex("_id"));
            papers.id = c.getInt(c.getColumnIndex("id"));
            papers.title = c.getString(c.getColumnIndex("title"));
            papers.content = c.getString(c.getColumnIndex("content"));
            papersS.add(papers);
        }
        c.close();
        return papersS;
    }
    /**
     * 查询2014年的记录
     * @return
     */
    public Cursor queryTheCursor() {
        Cursor c = db.rawQuery("SELECT * FROM paper where year = 2014", null);
        return c;
    }
    public Cursor querytagCursor(String tagid) {
        // Returns the papers for one location, newest year first; the caller owns the cursor and
        // must close it.
        Cursor c = db.rawQuery("SELECT * FROM paper where location_id = ? order by year desc", new String[]{tagid});
        return c;
    }
    /**
     * 增加一条
     * @return
     */
    public String upPaperData(Integer cid, String title, String content, String year, Integer location_id) {
        //增加sql
        db.execSQL("insert into paper(id,type,title,content,score,year,location_id,paper_id) values(?,1,?,?,100,?,?,?)", new Object[] {cid, title, content, year,location_id,cid});
        // The insert fixes type at 1 and score at 100 and stores cid as both id and paper_id. It
        // always returns "true", because a failed insert throws SQLException from execSQL instead
        // of returning.
        return "true";
    }
    /**
     * 统计记录数
     * @return
     */
    public int searchPG(Integer cid,Integer location_id) {
        int allNum = 0;
        SQLiteDatabase dbreader = helper.getReadableDatabase();
        // count(*) always yields exactly one row, so reading column 0 after moveToFirst is valid,
        // and 0 means no paper matches both id and location. Null arguments throw
        // NullPointerException at toString.
        Cursor cursorm = dbreader.rawQuery("select count(*) from paper where id = ? and location_id = ? ", new String[]{cid.toString(), location_id.toString()});
        //让cursor指向第一个值
        cursorm.moveToFirst();
        //因为count（）就只有一个值 所以只需要取第一个值就可以了
        Long count = cursorm.getLong(0);
        allNum = count.intValue();
        cursorm.close();
        return allNum;
    }
    public int getcid(String cname) {
        int cid = 0;
        SQLiteDatabase dbreader = helper.getReadableDatabase();
        Cursor cursor = dbreader.rawQuery("select id from categories where name = ?", new String[]{cname});
        if (cursor.moveToFirst()) {
            cid = cursor.getInt(cursor.getColumnIndex("id"));
        }
        cursor.close();
        return cid;
    }
    public List<Papers> getScrollData() {
        SQLiteDatabase dbreader = helper.getReadableDatabase();
        Cursor cursor = dbreader.rawQuery("select * from paper", null);
        List<Papers> paper = new ArrayList<Papers>();
        while (cursor.moveToNext()) {
            int cid = cursor.getInt(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("title"));
            paper.add(new Papers(cid, name));
        }
        cursor.close();
        return paper;
    }
    /**
     * 关闭数据库
     */
    public void closeDB() {
        db.close();
    }
}
