/*
 * Acts on the choice made in a video's popup menu for the row at position, logging the chosen
 * label first.
 */
package com.mivevik.videodownload;

import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;

class VideoPopupClickListener implements DialogInterface.OnClickListener {
    final MyvideoActivity activity;
    final String[] items;
    final int position;

    VideoPopupClickListener(MyvideoActivity ownerActivity, String[] items, int position) {
        this.activity = ownerActivity;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // items is indexed by which, so it needs an entry for each choice the dialog offers.
        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("MyVideoActivity").setAction("onPopwindow").setLabel(this.items[which]).build());

        // The index order is fixed: 0 play, 1 rename, 2 details, 3 share, 4 delete, and other
        // indices do nothing. The menu labels must follow this order.
        switch (which) {
            case 0:
                activity.playVideo(position);
                break;

            case 1:
                activity.showRenameDialog(position);
                break;

            case 2:
                activity.showDetail(position);
                break;

            case 3:
                activity.shareVideo(position);
                break;

            case 4:
                activity.deleteVideo(position);
                break;

            default:
                break;
        }
    }
}
