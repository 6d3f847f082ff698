/*
 * Group-header click handler for the history list that does nothing itself; returning false lets
 * the ExpandableListView expand or collapse the group as usual.
 */
package com.mivevik.videodownload;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickListener implements ExpandableListView.OnGroupClickListener {
    final WebHistoryActivity activity;

    GroupClickListener(WebHistoryActivity webHistoryActivity) {
        this.activity = webHistoryActivity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {
        return false;
    }
}
