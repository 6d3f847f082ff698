/*
 * Backs the RecyclerView of downloaded videos with the activity's videos list. Binding splits each
 * path into name and extension, fills date and size in view mode 1, and shows a cached thumbnail
 * or starts a ThumbnailTask. It also sets the selection box from the video's isShow flag and
 * attaches click listeners that carry the position and holder. updateVideoPath is how a successful
 * rename reaches the list.
 */
package com.mivevik.videodownload;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mivevik.vda.common.ThumbnailCache;
import com.mivevik.vda.model.VideoInfo;
import com.mivevik.vda.util.LogUtil;
import com.hw.avi.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 物理视频列表
 */
class VideoListAdapter extends RecyclerView.Adapter {
    /**
     * The owner, whose videos, viewMode, selectMode and tag drive every method here.
     */
    final MyvideoActivity activity;

    VideoListAdapter(MyvideoActivity ownerActivity) {
        super();
        this.activity = ownerActivity;
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        VideoViewHolder holder = null;
        // Type -1, which getItemViewType reports for an empty list, gets no view and a null
        // holder.
        if (viewType != -1) {
            // View mode 0 inflates downloaded_list_item and any other mode downloaded_list_item2;
            // VideoViewHolder looks up its optional views by the same mode.
            View view = LayoutInflater.from(this.activity).inflate(this.activity.viewMode == 0 ? R.layout.downloaded_list_item : R.layout.downloaded_list_item2, parent, false);
            holder = new VideoViewHolder(this, view);
        }
        return holder;
    }

    public void bindHolder(VideoViewHolder holder, int position) {
        VideoInfo video = (VideoInfo) this.activity.videos.get(position);
        if (video != null) {
            // The title is the path with "folder/" removed. Example: path "/v/clip.mp4" in folder
            // "/v" gives "clip.mp4".
            String videoTitle = video.getUrl().replace(video.getFolder() + "/", "");
            LogUtil.logInfo(this.activity.tag, "onBindViewHolder:" + videoTitle);

            // The split is at the last dot, so "a.b.mp4" shows name "a.b" and kind ".mp4"; a title
            // with no dot is shown whole with an empty kind.
            if (videoTitle.contains(".")) {
                holder.nameView.setText(videoTitle.substring(0, videoTitle.lastIndexOf('.')));
                holder.kindView.setText(videoTitle.substring(videoTitle.lastIndexOf('.'), videoTitle.length()));
            } else {
                holder.nameView.setText(videoTitle);
                holder.kindView.setText("");
            }

            // Date and size views exist only in mode 1 holders, so they are touched only then.
            if (this.activity.viewMode == 1) {
                // Time is epoch milliseconds as a string. Null or empty clears timeView; a
                // non-numeric value throws NumberFormatException.
                String timeStamp = video.getTime();
                if (timeStamp != null && !timeStamp.isEmpty()) {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = new Date(Long.parseLong(timeStamp));
                    holder.timeView.setText(this.activity.getResources().getString(R.string.video_list_createtime, format.format(date)));
                } else {
                    holder.timeView.setText("");
                }

                holder.sizeView.setText(this.activity.getResources().getString(R.string.video_list_size, video.getSize()));
            }
            /**
             * 缩略图的处理逻辑
             */
            BitmapDrawable drawable = ThumbnailCache.getInstance().get(video.getUrl());
            // The thumbnail cache is keyed by path. On a miss, the image is cleared and
            // ThumbnailTask fills the cache, and the image and play icon while the tag still names
            // this video.
            holder.thumbView.setTag(video.getUrl());
            if (drawable == null) {
                holder.thumbView.setImageDrawable(null);
                holder.playView.setVisibility(View.GONE);
                new ThumbnailTask(this.activity, holder.thumbView, holder.playView).execute(video.getUrl());
            } else {
                holder.thumbView.setImageDrawable(drawable);
                holder.playView.setVisibility(View.VISIBLE);
            }

            // In select mode only checked rows show their box, and unchecked ones are hidden;
            // every box is hidden outside select mode.
            if (this.activity.selectMode) {
                holder.selectBox.setVisibility(View.VISIBLE);
                if (video.getIsShow()) {
                    holder.selectBox.setChecked(true);
                } else {
                    holder.selectBox.setChecked(false);
                    holder.selectBox.setVisibility(View.GONE);
                }
            } else {
                holder.selectBox.setVisibility(View.GONE);
            }

            // Mode 1 holders have moreView and the others have moreLayout; both listeners call
            // showPopup with this position.
            if (this.activity.viewMode == 1) {
                holder.moreView.setOnClickListener(new GridMoreClickListener(this, position));
            } else {
                holder.moreLayout.setOnClickListener(new ListMoreClickListener(this, position));
            }

            // Listeners are rebuilt on each bind, so their position and video match the row's
            // current content.
            holder.itemView.setOnClickListener(new VideoItemClickListener(this, position, holder, video));
            holder.itemView.setOnLongClickListener(new VideoItemLongClickListener(this, holder, video, position));
        }
    }

    /**
     * Finds the first video whose URL equals oldUrl, sets its new URL and title, and rebinds. With
     * no match nothing changes and nothing is notified.
     */
    public void updateVideoPath(String oldUrl, String newUrl, String newTitle) {
        int count = this.activity.videos.size();
        int i = 0;
        while (i < count) {
            if (!((VideoInfo) this.activity.videos.get(i)).getUrl().equals(oldUrl)) {
                i++;
            } else {
                ((VideoInfo) this.activity.videos.get(i)).setUrl(newUrl);
                ((VideoInfo) this.activity.videos.get(i)).setTitle(newTitle);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.activity.videos.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // -1 marks an empty list; otherwise the superclass's default type is used.
        return this.activity.videos.size() == 0 ? -1 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((VideoViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
