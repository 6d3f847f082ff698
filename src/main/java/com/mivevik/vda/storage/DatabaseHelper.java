/*
 * Creates and upgrades the SQLite file avd_db that backs bookmarks, download folders and web
 * history. It also exposes the table and column names that the storage classes build their queries
 * from. SQLiteOpenHelper calls onCreate once for a new file and onUpgrade when the stored version
 * is below DATABASE_VERSION.
 */
package com.mivevik.vda.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivevik.vda.util.LogUtil;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String tag = LogUtil.tagFor(DatabaseHelper.class);

    private static final String DATABASE_NAME = "avd_db";
    /**
     * Raising this makes existing installs run onUpgrade with their old version on the next open.
     */
    private static final int DATABASE_VERSION = 2;

    public static final String TABLE_BOOKMARK = "bookmark";
    public static final String TABLE_DOWNLOAD_PATH = "downloadpath";
    public static final String TABLE_WEB_HISTORY = "webhistory";

    public static final String COL_ID = "_id";
    public static final String COL_TITLE = "title";
    public static final String COL_URL = "url";
    public static final String COL_ICON = "icon";
    public static final String COL_COUNTRY = "country";

    public static final String COL_TIME = "time";
    public static final String COL_FOLDER = "folder";
    public static final String COL_SECOND = "second";



    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The bookmark table, including the country column that onUpgrade adds to version 1 files.
        final String strCreateTable = "CREATE TABLE "
                + TABLE_BOOKMARK
                + " ("
                + COL_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_TITLE
                + " TEXT,"
                + COL_URL
                + " TEXT,"
                + COL_ICON
                + " BLOB,"
                + COL_TIME
                + " TEXT,"
                + COL_COUNTRY
                + " TEXT"
                + ");";

        final String strCreateDownloadPathTable = "CREATE TABLE "
                + TABLE_DOWNLOAD_PATH
                + " ("
                + COL_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_FOLDER
                + " TEXT"
                + ");";
        // History rows carry two time columns: time groups rows in WebHistoryDB, and second orders
        // them within a group.
        final String strCreateWebHistoryTable = "CREATE TABLE "
                + TABLE_WEB_HISTORY
                + " ("
                + COL_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_TITLE
                + " TEXT,"
                + COL_URL
                + " TEXT,"
                + COL_ICON
                + " TEXT,"
                + COL_TIME
                + " TEXT,"
                + COL_SECOND
                + " TEXT"
                + ");";


        // A SQLiteException from any statement skips the remaining statements and is only logged,
        // so onCreate returns normally and the helper treats the file as created.
        try {
            db.execSQL(strCreateTable);
            db.execSQL(strCreateDownloadPathTable);
            db.execSQL(strCreateWebHistoryTable);
            LogUtil.logInfo(tag,"create table : "+ TABLE_BOOKMARK + " executed");
            LogUtil.logInfo(tag,"create table : "+ TABLE_DOWNLOAD_PATH + " executed");
            LogUtil.logInfo(tag,"create table : "+ TABLE_WEB_HISTORY + " executed");
        }  catch (SQLiteException e) {
            LogUtil.logException(tag,"create table : "+ TABLE_BOOKMARK, e);
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Switching on the old version lets each case apply one step; a version 1 file gets the
        // country column, and other old versions run nothing.
        switch (oldVersion) {
            case 1:

                // Adds the column without touching existing rows, which then read null for
                // country.
                String strAddColumnCountry = "ALTER TABLE " + TABLE_BOOKMARK + " ADD COLUMN "
                        + COL_COUNTRY + " TEXT;";
                db.execSQL(strAddColumnCountry);

                break;

        }
    }

}
