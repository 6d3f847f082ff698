/*
 * Enters select mode on a long press. It vibrates for 20 ms, marks the pressed video as selected,
 * refreshes the toolbar and rebinds every row, so checked rows show their selectBox.
 */
package com.mivevik.videodownload;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.vda.model.VideoInfo;

/**
 * 长按
 *
 */
class VideoItemLongClickListener implements View.OnLongClickListener {
    final VideoViewHolder holder;
    final VideoInfo video;
    final int position;
    final VideoListAdapter adapter;

    VideoItemLongClickListener(VideoListAdapter videoListAdapter, VideoViewHolder videoViewHolder, VideoInfo videoInfo, int position) {
        this.adapter = videoListAdapter;
        this.holder = videoViewHolder;
        this.video = videoInfo;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("MyVideoActivity").setAction("onLongClick").setLabel("ivSelect:" + this.holder.selectBox.isChecked()).build());

        ((Vibrator) this.adapter.activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(20);
        // selectMode must be set before the rebind: bindHolder reads it to show the boxes, and
        // VideoItemClickListener reads it to toggle instead of play.
        this.adapter.activity.selectMode = true;
        this.video.setIsShow(true);
        this.adapter.activity.setItemSelected(this.position, true);
        this.adapter.activity.updateToolbar();
        this.adapter.notifyDataSetChanged();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
