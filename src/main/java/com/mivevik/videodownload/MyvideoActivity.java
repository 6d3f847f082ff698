/*
 * A video library screen that lists the files of the chosen download folder, newest first, in a
 * RecyclerView whose grid or list form follows viewMode. MyVideoLoadTask is started with 101 on a
 * refresh, on a view-mode switch and on a fresh start, and with 100 only when a list was kept from
 * before a rotation. At most one video is selected at a time, and selectMode together with
 * selectedPosition decides the toolbar title and which menu items show. Single-video actions
 * (play, rename, details, share, delete) all take a position in videos.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.mivevik.vda.base.BaseActivity;
import com.mivevik.vda.model.OrientationInfo;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.scan.ModifiedTimeComparator;
import com.mivevik.vda.util.AppPrefs;
import com.mivevik.vda.util.LogUtil;
import com.mivevik.vda.util.Pagination;
import com.hw.avi.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * The video library: the videos of the chosen folder, newest first, in a grid (viewMode 0) or a
 * list (viewMode 1). A long press selects one video for the toolbar's delete.
 */
public class MyvideoActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    final String tag = LogUtil.tagFor(MyvideoActivity.class);
    /**
     * This raw list holds VideoInfo objects. refreshList swaps in a new list instead of changing
     * this one, so a list already handed to OrientationInfo keeps its contents.
     */
    ArrayList videos = new ArrayList();
    /** The list and view mode kept across a rotation. */
    OrientationInfo videoStore;
    SwipeRefreshLayout refreshLayout;
    /**
     * 0 means grid and 1 means list; the view-mode menu item toggles it.
     */
    int viewMode = 0;
    /** Its pageCount is the number of grid columns that fit the screen. */
    Pagination gridConfig;
    GridLayoutManager layoutManager;
    RecyclerView recyclerView;
    VideoListAdapter adapter;
    boolean selectMode = false;
    TextView folderText;
    private TextView emptyText;
    /**
     * -1 means that nothing is selected.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myvideo);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // true shows the up arrow, and onOptionsItemSelected routes android.R.id.home to
        // onBackPressed.
        setupToolbarTitle(getString(R.string.my_videos), true);

        folderText = findViewById(R.id.folder_text);
        folderText.setText(getDisplayFolder());
        folderText.setOnClickListener(this);
        emptyText = findViewById(R.id.empty_text);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);

        // Item width plus the 20 px that VideoListSpacingDecoration adds on each side.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // For example, with density 3 each column needs 120 × 3 + 40 = 400 px.
        gridConfig = new Pagination().split(dm.widthPixels, (int) (120 * dm.density) + 40, 40);
        // The layout starts with a single column.
        layoutManager = new GridLayoutManager(this, 1);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new VideoListSpacingDecoration(this));
        adapter = new VideoListAdapter(this);

        // This returns the object from the last onRetainCustomNonConfigurationInstance, and null
        // on a fresh start.
        videoStore = (OrientationInfo) getLastCustomNonConfigurationInstance();
        if (videoStore != null) {
            viewMode = videoStore.viewMode;
            new MyVideoLoadTask(this).execute(100);
        } else {
            new MyVideoLoadTask(this).execute(101);
        }
        applyStyle();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        OrientationInfo info = new OrientationInfo();
        // The same list object is handed over without a copy, so the next instance gets these
        // exact VideoInfo objects, including their isShow flags.
        info.filelist = videos;
        info.viewMode = viewMode;
        return info;
    }

    private String getDisplayFolder() {
        String folder = AppPrefs.getDisplayDownloadDir(this);
        // When no display folder has been set (an empty string), the download folder is shown
        // instead.
        return folder.isEmpty() ? AppPrefs.getDownloadDir(this) : folder;
    }

    /** Lists the display folder's files, newest first. Runs off the UI thread. */
    void refreshList() {
        // listFiles returns null when the path is not a readable directory, and in that case the
        // list stays empty.
        File[] files = new File(getDisplayFolder()).listFiles();
        ArrayList list = new ArrayList();
        if (files != null) {
            // The comparator only reads lastModified, so the null loader is never used. For
            // example, files modified at 1000 ms and 2000 ms are listed with the 2000 ms one
            // first.
            Arrays.sort(files, new ModifiedTimeComparator(null));
            for (File f : files) {
                // Directories are skipped, but every plain file is listed whatever its extension.
                if (f.isFile()) {
                    // The modified time is stored as a decimal string of milliseconds, which
                    // showDetail parses back with Long.parseLong.
                    list.add(new VideoInfo(f.getName(), f.getAbsolutePath(), f.lastModified() + "",
                            f.getParent(), AppPrefs.formatSize(f.length())));
                }
            }
        }
        // The field is replaced in a single assignment only after the new list is complete.
        videos = list;
    }

    void updateViews() {
        emptyText.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRefresh() {
        new MyVideoLoadTask(this).execute(101);
    }

    /** The folder text's tap: a popup of the known download folders. */
    @Override
    public void onClick(View v) {
        // The popup lists every folder from the download path database; the item listener receives
        // the same list and the window so it can dismiss it.
        ArrayList folders = MyApplication.getDownloadPathDB().getAllFolders();
        PopupWindow window = new PopupWindow(this);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, folders));
        listView.setOnItemClickListener(new FolderPopupItemClickListener(this, folders, window));
        window.setContentView(listView);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.showAsDropDown(folderText);
    }

    private VideoInfo getVideo(int position) {
        return (VideoInfo) videos.get(position);
    }

    void playVideo(int position) {
        startActivity(new Intent(this, PlayerActivity.class).putExtra("path", getVideo(position).getUrl()));
    }

    /** One video is selected at a time; selecting it clears the others. */
    void setItemSelected(int position, boolean selected) {
        for (int i = 0; i < videos.size(); i++) {
            // For example, selecting position 2 of 4 sets isShow only on index 2. Passing selected
            // false clears every entry, whatever position is given.
            getVideo(i).setIsShow(selected && i == position);
        }
        // The toolbar title counts 1 while selectedPosition is 0 or above, and 0 otherwise.
        selectedPosition = selected ? position : -1;
        updateToolbar();
    }

    void updateToolbar() {
        setupToolbarTitle(selectMode ? getString(R.string.selected_count, selectedPosition < 0 ? 0 : 1)
                : getString(R.string.my_videos), true);
        // This makes onCreateOptionsMenu run again, so the menu items follow selectMode and
        // selectedPosition.
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_myvideo, menu);
        menu.findItem(R.id.action_view_mode).setVisible(!selectMode);
        // Delete is shown only in select mode and only when a video is selected.
        menu.findItem(R.id.action_delete).setVisible(selectMode && selectedPosition >= 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_view_mode:
                viewMode = viewMode == 0 ? 1 : 0;
                new MyVideoLoadTask(this).execute(101);
                return true;
            case R.id.action_delete:
                new AlertDialog.Builder(this).setMessage(R.string.delete_video)
                        .setPositiveButton(R.string.ok, new MyVideoDeleteDialogListener(this, selectedPosition))
                        .setNegativeButton(R.string.cancel, null).show();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (selectMode) {
            // selectMode is cleared before setItemSelected, so the updateToolbar call inside it
            // shows the normal title. Back therefore leaves select mode first, and only the next
            // back press closes the screen.
            selectMode = false;
            setItemSelected(selectedPosition, false);
            adapter.notifyDataSetChanged();
        } else {
            super.onBackPressed();
        }
    }

    /** A dialog of play, rename, details, share and delete for one video. */
    void showPopup(int position) {
        String[] items = getResources().getStringArray(R.array.video_popup_items);
        // The listener receives both the labels and the position so that it can match the tapped
        // label to an action.
        new AlertDialog.Builder(this).setItems(items, new VideoPopupClickListener(this, items, position)).show();
    }

    void showRenameDialog(int position) {
        VideoInfo video = getVideo(position);
        EditText editText = new EditText(this);
        editText.setText(video.getTitle());
        editText.setOnClickListener(new NameFieldClickListener(this, video.getTitle()));
        editText.setOnFocusChangeListener(new NameFieldFocusListener(this, video.getTitle()));
        new AlertDialog.Builder(this).setTitle(R.string.rename).setView(editText)
                .setPositiveButton(R.string.ok, new RenameDialogClickListener(this, editText, video))
                .setNegativeButton(R.string.cancel, new DismissClickListener(this)).show();
    }

    void showDetail(int position) {
        VideoInfo video = getVideo(position);
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(Long.parseLong(video.getTime())));
        new AlertDialog.Builder(this).setTitle(R.string.details)
                .setMessage(getString(R.string.video_detail, video.getTitle(), video.getUrl(), video.getSize(), date))
                .setPositiveButton(R.string.ok, null).show();
    }

    void shareVideo(int position) {
        // The provider authority is the package name plus ".fileprovider". The content Uri lets
        // the file be shared without exposing its path.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",
                new File(getVideo(position).getUrl()));
        Intent intent = new Intent(Intent.ACTION_SEND).setType("video/*")
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.chose_share_client)));
    }

    void deleteVideo(int position) {
        // The list entry is removed only when the file was actually deleted; on failure the list
        // stays as it is and a toast is shown.
        if (new File(getVideo(position).getUrl()).delete()) {
            videos.remove(position);
            selectMode = false;
            // Once the entry is removed, positions after it shift down by one, so all selection
            // flags are cleared rather than moved.
            setItemSelected(-1, false);
            adapter.notifyDataSetChanged();
            updateViews();
        } else {
            Toast.makeText(this, R.string.delete_fail, Toast.LENGTH_LONG).show();
        }
    }
}
