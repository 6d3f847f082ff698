/*
 * Runs when the clear-history dialog is confirmed. It clears the history database, then empties
 * the activity's groups and childMap and notifies the adapter, so the list redraws from the
 * emptied data.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;

class ClearHistoryClickListener implements DialogInterface.OnClickListener {
    final WebHistoryActivity activity;

    ClearHistoryClickListener(WebHistoryActivity webHistoryActivity) {
        this.activity = webHistoryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MyApplication.getWebHistoryDB().clearHistory(0);
        this.activity.groups.clear();
        this.activity.childMap.clear();
        this.activity.adapter.notifyDataSetChanged();
    }
}
