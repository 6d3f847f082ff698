/*
 * Checks that the manifest's launcher opens and that the application has set up its tracker,
 * history store and download folder store. It also checks two storage rules: a download folder is
 * stored once, and a version 1 database is upgraded so bookmarks gain a country column.
 */
package com.mivevik.videodownload;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import com.mivevik.vda.storage.DatabaseHelper;
import com.mivevik.vda.storage.DownloadPathDB;
import com.mivevik.vda.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the start, and the storage rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensAndApplicationSetsUp() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The manifest's launcher must be GuideActivity.
        assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, launch).setup().get();
        assertNotNull(activity.findViewById(com.hw.avi.R.id.tvUrl));
        assertNotNull(MyApplication.getTracker());
        // On a fresh start the history is empty, and the only download folder is the default one.
        assertTrue(MyApplication.getWebHistoryDB().getAllTimes().isEmpty());
        assertEquals(Collections.singletonList(AppPrefs.getDefaultDownloadDir(context)),
                MyApplication.getDownloadPathDB().getAllFolders());
    }

    @Test
    public void downloadFolderIsStoredOnce() {
        DownloadPathDB db = new DownloadPathDB(RuntimeEnvironment.getApplication());
        db.addFolder("/sdcard/other");
        db.addFolder("/sdcard/other");
        // The two entries are the default folder from setup and this one; the second add of the
        // same path is not stored again.
        assertEquals(2, db.getAllFolders().size());
        assertEquals("/sdcard/other", db.getAllFolders().get(1));
    }

    @Test
    public void versionOneDatabaseGainsCountryColumn() {
        Context context = RuntimeEnvironment.getApplication();
        // Deleting first means the helper meets exactly this hand-made version 1 file, whose
        // bookmark table has no country column.
        context.deleteDatabase("avd_db");
        SQLiteDatabase old = context.openOrCreateDatabase("avd_db", 0, null);
        old.execSQL("CREATE TABLE bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, icon BLOB, time TEXT)");
        old.setVersion(1);
        old.close();

        // Opening at a higher version runs the helper's upgrade. The insert into the country
        // column then works only if the upgrade added it, and the version reads 2.
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(DatabaseHelper.COL_COUNTRY, "de");
        db.insert(DatabaseHelper.TABLE_BOOKMARK, null, values);
        Cursor c = db.query(DatabaseHelper.TABLE_BOOKMARK, new String[]{DatabaseHelper.COL_COUNTRY}, null, null, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals("de", c.getString(0));
        assertEquals(2, db.getVersion());
        c.close();
    }
}
