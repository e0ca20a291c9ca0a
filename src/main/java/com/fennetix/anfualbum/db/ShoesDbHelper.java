/*
 * Creates the database schema the first time it is opened: a Shoes table of items keyed by an auto
 * id, and a Store table seeded with one default store.
 */
package com.fennetix.anfualbum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ShoesDbHelper extends SQLiteOpenHelper {

    public ShoesDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // shoes_id and store_id carry no unique constraint, so uniqueness depends on callers
        // checking first.
        db.execSQL("create table Shoes ( " +
                "id integer primary key autoincrement, " +
                "shoes_title text, " +
                "shoes_id integer, " +
                "shoes_imgsrc text, " +
                "number integer, " +
                "store_id text)");

        db.execSQL("create table Store ( " +
                "id integer primary key autoincrement, " +
                "store_title text, " +
                "store_id text, " +
                "newest_shoes_id integer)");

        // 数据库初始化完毕后初始化店铺
        insertDefaultStore(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 默认添加一个店铺
     * @param db 数据库
     */
    private void insertDefaultStore(SQLiteDatabase db) {

        ContentValues values = new ContentValues();

        values.put("store_title", "demostore");
        values.put("store_id", "demostore");
        // The value is put as text, but the column's integer affinity stores it as the number 0.
        values.put("newest_shoes_id", "0");

        db.insert("Store", null, values);
        values.clear();
    }
}
