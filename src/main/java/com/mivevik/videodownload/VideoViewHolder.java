/*
 * Holds the views of one video row, looked up once when the row is inflated. Which optional views
 * exist depends on the activity's viewMode at that time, matching the layout the adapter inflated.
 */
package com.mivevik.videodownload;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hw.avi.R;

class VideoViewHolder extends RecyclerView.ViewHolder {
    final ImageView playView;
    final ImageView thumbView;
    ImageView moreView;
    TextView timeView;
    TextView sizeView;
    final TextView nameView;
    final TextView kindView;
    boolean selected;
    CheckBox selectBox;
    final VideoListAdapter adapter;
    LinearLayout moreLayout;

    public VideoViewHolder(VideoListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        playView = itemView.findViewById(R.id.iv_video_play);
        thumbView = itemView.findViewById(R.id.iv_video_thumb);
        moreView = itemView.findViewById(R.id.iv_video_more);
        selectBox = itemView.findViewById(R.id.iv_video_select);
        nameView = itemView.findViewById(R.id.tv_video_name);
        kindView = itemView.findViewById(R.id.tv_video_kind);
        selected = false;

        // In mode 1, timeView and sizeView are found and moreLayout stays null; in other modes it
        // is the reverse, so bind code must branch on the same mode.
        if (adapter.activity.viewMode == 1) {
            timeView = itemView.findViewById(R.id.tv_video_time);
            sizeView = itemView.findViewById(R.id.tv_video_size);
        } else {
            moreLayout = itemView.findViewById(R.id.iv_video_more_layout);
        }
    }
}
