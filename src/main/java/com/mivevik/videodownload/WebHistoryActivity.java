/*
 * Shows browsing history as an expandable list, grouped under the keys in groups, with each key's
 * entries stored in childMap. It wires the list listeners, starts WebHistoryLoadTask in onCreate,
 * and acts on the adapter's per-entry popup by deleting or sharing an entry. The toolbar offers
 * clearing everything after a confirmation. The helper listener classes read and clear groups and
 * childMap directly.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.vda.adapter.HistorySelectListener;
import com.mivevik.vda.adapter.WebHistoryAdapter;
import com.mivevik.vda.base.BaseActivity;
import com.mivevik.vda.model.WebHistory;
import com.hw.avi.R;

import java.util.HashMap;
import java.util.List;

public class WebHistoryActivity extends BaseActivity implements HistorySelectListener {
    public static String ACTION_ADD_BOOKMARK = "ACTION_ADD_BOOKMARK";
    /**
     * Group keys in display order. Each must have a List of WebHistory under it in childMap,
     * because lookups go through childMap.get(groups.get(groupPosition)).
     */
    List groups;
    HashMap childMap;
    ExpandableListView listView;
    /**
     * Its dropDownWindow is the per-entry popup that onHistorySelected closes.
     */
    WebHistoryAdapter adapter;

    private void confirmClearHistory() {
        // An empty groups list means there is nothing to clear, so a toast is shown instead of the
        // dialog.
        if (this.groups.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // OK runs ClearHistoryClickListener; Cancel has no listener and only closes the
            // dialog.
            builder.setTitle(R.string.delete).setMessage(R.string.delete_history).setPositiveButton(R.string.ok, new ClearHistoryClickListener(this)).setNegativeButton(R.string.cancel, null).show();
        } else {
            Toast.makeText(this, R.string.no_web_history, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onHistorySelected(int groupPosition, int childPosition, int selectPosition) {
        WebHistory item = (WebHistory) ((List) this.childMap.get(this.groups.get(groupPosition))).get(childPosition);
        // The adapter's popup is closed before acting, so it is gone even when selectPosition
        // matches no case.
        this.adapter.dropDownWindow.dismiss();

        // The labels are indexed by selectPosition and must follow the case order below; it must
        // be 0 or 1 because the label is read before the switch.
        String[] items = new String[]{"deleteWebHistory", "share"};

        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("WebHistoryActivity").setAction("popupWindow").setLabel(items[selectPosition]).build());

        switch (selectPosition) {
            case 0:
                deleteHistoryItem(groupPosition, childPosition, item.getUrl());
                return;
            case 1:
                shareLink(item.getUrl(), item.getTitle());
                return;
            default:
                return;
        }
    }

    void shareLink(String url, String title) {
        String sendUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        // Example: title "News" with a different URL gives "News", the URL and the share line on
        // three lines; when title and URL are equal the URL appears once. The store address is
        // appended right after the formatted share text with no separator.
        String link = url.equals(title) ? url + "\n" + String.format(getString(R.string.share_to_friends_text), getString(R.string.app_name)) + sendUrl : title + "\n" + url + "\n" + String.format(getString(R.string.share_to_friends_text), getString(R.string.app_name)) + sendUrl;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, link);
        intent.setType("text/plain");
        // The chooser lets the user pick the app that receives the text.
        startActivity(Intent.createChooser(intent, getString(R.string.chose_share_client)));
    }

    /**
     * The database deletion is by URL, but in memory only the child at childPosition is removed.
     * Its group key stays even when its list becomes empty.
     */
    void deleteHistoryItem(int groupPosition, int childPosition, String url) {
        MyApplication.getWebHistoryDB().deleteHistoryByUrl(url);
        ((List) this.childMap.get(this.groups.get(groupPosition))).remove(childPosition);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_history);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setupToolbar(toolbar, getString(R.string.action_web_history));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.listView = findViewById(R.id.lvExp);
        this.listView.setOnGroupClickListener(new GroupClickListener(this));
        this.listView.setOnGroupExpandListener(new GroupExpandListener(this));
        this.listView.setOnGroupCollapseListener(new GroupCollapseListener(this));
        this.listView.setOnChildClickListener(new ChildClickListener(this));

        // The load task gets this activity, and the listeners set above are already in place
        // before it starts.
        WebHistoryLoadTask historyLoadTask = new WebHistoryLoadTask(this);
        historyLoadTask.execute();
        applyStyle();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web_history, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Delete logs the toolbar event and asks for confirmation, and Up acts as Back; both are
     * reported as handled, while other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_delete:
                MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("WebHistoryActivity").setAction("toolbar").setLabel("deleteAllWebHistory").build());

                confirmClearHistory();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}
