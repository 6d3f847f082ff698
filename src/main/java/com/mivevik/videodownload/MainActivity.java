/*
 * A browser screen that loads the link passed in the "url" extra and runs the downloads kept in
 * the app-wide MyApplication.downloads list. Download commands go to DownloadService as intent
 * actions (start, stop, remove all), and the list in the end drawer, the empty text and the menu
 * badge are refreshed from that shared list. Three receivers, for download events, connectivity
 * and a wifi setting broadcast, are registered in onCreate and unregistered in onDestroy. The
 * recent-video entries in the drawer have play, rename and delete dialogs that are built here and
 * handled by separate listener classes.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevik.vda.base.BaseActivity;
import com.mivevik.vda.download.entities.FileInfo;
import com.mivevik.vda.download.services.DownloadService;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.model.WebHistory;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;
import com.mivevik.vda.util.UrlTitleHelper;
import com.hw.avi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The browser screen: loads the link it was given, saves history, starts the download of video
 * pages and holds the downloads list and the recent videos in its end drawer.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = LogUtil.tagFor(MainActivity.class);

    /**
     * Latches of NetworkChangeReceiver and WifiSettingReceiver, armed as they are with no network.
     */
    static boolean networkChanged = false;
    static boolean networkConnected = false;
    static boolean mobilePending = true;
    static boolean wifiPending = true;
    static boolean resumePending = true;

    WebView webView;
    TextView urlText;
    ProgressBar progressBar;
    View optionsLayout;
    boolean optionsVisible = false;
    /** The blank start page; homeUrl is the link the screen was opened with. */
    final String startUrl = "about:blank";
    String homeUrl;
    String currentUrl;
    String currentTitle;
    Handler handler = new MainMessageHandler(this);
    /** Links saved to history by this screen, so each is saved once. */
    HashMap<String, WebHistory> historyMap = new HashMap<>();
    MenuItem downloadMenuItem;
    DownloadListAdapter downloadAdapter;
    RecentVideoAdapter videoAdapter;
    private DrawerLayout drawer;
    private TextView downloadEmpty;
    /**
     * The receivers are created once as fields so that onDestroy unregisters the same instances
     * that onCreate registered.
     */
    private final DownloadEventReceiver downloadReceiver = new DownloadEventReceiver(this);
    private final NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver(this);
    private final WifiSettingReceiver wifiReceiver = new WifiSettingReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the action bar first, because setupToolbarTitle does nothing
        // while getSupportActionBar returns null.
        setSupportActionBar(toolbar);
        setupToolbarTitle("", false);

        urlText = findViewById(R.id.url_text);
        urlText.setOnClickListener(new UrlBarClickListener(this));
        progressBar = findViewById(R.id.progress_bar);
        optionsLayout = findViewById(R.id.options_layout);
        webView = findViewById(R.id.web_view);
        // Without JavaScript enabled, javascript: URLs such as the ScriptHelper script do not run
        // in the page.
        webView.getSettings().setJavaScriptEnabled(true);
        // The icon is decoded once here and passed to the client, so it is not decoded again for
        // each page.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.pic_web1);
        webView.setWebViewClient(new MainWebViewClient(this, icon));
        webView.setWebChromeClient(new MainWebChromeClient(this));

        drawer = findViewById(R.id.drawer_layout);
        downloadEmpty = findViewById(R.id.download_empty);
        downloadAdapter = new DownloadListAdapter(this);
        ((ListView) findViewById(R.id.download_list)).setAdapter(downloadAdapter);
        videoAdapter = new RecentVideoAdapter(this);
        ((ListView) findViewById(R.id.video_list)).setAdapter(videoAdapter);
        findViewById(R.id.remove_all).setOnClickListener(this);
        findViewById(R.id.my_videos).setOnClickListener(new DrawerMyVideoClickListener(this, drawer));
        // MyApplication.downloads outlives this screen, so the list can already hold entries when
        // the screen opens.
        refreshDownloadState();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_START");
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISH");
        filter.addAction("ACTION_REMOVE");
        filter.addAction("ACTION_SAVED");
        filter.addAction("ACTION_STOP");
        // These are the same action strings this screen sends to DownloadService, so replies from
        // the service arrive through downloadReceiver.
        registerReceiver(downloadReceiver, filter);
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(wifiReceiver, new IntentFilter("SETTING_WIFT_CHANGED"));

        homeUrl = getIntent().getStringExtra("url");
        urlText.setText(homeUrl);
        // The field bar shows the requested link as soon as the screen opens, before the page has
        // loaded.
        webView.loadUrl(homeUrl);
        handler.post(new MainStartRunnable(this));
        applyStyle();
    }

    @Override
    protected void onDestroy() {
        // The three unregister calls mirror the three register calls in onCreate; unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(networkReceiver);
        unregisterReceiver(wifiReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Going back needs two things: the WebView must have history, and AppPrefs.canNavigateBack
        // must allow it for a copy of the back-forward list. Otherwise super.onBackPressed is
        // called and the screen closes.
        if (webView.canGoBack() && AppPrefs.canNavigateBack(webView.copyBackForwardList())) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The menu is created after onCreate, so downloadMenuItem is null until this point; the
        // badge methods check for null for that reason.
        downloadMenuItem = menu.findItem(R.id.action_download);
        if (!MyApplication.downloads.isEmpty()) {
            showDownloadBadge();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download:
                drawer.openDrawer(Gravity.END);
                return true;
            case R.id.action_web_history:
                startActivity(new Intent(this, WebHistoryActivity.class));
                return true;
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * "Remove all": the service cancels every task and empties the temp folder.
     */
    @Override
    public void onClick(View v) {
        // The service is told first and then the local list is emptied. hideDownloadBadge switches
        // the icon only when the list is empty, so the clear must come before it.
        startService(new Intent(this, DownloadService.class).setAction("ACTION_REMOVE_ALL"));
        MyApplication.downloads.clear();
        downloadAdapter.notifyDataSetChanged();
        refreshDownloadState();
        hideDownloadBadge();
    }

    /**
     * Saves the page under today's date (yyyy-MM-dd, which sorts as text) and the time of day.
     */
    void saveWebHistory(String title, String url, Bitmap icon) {
        // A single Date feeds both formats, so the day and the time agree even when the call runs
        // across midnight.
        Date now = new Date();
        // Locale.US keeps the digits ASCII whatever the device locale is, so the day strings still
        // sort as text.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String time = new SimpleDateFormat("HH:mm:ss", Locale.US).format(now);
        new SaveHistoryTask(this, title, url, icon, day, time).execute();
    }

    /**
     * Queues the video at url with the service, named after the page title; a link already in the
     * downloads list is not queued again.
     */
    void handleVideoPage(String url, String title) {
        // Links are matched by exact string equality, so the same video reached with a different
        // query string counts as a new download.
        for (Object item : MyApplication.downloads) {
            if (((FileInfo) item).getUrl().equals(url)) {
                return;
            }
        }
        String name = UrlTitleHelper.buildTitle(title, url).replaceAll("[\\\\/:*?\"<>|]", "_");
        // The check is case-sensitive, so "clip.MP4" becomes "clip.MP4.mp4".
        if (!name.endsWith(".mp4")) {
            name = name + ".mp4";
        }
        FileInfo info = new FileInfo(name, 0, AppPrefs.nextSequence(), 0, url);
        // The new entry is marked as downloading, so pauseDownloads counts it as running.
        info.setIsDownload(true);
        startService(new Intent(this, DownloadService.class).setAction("ACTION_START")
                .putExtra("fileInfo", info));
        // runOnUiThread runs the adapter update at once on the UI thread and posts it from any
        // other thread, so this method may be called from a background thread.
        runOnUiThread(new AddDownloadRunnable(this, info));
    }

    void handleLoadError(int errorCode, String description, String url) {
        LogUtil.logError(TAG, "load error " + errorCode + " " + description + " " + url);
        Toast.makeText(this, getString(R.string.load_error, description), Toast.LENGTH_LONG).show();
        // After a failed load, the home panel covers the page.
        showHome();
    }

    /** Shows the home panel over the page. */
    void showHome() {
        optionsVisible = true;
        optionsLayout.setVisibility(View.VISIBLE);
    }

    void showNetworkTip(boolean changed) {
        // When changed is false, nothing is shown.
        if (changed) {
            new AlertDialog.Builder(this).setMessage(R.string.network_tip)
                    .setPositiveButton(R.string.action_settings, new MainSettingsDialogListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }

    /** Stops the running downloads; each part keeps its progress for the restart. */
    void pauseDownloads() {
        ArrayList<FileInfo> running = new ArrayList<>();
        for (Object item : MyApplication.downloads) {
            FileInfo info = (FileInfo) item;
            // Only entries marked as downloading are stopped and flipped to false. The stop intent
            // is sent even when that list is empty.
            if (info.getIsDownload()) {
                info.setIsDownload(false);
                running.add(info);
            }
        }
        startService(new Intent(this, DownloadService.class).setAction("ACTION_STOP")
                .putExtra("fileInfos", running));
    }

    /** Restarts each paused download, each after DelayedSendRunnable's wait. */
    void resumeDownloads() {
        for (Object item : MyApplication.downloads) {
            FileInfo info = (FileInfo) item;
            // Any entry marked as not downloading is restarted, which includes every entry that
            // pauseDownloads stopped.
            if (!info.getIsDownload()) {
                info.setIsDownload(true);
                // Each restart runs on its own new thread, so one entry's wait does not hold up
                // the others or the UI thread.
                new Thread(new DelayedSendRunnable(this, info)).start();
            }
        }
    }

    void refreshDownloadState() {
        downloadEmpty.setVisibility(MyApplication.downloads.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void showDownloadBadge() {
        if (downloadMenuItem != null) {
            downloadMenuItem.setIcon(R.mipmap.icon_down_2);
        }
    }

    void hideDownloadBadge() {
        // The idle icon comes back only once the shared list is empty; a single removal leaves the
        // badge in place while other downloads remain.
        if (downloadMenuItem != null && MyApplication.downloads.isEmpty()) {
            downloadMenuItem.setIcon(R.mipmap.icon_down_1);
        }
    }

    void playVideo(VideoInfo info) {
        // PlayerActivity receives the absolute file path that VideoInfo keeps in its url field.
        startActivity(new Intent(this, PlayerActivity.class).putExtra("path", info.getUrl()));
    }

    void showRenameDialog(VideoInfo info) {
        EditText editText = new EditText(this);
        editText.setText(info.getTitle());
        // Both listeners are given the original title, which is captured before the user edits the
        // field.
        editText.setOnClickListener(new RenameFieldClickListener(this, info.getTitle()));
        editText.setOnFocusChangeListener(new RenameFieldFocusListener(this, info.getTitle()));
        new AlertDialog.Builder(this).setTitle(R.string.rename).setView(editText)
                .setPositiveButton(R.string.ok, new RenameVideoDialogListener(this, editText, info))
                .setNegativeButton(R.string.cancel, new CancelDialogListener(this)).show();
    }

    void confirmDeleteVideo(VideoInfo info) {
        new AlertDialog.Builder(this).setMessage(R.string.delete_video)
                .setPositiveButton(R.string.ok, new DeleteVideoDialogListener(this, info))
                .setNegativeButton(R.string.cancel, null).show();
    }
}
