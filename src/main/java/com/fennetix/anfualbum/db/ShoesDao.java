/*
 * Stores shoe items and per-store records in a local SQLite database through one shared instance.
 * Items are saved with duplicate checks by shoes_id and read back per store in pages of 30 rows;
 * store rows keep a title and the newest shoe id, upserted by store_id.
 */
package com.fennetix.anfualbum.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fennetix.anfualbum.bean.Shoes;

import java.util.ArrayList;
import java.util.List;

public class ShoesDao {

    /**
     * Shared instance; the Context of the first getInstance call is the one used to open the
     * database, and later contexts are ignored.
     */
    private static ShoesDao instance = null;
    private SQLiteDatabase database;

    private ShoesDao(Context context) {
        ShoesDbHelper dbHelper = new ShoesDbHelper(context, "shoes", null, 1);
        // Opening for writing runs ShoesDbHelper.onCreate on first use, which creates both tables.
        database = dbHelper.getWritableDatabase();
    }

    public static ShoesDao getInstance(Context context) {
        if (instance == null) {
            synchronized (ShoesDao.class) {
                if (instance == null) {
                    instance = new ShoesDao(context);
                }
            }
        }
        return instance;
    }

    public void saveShoes(Shoes shoes, boolean forceSave) {
        if (shoes == null) {
            return;
        }
        // Duplicates are found by shoes_id alone; without forceSave an existing item is left
        // untouched.
        if (hasShoes(shoes)) {
            if (!forceSave) {
                return;
            }
        }
        ContentValues values = new ContentValues();

        values.put("shoes_title", shoes.getShoes_title());
        values.put("shoes_id", shoes.getShoes_id());
        values.put("shoes_imgsrc", shoes.getShoes_imgsrc());
        values.put("number", shoes.getNumber());
        values.put("store_id", shoes.getStore_id());

        if (forceSave) {
            // With forceSave every row sharing this shoes_id is overwritten; if none exists,
            // update returns 0 and the item is inserted.
            int update = database.update("Shoes", values, "shoes_id = ?", new String[]{shoes.getShoes_id() + ""});
            if (update <= 0) {
                database.insert("Shoes", null, values);
            }
        } else {
            database.insert("Shoes", null, values);
        }

        values.clear();
    }

    public void deleteShoesByStore(String store) {
        database.delete("Shoes", "store_id = ?", new String[]{store});
    }

    public List<Shoes> getShoesByStore(String store, int page, int size) {
        List<Shoes> shoesList = new ArrayList<>();
        // limit clause "offset,count", both counted in units of 30 rows
        Cursor cursor = database.query("Shoes", null, "store_id = ?", new String[]{store},
                null, null, null, (page * 30) + "," + (size * 30));
        // Example: page 2, size 1 gives limit "60,30", rows 61 to 90 of the store; page 0, size 2
        // gives "0,60".
        if (cursor.moveToFirst()) {
            do {
                Shoes shoes = new Shoes();
                shoes.setShoes_title(cursor.getString(cursor.getColumnIndex("shoes_title")));
                shoes.setShoes_id(cursor.getInt(cursor.getColumnIndex("shoes_id")));
                shoes.setShoes_imgsrc(cursor.getString(cursor.getColumnIndex("shoes_imgsrc")));
                shoes.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                shoes.setStore_id(cursor.getString(cursor.getColumnIndex("store_id")));
                shoesList.add(shoes);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return shoesList;
    }

    public boolean hasShoes(Shoes shoes) {
        if (shoes == null) {
            return false;
        }
        // Reads the whole table and compares ids in Java, so cost grows with the row count; the
        // cursor is closed on both the found and not-found paths.
        Cursor cursor = database.query("Shoes", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                if (shoes.getShoes_id() == cursor.getInt(cursor.getColumnIndex("shoes_id"))) {
                    cursor.close();
                    return true;
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        return false;
    }

    public void saveStore(String storeId, int newestId, String title) {
        ContentValues values = new ContentValues();

        values.put("store_title", title);
        values.put("store_id", storeId);
        values.put("newest_shoes_id", newestId);

        // Upsert by store_id: update first, and insert only when no row matched.
        int update = database.update("Store", values, "store_id = ?", new String[]{storeId});
        if (update == 0) {
            database.insert("Store", null, values);
        }
        values.clear();
    }

    public int getNewestShoesId(String storeId) {
        int newId = 0;
        Cursor cursor = database.query("Store", null, "store_id = ?", new String[]{storeId}, null, null, null);
        // The loop keeps the last matching row's value; with no row for the store, 0 is returned.
        if (cursor.moveToFirst()) {
            do {
                newId = cursor.getInt(cursor.getColumnIndex("newest_shoes_id"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return newId;
    }

    public String getStoreTitle(String storeId) {
        String title = null;
        Cursor cursor = database.query("Store", null, "store_id = ?", new String[]{storeId}, null, null, null);
        // The title stays null when the store has no row.
        if (cursor.moveToFirst()) {
            do {
                title = cursor.getString(cursor.getColumnIndex("store_title"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return title;
    }

}
