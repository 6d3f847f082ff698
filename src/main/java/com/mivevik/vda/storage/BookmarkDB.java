/*
 * Opens the shared app database for writing when constructed; it holds the handle but runs no
 * queries itself.
 */
package com.mivevik.vda.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.mivevik.vda.util.LogUtil;

public class BookmarkDB {
    private static final String tag = LogUtil.tagFor(BookmarkDB.class);
    private final SQLiteDatabase database;

    public BookmarkDB(Context context) {
        LogUtil.logInfo(tag, "BookmarkDB");
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        // The first open of the file may run DatabaseHelper's onCreate or onUpgrade.
        database = dbHelper.getWritableDatabase();
    }

}
