/*
 * Runs downloads end to end. Each test starts a local HTTP server that serves one fixed 40 KB
 * block, then opens a page on it so MainActivity queues a FileInfo in MyApplication.downloads, and
 * a DownloadService fetches it in ranged parts. Fields shared with the server threads shape its
 * answers: a per-KB delay, a latch that holds range answers, and a one-time cut. The tests check
 * the saved bytes, the temp folder, the parts' SQLite records, the broadcasts sent and the recent
 * videos list. They do so across pausing, resuming, removing, failing answers and the Wi-Fi rule.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.hw.avi.R;
import com.mivevik.vda.download.database.SqliteThreadDao;
import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.download.entities.ThreadInfo;
import com.mivevik.vda.download.services.DownloadService;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.util.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 to 9: downloads through the service, from a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * 40 KB, filled from a seeded Random so every run serves the same bytes and the saved file can
     * be compared whole.
     */
    private final byte[] data = new byte[40 * 1024];
    /** Start offsets of the ranges asked for. */
    private final List<Integer> rangeStarts = Collections.synchronizedList(new ArrayList<>());
    /**
     * Milliseconds slept after each 1 KB written; at 40, a 20 KB part takes about 800 ms.
     */
    private volatile int delayPerKb = 0;
    /** Range answers wait until this opens. */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    /** The first range asked for under /cut breaks off after 1 KB. */
    private final AtomicBoolean cut = new AtomicBoolean(true);
    private HttpServer server;
    private String base;
    private MainActivity activity;
    private DownloadService service;

    @Before
    public void setUp() throws Exception {
        new Random(7).nextBytes(data);
        // Port 0 lets the system pick a free port, which is read back into base. A pool of threads
        // lets both parts be answered at once.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            String path = exchange.getRequestURI().getPath();
            // A path under /broken fails before any answer is sent.
            if (path.startsWith("/broken")) {
                throw new IOException("no answer");
            }
            int start = 0;
            int end = data.length - 1;
            if (range != null) {
                // Expects both bounds. A header such as "bytes=20480-40959" gives start 20480 and
                // end 40959, and an end past the data is clamped to 40959.
                String[] bounds = range.substring("bytes=".length()).split("-");
                start = Integer.parseInt(bounds[0]);
                end = Math.min(Integer.parseInt(bounds[1]), end);
                rangeStarts.add(start);
                try {
                    // Waits after the start is recorded, so a test can see which ranges were asked
                    // for while their answers are held.
                    gate.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                // Only the first range request to /cut is cut off, because getAndSet returns true
                // once and false after that. The 206 with length 0 is chunked, and 1 KB of data
                // arrives before the break.
                if (path.startsWith("/cut") && cut.getAndSet(false)) {
                    exchange.sendResponseHeaders(206, 0);
                    exchange.getResponseBody().write(data, start, 1024);
                    exchange.getResponseBody().flush();
                    throw new IOException("cut off");
                }
                exchange.sendResponseHeaders(206, end - start + 1);
            } else {
                boolean live = path.startsWith("/live");
                // Length 0 sends no Content-Length, so a /live answer has an unknown length; other
                // paths give the full 40960.
                exchange.sendResponseHeaders(200, live ? 0 : data.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                // Writes 1 KB at a time up to end inclusive; for start 0 and end 40959 that is 40
                // full writes.
                for (int i = start; i <= end; i += 1024) {
                    out.write(data, i, Math.min(1024, end + 1 - i));
                    out.flush();
                    Thread.sleep(delayPerKb);
                }
            } catch (Exception closedByClient) {
                // the length probe hangs up after the headers
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The browser starts on the server's root page, and the service is built and created
        // directly through Robolectric.
        activity = TestSupport.startMain(base + "/");
        service = Robolectric.buildService(DownloadService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Finishes loading a page; like a real WebView, the view keeps its page when a script runs. */
    private FileInfo openVideoPage(String path) {
        // The activity's client is reused on a new WebView, so the finished page goes through the
        // activity's own handling.
        WebViewClient client = shadowOf(activity.webView).getWebViewClient();
        WebView page = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                // Script loads are dropped, so the page's url is still the video url after the
                // script is injected.
                if (!url.startsWith("javascript:")) {
                    super.loadUrl(url);
                }
            }
        };
        page.setWebViewClient(client);
        activity.webView = page;
        page.loadUrl(base + path);
        client.onPageFinished(page, base + path);
        // Each call expects exactly one queued download; opening a page with the same url again
        // keeps the count at one.
        assertEquals(1, MyApplication.downloads.size());
        return (FileInfo) MyApplication.downloads.get(0);
    }

    private File downloadDir() {
        return new File(AppPrefs.getDownloadDir(activity));
    }

    /** How many broadcasts of this action were sent; ACTION_START counts the started downloads. */
    private int sent(String action) {
        int count = 0;
        // Counts over every broadcast the application has sent during the test.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void videoPageIsDownloadedInPartsAndListed() throws Exception {
        FileInfo info = openVideoPage("/clip.mp4");
        // The queued download shows as one row in the download list, and opening the same page
        // again adds nothing.
        assertEquals(1, ((ListView) activity.findViewById(R.id.download_list)).getAdapter().getCount());
        openVideoPage("/clip.mp4");

        TestSupport.waitFor(service, () -> MyApplication.downloads.isEmpty());
        File saved = new File(downloadDir(), info.getFileName());
        // The finished file matches the served bytes, its temp copy is gone, and it heads the
        // recent videos list.
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        assertFalse(new File(downloadDir(), "temp/" + info.getFileName()).exists());
        // The file comes in two parts, one from offset 0 and one from half the length, 20480.
        assertTrue(rangeStarts.contains(0) && rangeStarts.contains(data.length / 2));
        assertEquals(saved.getAbsolutePath(), ((VideoInfo) activity.videoAdapter.getItem(0)).getUrl());
    }

    /** Download parts that have read all their bytes and wait for the task's lock, or are still at work. */
    private static int parts(boolean blocked) {
        int count = 0;
        // Searches every live thread's stack for a run frame of a class ending in DownloadPart.
        // With blocked set, only threads in the BLOCKED state count.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            boolean inPart = false;
            for (StackTraceElement frame : thread.getValue()) {
                inPart |= frame.getClassName().endsWith("DownloadPart") && frame.getMethodName().equals("run");
            }
            if (inPart && (!blocked || thread.getKey().getState() == Thread.State.BLOCKED)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void partsEndingTogetherFinishOnce() throws Exception {
        gate = new CountDownLatch(1);
        FileInfo info = openVideoPage("/pair.mp4");
        // One ACTION_START means the download has begun and its task exists in the service.
        TestSupport.waitFor(service, () -> sent("ACTION_START") == 1);
        // The service's private tasks map is read by reflection to get the task object stored
        // under this download's id.
        Field tasks = DownloadService.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        Object task = ((Map<?, ?>) tasks.get(service)).get(info.getId());
        // Holding the task's monitor while the gate opens lets both parts read all their data and
        // then block on it together. Releasing the monitor lets them finish at the same moment.
        synchronized (task) {
            gate.countDown();
            TestSupport.waitFor(null, () -> parts(true) == 2);
        }
        TestSupport.waitFor(null, () -> parts(false) == 0);
        TestSupport.waitFor(service, () -> MyApplication.downloads.isEmpty());
        // Even then, only one ACTION_FINISH is sent and the video is listed once.
        assertEquals(1, sent("ACTION_FINISH"));
        assertEquals(1, activity.videoAdapter.getCount());
    }

    @Test
    public void unknownLengthOrNoAnswerEndsAsUnvalidFile() throws Exception {
        // Each path fails its own way: /live gives no length and /broken gives no answer. Both end
        // in the same toast, and no video is added.
        for (String path : new String[]{"/live.mp4", "/broken.mp4"}) {
            ShadowToast.reset();
            openVideoPage(path);
            TestSupport.waitFor(service, () -> MyApplication.downloads.isEmpty());
            assertEquals("This is not a valid video file", ShadowToast.getTextOfLatestToast());
            assertEquals(0, activity.videoAdapter.getCount());
        }
    }

    @Test
    public void aPartCutOffPausesItsDownloadAndAResumeCompletesIt() throws Exception {
        FileInfo info = openVideoPage("/cut.mp4");
        // The cut part pauses the download rather than failing it; resuming fetches the rest, and
        // the bytes match.
        TestSupport.waitFor(service, () -> !info.getIsDownload());
        activity.resumeDownloads();
        TestSupport.waitFor(service, () -> MyApplication.downloads.isEmpty());
        assertArrayEquals(data, Files.readAllBytes(new File(downloadDir(), info.getFileName()).toPath()));
    }

    @Test
    public void pauseKeepsPartsAndRestartResumesFromThem() throws Exception {
        delayPerKb = 40;
        FileInfo info = openVideoPage("/slow.mp4");
        TestSupport.waitFor(service, () -> sent("ACTION_START") == 1);
        // At 40 ms per KB, 300 ms covers about 7 KB of each 20 KB part, so the pause lands midway.
        Thread.sleep(300);
        activity.pauseDownloads();
        SqliteThreadDao dao = new SqliteThreadDao(activity);
        // Waits until every part has saved a non-zero progress in its record.
        TestSupport.waitFor(service, () -> {
            for (Object part : dao.queryThreads(info.getUrl())) {
                if (((ThreadInfo) part).getFinished() == 0) {
                    return false;
                }
            }
            return true;
        });
        long firstPartDone = ((ThreadInfo) dao.queryThreads(info.getUrl()).get(0)).getFinished();
        // The first part starts at 0, so its finished count is also the offset it reached, which
        // must be below 20480.
        assertTrue(firstPartDone < data.length / 2);

        delayPerKb = 0;
        activity.resumeDownloads();
        TestSupport.waitFor(service, () -> MyApplication.downloads.isEmpty());
        // The resume asks for a range starting where the first part stopped, and once done the
        // part records are deleted.
        assertTrue(rangeStarts.contains((int) firstPartDone));
        assertArrayEquals(data, Files.readAllBytes(new File(downloadDir(), info.getFileName()).toPath()));
        assertTrue(dao.queryThreads(info.getUrl()).isEmpty());
    }

    @Test
    public void removeOneThenRemoveAll() throws Exception {
        delayPerKb = 40;
        FileInfo info = openVideoPage("/slow.mp4");
        TestSupport.waitFor(service, () -> sent("ACTION_START") == 1);
        File temp = new File(downloadDir(), "temp/" + info.getFileName());
        assertTrue(temp.exists());
        ListView list = activity.findViewById(R.id.download_list);
        // The list is measured and laid out so that its row views exist to be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.getChildAt(0).findViewById(R.id.download_remove).performClick();
        TestSupport.waitFor(service, () -> MyApplication.downloads.isEmpty());
        // Removing one download deletes its temp file and its part records.
        assertFalse(temp.exists());
        assertTrue(new SqliteThreadDao(activity).queryThreads(info.getUrl()).isEmpty());

        openVideoPage("/slow2.mp4");
        TestSupport.waitFor(service, () -> sent("ACTION_START") == 2);
        // remove_all empties both the temp folder and the queue.
        activity.findViewById(R.id.remove_all).performClick();
        TestSupport.waitFor(service, () -> new File(downloadDir(), "temp").list().length == 0);
        assertTrue(MyApplication.downloads.isEmpty());
    }

    private void connect(int type) {
        // Makes a connected network of the given type the active one, then sends the connectivity
        // broadcast so the activity sees the change.
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService("connectivity");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private Intent nextServiceIntent() throws Exception {
        // A one-element array lets the lambda hand back the intent it found.
        Intent[] next = new Intent[1];
        TestSupport.waitFor(null, () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        return next[0];
    }

    @Test
    public void wifiOnlyPausesOnMobileAndResumesOnWifi() throws Exception {
        // A download marked as running is put on the queue by hand, with no server traffic.
        FileInfo info = new FileInfo("clip.mp4", 0, 99, 0, base + "/clip.mp4");
        info.setIsDownload(true);
        MyApplication.downloads.add(info);

        connect(ConnectivityManager.TYPE_MOBILE);
        // On mobile with the rule in effect, the service is asked to stop that download, id 99,
        // and a tip dialog appears.
        Intent stop = nextServiceIntent();
        assertEquals("ACTION_STOP", stop.getAction());
        assertEquals(99, ((FileInfo) ((ArrayList<?>) stop.getSerializableExtra("fileInfos")).get(0)).getId());
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // The tip's positive button opens the settings screen.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        connect(ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the download is started again, flagged as a restart.
        Intent restart = nextServiceIntent();
        assertEquals("ACTION_START", restart.getAction());
        assertTrue(restart.getBooleanExtra("isRestart", false));

        // The rule is off while the phone switches to mobile. Turning it on and sending the
        // broadcast that the settings screen sends then stops the download again.
        AppPrefs.setOnlyWifi(activity, false);
        connect(ConnectivityManager.TYPE_MOBILE);
        AppPrefs.setOnlyWifi(activity, true);
        activity.sendBroadcast(new Intent("SETTING_WIFT_CHANGED"));
        assertEquals("ACTION_STOP", nextServiceIntent().getAction());
    }
}
