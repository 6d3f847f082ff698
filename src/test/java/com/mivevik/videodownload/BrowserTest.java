/*
 * Drives MainActivity's WebView through Robolectric's shadow, calling the chrome and view clients
 * by hand to play page events. The tests cover the progress bar, the url bar, one history row per
 * page and the injected script. They also cover the home options shown for YouTube pages and load
 * errors, where the back key stops, and the drawer's five newest downloaded files with rename and
 * delete.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import com.hw.avi.R;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.model.WebHistory;
import com.mivevik.vda.script.ScriptHelper;
import com.mivevik.vda.util.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 10: the browser screen and its recent videos. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

    @Test
    public void browsesSavesHistoryOnceAndLoadsScript() throws Exception {
        MainActivity activity = TestSupport.startMain("http://example.com/");
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals("http://example.com/", web.getLastLoadedUrl());
        WebViewClient client = web.getWebViewClient();

        // Progress below 100 shows the bar at that value; 100 hides it.
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        client.onPageStarted(activity.webView, "http://example.com/", null);
        // onPageStarted writes the page's url into the url bar.
        assertEquals("http://example.com/", activity.urlText.getText().toString());
        client.onPageFinished(activity.webView, "http://example.com/");
        // After a page finishes, the last load is the script from ScriptHelper, so every finished
        // page gets it injected.
        assertEquals(ScriptHelper.getScript(), web.getLastLoadedUrl());
        // Loading and finishing the same url a second time checks that history keeps one row for
        // it.
        activity.webView.loadUrl("http://example.com/");
        client.onPageFinished(activity.webView, "http://example.com/");
        TestSupport.finishAsyncTasks();

        ArrayList<String> days = MyApplication.getWebHistoryDB().getAllTimes();
        // Both visits fall on one day and yield a single row with the url and a non-empty icon.
        assertEquals(1, days.size());
        ArrayList<WebHistory> saved = MyApplication.getWebHistoryDB().getHistoryByTime(days.get(0));
        assertEquals(1, saved.size());
        assertEquals("http://example.com/", saved.get(0).getUrl());
        assertTrue(saved.get(0).getIcon().length > 0);
    }

    @Test
    public void youtubeGoesHomeAndUrlBarReturnsToHomeUrl() {
        MainActivity activity = TestSupport.startMain("http://example.com/");
        ShadowWebView web = shadowOf(activity.webView);
        // Finishing an m.youtube.com page clears the view to about:blank and shows the home
        // options instead.
        web.getWebViewClient().onPageFinished(activity.webView, "https://m.youtube.com/watch?v=1");
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.optionsLayout.getVisibility());

        activity.urlText.performClick();
        assertEquals(View.GONE, activity.optionsLayout.getVisibility());
        assertEquals("http://example.com/", web.getLastLoadedUrl());
    }

    @Test
    public void loadErrorIsReportedAndShowsHome() {
        MainActivity activity = TestSupport.startMain("http://example.com/");
        // Only getUrl and isForMainFrame carry meaning here: the error belongs to the main frame
        // of this url.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://down.example/"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        };
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request, error);
        // The toast joins a fixed message with the error's description, and the home options
        // appear.
        assertEquals("The page could not be loaded: net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.optionsLayout.getVisibility());
    }

    @Test
    public void backStopsBeforeStartPage() {
        MainActivity activity = TestSupport.startMain("http://example.com/");
        ShadowWebView web = shadowOf(activity.webView);
        // With two real pages in history, back goes back once and the activity stays open.
        web.pushEntryToHistory("http://example.com/");
        web.pushEntryToHistory("http://example.com/2");
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        MainActivity fromBlank = TestSupport.startMain("http://example.com/");
        // When the entry before the current page is about:blank, back finishes the activity
        // instead of returning to the blank page.
        shadowOf(fromBlank.webView).pushEntryToHistory("about:blank");
        shadowOf(fromBlank.webView).pushEntryToHistory("http://example.com/");
        fromBlank.onBackPressed();
        assertTrue(fromBlank.isFinishing());
    }

    @Test
    public void recentVideosListNewestFiveAndRenameAndDelete() throws Exception {
        File dir = new File(AppPrefs.getDownloadDir(org.robolectric.RuntimeEnvironment.getApplication()));
        dir.mkdirs();
        // Creates six empty files, each modified one second after the last, so clip5 is the newest
        // and clip0 the oldest.
        for (int i = 0; i < 6; i++) {
            File f = new File(dir, "clip" + i + ".mp4");
            f.createNewFile();
            f.setLastModified(1_000_000_000_000L + i * 1000L);
        }
        MainActivity activity = TestSupport.startMain("http://example.com/");
        // The list keeps the five newest, clip5 down to clip1; clip0 is left out.
        TestSupport.waitFor(null, () -> activity.videoAdapter.getCount() == 5);
        VideoInfo newest = (VideoInfo) activity.videoAdapter.getItem(0);
        assertEquals("clip5.mp4", newest.getTitle());
        assertEquals("clip1.mp4", ((VideoInfo) activity.videoAdapter.getItem(4)).getTitle());

        activity.showRenameDialog(newest);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the base name is typed; the rename keeps the .mp4 extension and moves the file on
        // disk.
        TestSupport.findEditText(rename).setText("holiday");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(dir, "holiday.mp4").exists());
        assertFalse(new File(dir, "clip5.mp4").exists());
        assertEquals("holiday.mp4", ((VideoInfo) activity.videoAdapter.getItem(0)).getTitle());

        // Deleting through the same object removes holiday.mp4, so the delete follows the renamed
        // path, and four rows remain.
        activity.confirmDeleteVideo(newest);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(dir, "holiday.mp4").exists());
        assertEquals(4, activity.videoAdapter.getCount());

        // A video whose file does not exist cannot be deleted, and the attempt ends in a toast.
        activity.confirmDeleteVideo(new VideoInfo("gone.mp4", dir + "/gone.mp4", "0", dir.getPath(), "0"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("The video could not be deleted", ShadowToast.getTextOfLatestToast());

        // The my_videos button opens the video library screen.
        activity.findViewById(R.id.my_videos).performClick();
        Intent library = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyvideoActivity.class.getName(), library.getComponent().getClassName());
    }
}
