/*
 * Tests the history screen, which groups stored visits by day and lets the user reopen, delete,
 * share or clear them. Rows are inserted straight into the history database and the screen loads
 * them in the background, so open() drains AsyncTasks before any check. The steps act in turn on
 * one activity, so each check depends on the deletions made before it.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ExpandableListView;

import com.hw.avi.R;
import com.mivevik.vda.model.WebHistory;
import com.mivevik.vda.storage.WebHistoryDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: the history screen. */
@RunWith(RobolectricTestRunner.class)
public class WebHistoryTest {

    private WebHistoryActivity open() throws Exception {
        WebHistoryActivity activity = Robolectric.buildActivity(WebHistoryActivity.class).setup().get();
        TestSupport.finishAsyncTasks();
        return activity;
    }

    @Test
    public void listsDaysNewestFirstAndOpensDeletesAndClears() throws Exception {
        WebHistoryDB db = MyApplication.getWebHistoryDB();
        // Each record takes a title, a URL, empty icon bytes, and day and time strings; two
        // records share a day at different times.
        db.insertHistory(new WebHistory("Old", "http://old.example", new byte[0], "2026-12-01", "10:00:00"));
        db.insertHistory(new WebHistory("Early", "http://early.example", new byte[0], "2026-12-15", "08:00:00"));
        db.insertHistory(new WebHistory("Late", "http://late.example", new byte[0], "2026-12-15", "21:00:00"));

        WebHistoryActivity activity = open();
        // groups holds the day strings newest first, and only the newest group starts expanded.
        assertEquals(Arrays.asList("2026-12-15", "2026-12-01"), activity.groups);
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        assertTrue(list.isGroupExpanded(0));
        assertFalse(list.isGroupExpanded(1));
        // Within a day the later time comes first, so child (0, 0) is Late and (0, 1) is Early.
        assertEquals("Late", ((WebHistory) activity.adapter.getChild(0, 0)).getTitle());

        // Clicking child 1 of group 0 opens Early's URL in the browser screen.
        new ChildClickListener(activity).onChildClick(list, null, 0, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://early.example", open.getStringExtra("url"));

        // The last argument picks the action: 0 deletes the entry, removing Late from both the
        // database and the list, and 1 shares.
        activity.onHistorySelected(0, 0, 0);
        assertEquals(1, db.getHistoryByTime("2026-12-15").size());
        assertEquals(1, activity.adapter.getChildrenCount(0));

        activity.onHistorySelected(0, 0, 1);
        // The share is wrapped in a chooser whose EXTRA_INTENT holds the send intent; with Late
        // gone, (0, 0) is now Early.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text joins title, URL and a line pointing to the app's store page with
        // newlines.
        assertEquals("Early\nhttp://early.example\nShared with Video Downloader: "
                + "https://play.google.com/store/apps/details?id=com.hw.avi", share.getStringExtra(Intent.EXTRA_TEXT));

        // Clearing asks for confirmation, and the positive button empties both the database and
        // the adapter.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(db.getAllTimes().isEmpty());
        assertEquals(0, activity.adapter.getGroupCount());
    }

    @Test
    public void clearingEmptyHistorySaysSo() throws Exception {
        WebHistoryActivity activity = open();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_delete));
        // With nothing stored, clearing answers with this toast.
        assertEquals("There is no web history", ShadowToast.getTextOfLatestToast());
    }
}
