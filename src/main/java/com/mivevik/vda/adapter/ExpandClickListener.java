/*
 * Opens the adapter's shared drop-down menu under the tapped view and records which list row the
 * menu belongs to.
 */
package com.mivevik.vda.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
    final WebHistoryAdapter adapter;
    final int groupPosition;
    final int childPosition;

    ExpandClickListener(WebHistoryAdapter adapter, int groupPosition, int childPosition) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // The popup's item listeners read these adapter fields, so they must be set before the
        // popup is shown.
        adapter.groupPosition = groupPosition;
        adapter.childPosition = childPosition;

        adapter.dropDownWindow.showAsDropDown(v, -250, 10);
    }
}
