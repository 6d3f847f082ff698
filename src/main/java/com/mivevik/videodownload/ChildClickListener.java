/*
 * Opens a web history entry in the main screen when a child row of the expandable history list is
 * tapped. It finds the entry through the activity's groups and childMap, logs an analytics event,
 * and starts MainActivity with switchMode 1 and the entry's URL as extras.
 */
package com.mivevik.videodownload;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.vda.model.WebHistory;

import java.util.List;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
    final WebHistoryActivity activity;

    ChildClickListener(WebHistoryActivity webHistoryActivity) {
        this.activity = webHistoryActivity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("WebHistoryActivity").setAction("historyItem").setLabel("goToLink").build());

        // groupPosition picks the key in groups, and childPosition indexes the list stored under
        // that key in childMap.
        List webHistories = (List) this.activity.childMap.get(this.activity.groups.get(groupPosition));

        WebHistory history = (WebHistory) webHistories.get(childPosition);

        Intent intent = new Intent(this.activity, MainActivity.class);
        intent.putExtra("switchMode", 1);
        intent.putExtra("url", history.getUrl());
        this.activity.startActivity(intent);

        return false;
    }
}
