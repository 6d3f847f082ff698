/*
 * Stores and reads browsing history in the webhistory table. Each row has a time string that
 * groups entries and a second string that orders them within a group. getAllTimes lists the
 * distinct time values newest first, and getHistoryByTime loads the WebHistory entries for one of
 * those values.
 */
package com.mivevik.vda.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.mivevik.vda.model.WebHistory;

import java.util.ArrayList;

public class WebHistoryDB {
    private final SQLiteDatabase database;


    public WebHistoryDB(Context context) {
        DatabaseHelper dbHelper = new DatabaseHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public ArrayList getAllTimes(){
        ArrayList timeList = new ArrayList();
        String[] columns = new String[]{DatabaseHelper.COL_TIME};
        // Distinct plus GROUP BY time return each time value once, and DESC sorts by text; for
        // example, two rows with time A and one with time B give [B, A] when B sorts after A.
        Cursor c = database.query(true, DatabaseHelper.TABLE_WEB_HISTORY, columns, null, null,
                DatabaseHelper.COL_TIME,null, DatabaseHelper.COL_TIME + " DESC", null);

        if (c != null && c.moveToFirst()) {
            do {

                String time = c.getString(c.getColumnIndex(DatabaseHelper.COL_TIME));
                timeList.add(time);

            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return timeList;
    }

    public ArrayList getHistoryByTime(String timeString){
        ArrayList historyList = new ArrayList();
        String[] columns = new String[]{DatabaseHelper.COL_ID, DatabaseHelper.COL_TITLE, DatabaseHelper.COL_URL,
                DatabaseHelper.COL_ICON, DatabaseHelper.COL_TIME};
        final String whereClause = DatabaseHelper.COL_TIME + " = ?";
        final String[] whereArgs = new String[]{timeString};
        final Cursor c = database.query(DatabaseHelper.TABLE_WEB_HISTORY, columns,
                whereClause, whereArgs, null, null, DatabaseHelper.COL_SECOND + " DESC");

        if (c != null && c.moveToFirst()) {
            do {
                WebHistory bookmark = new WebHistory();
                String title = c.getString(c.getColumnIndex(DatabaseHelper.COL_TITLE));
                bookmark.setTitle(title);
                String url = c.getString(c.getColumnIndex(DatabaseHelper.COL_URL));
                bookmark.setUrl(url);
                // getBlob returns the stored bytes, or null when the column holds null.
                byte[] icon = c.getBlob(c.getColumnIndex(DatabaseHelper.COL_ICON));
                bookmark.setIcon(icon);
                String time = c.getString(c.getColumnIndex(DatabaseHelper.COL_TIME));
                bookmark.setTime(time);
                historyList.add(bookmark);
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return historyList;
    }

    public void clearHistory( int id ){
        // A null where clause removes every history row.
        database.delete(DatabaseHelper.TABLE_WEB_HISTORY, null, null);

    }

    public void insertHistory(WebHistory history){
        // Six placeholders match the six columns in declaration order; slot 1 stays unbound, so
        // _id is null and AUTOINCREMENT assigns it.
        final SQLiteStatement statement = database.compileStatement("INSERT INTO "
                + DatabaseHelper.TABLE_WEB_HISTORY + " VALUES (?,?,?,?,?,?);");

        database.beginTransaction();
        statement.clearBindings();

        // bindString and bindBlob reject null with IllegalArgumentException, so title, url, icon,
        // time and second must all be non-null.
        statement.bindString(2, history.getTitle());
        statement.bindString(3, history.getUrl());
        statement.bindBlob(4, history.getIcon());
        statement.bindString(5, history.getTime());
        statement.bindString(6, history.getSecond());
        Log.v("ccq", "INSERT INTO MySQLiteOpenHelper.TABLE_NAME_HISTORY bookmark.getTitle() " + history.getTitle() +
                " bookmark.getUrl() " + history.getUrl() );
        statement.execute();

        database.setTransactionSuccessful();
        database.endTransaction();
        statement.close();
    }

    public void deleteHistoryByUrl(String url){
        // Removes every row with this exact URL, across all time values.
        database.delete(DatabaseHelper.TABLE_WEB_HISTORY,
                DatabaseHelper.COL_URL + " = ?", new String[]{url});
    }


}
