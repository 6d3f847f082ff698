/*
 * Expand callback for the web history list; it holds the activity but takes no action when a group
 * opens.
 */
package com.mivevik.videodownload;

import android.widget.ExpandableListView;

class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final WebHistoryActivity activity;

    GroupExpandListener(WebHistoryActivity webHistoryActivity) {
        this.activity = webHistoryActivity;
    }

    @Override
    public void onGroupExpand(int i) {
    }
}
