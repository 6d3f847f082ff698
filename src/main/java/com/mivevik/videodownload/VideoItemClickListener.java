/*
 * Handles a tap on a video row. Outside select mode it logs the tap and plays the video at the
 * bound position. In select mode it flips the row's selection, updating both the video's isShow
 * flag and the activity's selection, then rebinds every row so the checkboxes match.
 */
package com.mivevik.videodownload;

import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.mivevik.vda.model.VideoInfo;

/**
 * 播放
 *
 */
class VideoItemClickListener implements View.OnClickListener {
    final VideoListAdapter adapter;
    final int position;
    final VideoViewHolder holder;
    final VideoInfo video;

    VideoItemClickListener(VideoListAdapter videoListAdapter, int position, VideoViewHolder videoViewHolder, VideoInfo videoInfo) {
        this.adapter = videoListAdapter;
        this.position = position;
        this.holder = videoViewHolder;
        this.video = videoInfo;
    }

    @Override
    public void onClick(View view) {
        if (!this.adapter.activity.selectMode) {
            MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("MyVideoActivity").setAction("onClick").setLabel("play").build());

            this.adapter.activity.playVideo(this.position);
        } else if (this.holder.selectBox.isChecked()) {
            MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("MyVideoActivity").setAction("onClickAfterLongClick").setLabel("ivSelect:" + this.holder.selectBox.isChecked()).build());
            this.video.setIsShow(false);
            this.adapter.activity.setItemSelected(this.position, false);
            // notifyDataSetChanged rebinds all rows, since bindHolder derives each box from
            // isShow.
            this.adapter.notifyDataSetChanged();
        } else {
            MyApplication.getTracker().send(new HitBuilders.EventBuilder().setCategory("MyVideoActivity").setAction("onClickAfterLongClick").setLabel("ivSelect:" + this.holder.selectBox.isChecked()).build());
            this.video.setIsShow(true);
            this.adapter.activity.setItemSelected(this.position, true);
            this.adapter.notifyDataSetChanged();
        }
    }
}
