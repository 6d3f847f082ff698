/*
 * Keeps download folder paths in the downloadpath table, one row per distinct path string.
 * addFolder first asks queryFolders for rows with the same path and inserts only when none exist.
 * getAllFolders returns every stored path in insertion order.
 */
package com.mivevik.vda.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.mivevik.vda.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;

public class DownloadPathDB {
    private static final String tag = LogUtil.tagFor(DownloadPathDB.class);
    private final SQLiteDatabase database;

    public DownloadPathDB(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns the folder strings of rows exactly equal to the argument; an empty list means the
     * path is not stored yet.
     */
    private ArrayList queryFolders(String folder) {
        ArrayList folderList = new ArrayList();
        String[] columns = new String[]{DatabaseHelper.COL_ID, DatabaseHelper.COL_FOLDER};
        String whereClause = DatabaseHelper.COL_FOLDER + " = ?";
        String[] whereArgs = new String[]{folder};

        Cursor c = database.query(DatabaseHelper.TABLE_DOWNLOAD_PATH, columns,
                whereClause, whereArgs, null, null,
                DatabaseHelper.COL_ID);
        // moveToFirst is false for an empty result, so the loop body runs only when at least one
        // row exists.
        if (c != null && c.moveToFirst()) {
            do {
                String pathFolder = c.getString(c.getColumnIndex(DatabaseHelper.COL_FOLDER));
                folderList.add(pathFolder);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }

        return folderList;
    }

    /**
     * Ordering by the autoincrement id returns paths in the order they were added.
     */
    public ArrayList getAllFolders() {
        ArrayList folderList = new ArrayList();
        String[] columns = new String[]{DatabaseHelper.COL_ID, DatabaseHelper.COL_FOLDER};

        Cursor c = database.query(DatabaseHelper.TABLE_DOWNLOAD_PATH, columns,
                null, null, null, null, DatabaseHelper.COL_ID);
        if (c != null && c.moveToFirst()) {
            do {
                String pathFolder = c.getString(c.getColumnIndex(DatabaseHelper.COL_FOLDER));
                folderList.add(pathFolder);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return folderList;
    }

    public void addFolder(String path) {
        LogUtil.logInfo(tag, "path:"+path);
        ArrayList folderList = queryFolders(path);
        // The comparison is exact text, so the same folder written with a trailing slash is stored
        // as a separate row.
        if(folderList.size() <= 0)
        {
            final SQLiteStatement statement = database.compileStatement("INSERT INTO "+
                    DatabaseHelper.TABLE_DOWNLOAD_PATH + " VALUES (?,?);");
            database.beginTransaction();
            try {
                statement.clearBindings();
                // Only the folder is bound, so the id slot is null and the INTEGER PRIMARY KEY
                // AUTOINCREMENT column takes the next id.
                statement.bindString(2, path);
                statement.execute();
                LogUtil.logInfo(tag, "inserting entrie "+ path + " " + new Date(System.currentTimeMillis()));
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
                statement.close();
            }
        }
    }
}
