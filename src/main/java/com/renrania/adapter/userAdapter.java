/*
 * Answers questions about the users table through a DatabaseHelper. It reports whether any user
 * has status 1 or group_id above 1, and loads one status-1 user as a User. A constructor call must
 * come before any query, because the static helper is assigned only there.
 */
package com.renrania.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.renrania.data.DatabaseHelper;
import com.renrania.data.User;

public class userAdapter {

    private SQLiteDatabase db;
    /**
     * Static, so every instance shares the helper from the most recently constructed adapter, and
     * the static userlevel uses it too.
     */
    private static DatabaseHelper helper;
    String USER_TABLE = "users";

    public userAdapter(Context context){
       helper = new DatabaseHelper(context);
       db = helper.getWritableDatabase();     
    }

    public boolean status(){        
        // Any row with status 1 makes this true. RANDOM with limit 1 only decides which row is
        // read.
        String sql = "select * from users where status =1 ORDER BY RANDOM() limit 1"; 
        SQLiteDatabase sdb = helper.getReadableDatabase();
        Cursor cursor = sdb.rawQuery(sql, null); 
        if (cursor.moveToFirst()) {
         cursor.close();
        return true;
        }else {
         cursor.close();
         return false;
         }
    }

     public static boolean userlevel(){          
        // True when at least one user has group_id above 1.
        String sql = "select * from users where group_id >1 ORDER BY RANDOM() limit 1"; 
        SQLiteDatabase sdb = helper.getReadableDatabase();
        Cursor cursor = sdb.rawQuery(sql, null); 
        if (cursor.moveToFirst()) {
         cursor.close();
        return true;
        }else {
         cursor.close();
         return false;
      }
    }

    public User find(){
        Cursor cursor =null;
        User user =null;
        SQLiteDatabase database = helper.getReadableDatabase();
        // Returns a random status-1 user, or null when none exists.
        String sql = "select * from users where status =1 ORDER BY RANDOM() limit 1";
        cursor = database.rawQuery(sql, null);       
        if(cursor.moveToFirst()){
            Integer id = cursor.getInt(cursor.getColumnIndex("id"));
             Integer group_id = cursor.getInt(cursor.getColumnIndex("group_id"));
             String email = cursor.getString(cursor.getColumnIndex("email"));
             Integer status = cursor.getInt(cursor.getColumnIndex("status"));
             user = new User();
             user.setId(id);
             user.setgroup_id(group_id);
             user.setemail(email);
             user.setstatus(status);
          }
          cursor.close();
          return user;
     }
}
