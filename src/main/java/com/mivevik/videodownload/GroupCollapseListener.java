/*
 * Collapse callback for the web history list; it holds the activity but takes no action when a
 * group closes.
 */
package com.mivevik.videodownload;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    final WebHistoryActivity activity;

    GroupCollapseListener(WebHistoryActivity webHistoryActivity) {
        this.activity = webHistoryActivity;
    }

    @Override
    public void onGroupCollapse(int i) {
    }
}
