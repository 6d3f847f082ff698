/*
 * Tests the video library screen: listing the files of the download folder, renaming, deleting,
 * selecting, switching folder, loading thumbnails, and choosing a column count. Helpers create
 * empty files with set modification times and give them fake video metadata and frames through the
 * shadow retriever. They also drain queued AsyncTasks, so background listing and thumbnail work is
 * done before each check. Menu picks go through the list of the latest AlertDialog, so each choose
 * call acts on whatever dialog the step before it opened.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hw.avi.R;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the video library. */
@RunWith(RobolectricTestRunner.class)
public class MyvideoActivityTest {

    /**
     * mkdirs lets the first file create the folder; the two tests stamp their files a minute
     * (60000 ms) apart.
     */
    private File video(File dir, String name, long modified) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        f.createNewFile();
        f.setLastModified(modified);
        return f;
    }

    /**
     * Passes menutype 1 as the long test does, then waits for the background listing to deliver.
     */
    private MyvideoActivity open() throws Exception {
        MyvideoActivity activity = Robolectric.buildActivity(MyvideoActivity.class,
                new Intent().putExtra("menutype", 1)).setup().get();
        TestSupport.finishAsyncTasks();
        return activity;
    }

    /** Gives the video a frame this many pixels wide, so that it has a thumbnail. */
    private void frame(File video, int width) {
        String path = video.getAbsolutePath();
        // Metadata goes in as strings, as the retriever returns it, keyed by the file's absolute
        // path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "8");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2");
        // The frame's width equals the width passed in, so a test can tell which video a shown
        // thumbnail came from.
        ShadowMediaMetadataRetriever.addFrame(path, 1000, Bitmap.createBitmap(width, 8, Bitmap.Config.ARGB_8888));
    }

    /**
     * Clicks the given position in the latest dialog's list, using it as both position and id,
     * then idles so the work the click posts runs.
     */
    private void choose(MyvideoActivity activity, int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
        ShadowLooper.idleMainLooper();
    }

    private String title(MyvideoActivity activity, int position) {
        // videos holds VideoInfo entries whose titles are the file names with extension.
        return ((VideoInfo) activity.videos.get(position)).getTitle();
    }

    @Test
    public void listsRenamesDeletesSelectsAndSwitchesFolder() throws Exception {
        // Files go into the folder the app reports as its download folder, so the screen finds
        // them with no further setup.
        File dir = new File(AppPrefs.getDownloadDir(RuntimeEnvironment.getApplication()));
        video(dir, "old.mp4", 1_000_000_000_000L);
        video(dir, "new.mp4", 1_000_000_060_000L);
        ActivityController<MyvideoActivity> controller = Robolectric.buildActivity(MyvideoActivity.class,
                new Intent().putExtra("menutype", 1)).setup();
        MyvideoActivity activity = controller.get();
        TestSupport.finishAsyncTasks();
        // With entries found, the first child of the refresh layout is gone and the adapter counts
        // both files.
        assertEquals(View.GONE, activity.refreshLayout.getChildAt(0).getVisibility());
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("new.mp4", title(activity, 0));

        // Opens the row's action menu; the checks below show that item 1 renames and item 4
        // deletes.
        activity.showPopup(0);
        choose(activity, 1);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        TestSupport.findEditText(rename).setText("trip");
        // The new name is typed without an extension and the file keeps .mp4, so "trip" becomes
        // trip.mp4 on disk and in the list, still at position 0.
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(dir, "trip.mp4").exists());
        assertEquals("trip.mp4", title(activity, 0));

        activity.showPopup(0);
        // Delete removes the file and the list entry straight away, with no confirmation dialog in
        // between.
        choose(activity, 4);
        assertFalse(new File(dir, "trip.mp4").exists());
        assertEquals(1, activity.videos.size());

        // Recreating the activity reloads from disk, leaving old.mp4 as the only entry.
        controller.recreate();
        activity = controller.get();
        TestSupport.finishAsyncTasks();
        assertEquals("old.mp4", title(activity, 0));

        // RecyclerView makes view holders only during layout, so the list is measured and laid out
        // at 320 by 480 before row 0 is looked up.
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 320, 480);
        // A long press enters select mode with that row picked, and the toolbar shows the count.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        assertTrue(activity.selectMode);
        assertEquals("1 selected", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        // Back leaves select mode first instead of closing the screen.
        activity.onBackPressed();
        assertFalse(activity.selectMode);
        assertFalse(activity.isFinishing());

        // A sibling of the download folder, added to the folder database, is picked as item 1 of
        // the folder popup.
        File other = new File(dir.getParentFile(), "Other");
        video(other, "elsewhere.mp4", 1_000_000_000_000L);
        MyApplication.getDownloadPathDB().addFolder(other.getPath());
        activity.folderText.performClick();
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) folders.getContentView()).performItemClick(null, 1, 1);
        // Switching folder reloads in the background, so the tasks are drained before the label
        // and list are checked.
        TestSupport.finishAsyncTasks();
        assertEquals(other.getPath(), activity.folderText.getText().toString());
        assertEquals("elsewhere.mp4", title(activity, 0));
        assertEquals(1, activity.adapter.getItemCount());
    }

    @Test
    public void aRowKeepsTheThumbnailOfTheVideoItShowsNow() throws Exception {
        File dir = new File(AppPrefs.getDownloadDir(RuntimeEnvironment.getApplication()));
        // At first only the newer video has a frame, so row 0 shows its 20-pixel-wide thumbnail
        // after the first load.
        File older = video(dir, "older.mp4", 1_000_000_000_000L);
        frame(video(dir, "newer.mp4", 1_000_000_060_000L), 20);
        MyvideoActivity activity = open();
        activity.recyclerView.measure(0, 0);
        activity.recyclerView.layout(0, 0, 320, 480);
        TestSupport.finishAsyncTasks();
        // The older video gets a 10-pixel frame only now, after the first load.
        frame(older, 10);
        VideoViewHolder row = (VideoViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        // Binding the row to position 1 and straight back to 0 starts loads for the older video
        // and then the newer; after both finish the row must still show the newer one's 20-pixel
        // thumbnail, not the older one's late result.
        activity.adapter.bindHolder(row, 1);
        activity.adapter.bindHolder(row, 0);
        TestSupport.finishAsyncTasks();
        assertEquals(20, ((BitmapDrawable) row.thumbView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    @Config(qualifiers = "w60dp-h400dp")
    public void aNarrowScreenShowsOneColumn() throws Exception {
        // The qualifier makes the screen 60 dp wide, narrow enough for the grid to use a single
        // span.
        assertEquals(1, open().layoutManager.getSpanCount());
    }
}
