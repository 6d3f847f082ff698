/*
 * Opens the item menu for one video row by calling the activity's showPopup with the position
 * captured when the row was bound.
 */
package com.mivevik.videodownload;

import android.view.View;

class GridMoreClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;

    GridMoreClickListener(VideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.activity.showPopup(position);
    }
}
