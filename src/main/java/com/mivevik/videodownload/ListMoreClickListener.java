/*
 * Opens the item menu for one video row through the activity's showPopup, using the adapter
 * position stored when the listener was made.
 */
package com.mivevik.videodownload;

import android.view.View;

class ListMoreClickListener implements View.OnClickListener {
    final int position;
    final VideoListAdapter adapter;

    ListMoreClickListener(VideoListAdapter listAdapter, int adapterPosition) {
        this.adapter = listAdapter;
        this.position = adapterPosition;
    }

    @Override
    public void onClick(View v) {
        this.adapter.activity.showPopup(this.position);
    }
}
