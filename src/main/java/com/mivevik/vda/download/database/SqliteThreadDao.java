/*
 * Stores the byte ranges of each download's parts in one SQLite table keyed by url and thread_id,
 * so a stopped download can resume. A caller inserts one row per part, updates that part's
 * finished count as it advances, reads the parts back ordered by thread_id, and deletes them all
 * by url. Every call goes through one helper, which creates the table the first time the database
 * is opened.
 */
package com.mivevik.vda.download.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mivevik.vda.download.entities.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 线程数据库操作的实现类: each part of a download is one row of the thread_info table, so a stopped
 * download resumes from the saved offsets.
 */
public class SqliteThreadDao implements ThreadDao {
	private static final String TABLE = "thread_info";
	/** One helper for the parts of a task, so they write through the same connection. */
	private final ThreadDbHelper helper;

	public SqliteThreadDao(Context context) {
		helper = new ThreadDbHelper(context);
	}

	@Override
	public void insertThread(ThreadInfo threadInfo) {
		ContentValues values = new ContentValues();
		// thread_id is the part number and is separate from the table's own autoincrement _id;
		// nothing here stops a second row with the same url and thread_id.
		values.put("thread_id", threadInfo.getId());
		values.put("url", threadInfo.getUrl());
		values.put("start", threadInfo.getStart());
		values.put("end", threadInfo.getEnd());
		values.put("finished", threadInfo.getFinished());
		helper.getWritableDatabase().insert(TABLE, null, values);
	}

	@Override
	public void deleteThreads(String url) {
		helper.getWritableDatabase().delete(TABLE, "url = ?", new String[]{url});
	}

	@Override
	public void updateProgress(String url, int thread_id, long finished) {
		ContentValues values = new ContentValues();
		values.put("finished", finished);
		// Only finished changes; when no row matches both url and thread_id, nothing is updated.
		helper.getWritableDatabase().update(TABLE, values, "url = ? and thread_id = ?",
				new String[]{url, String.valueOf(thread_id)});
	}

	@Override
	public List queryThreads(String url) {
		List<ThreadInfo> list = new ArrayList<>();
		Cursor c = helper.getReadableDatabase().query(TABLE,
				new String[]{"thread_id", "url", "start", "end", "finished"},
				"url = ?", new String[]{url}, null, null, "thread_id");
		while (c.moveToNext()) {
			// The indexes follow the projection above (0 thread_id, 1 url, 2 start, 3 end, 4
			// finished) and are reordered to fit the constructor's end, finished, id, start, url
			// order.
			list.add(new ThreadInfo(c.getLong(3), c.getLong(4), c.getInt(0), c.getLong(2),
					c.getString(1)));
		}
		c.close();
		// A url with no rows gives an empty list, not null.
		return list;
	}

	private static class ThreadDbHelper extends SQLiteOpenHelper {
		ThreadDbHelper(Context context) {
			super(context, "download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " thread_id INTEGER, url TEXT, start INTEGER, end INTEGER, finished INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
