/*
 * Holds the drawer's list of VideoInfo rows in memory and draws each row as a title with rename
 * and delete buttons. The activity fills and edits the list through clear, addVideo, insertVideo,
 * removeVideo and updateVideo, which match rows by their url. Every view of a row carries its
 * video as a tag, so the single onClick reads the tag and hands the video to the activity's
 * rename, delete or play method.
 */
package com.mivevik.videodownload;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivevik.vda.model.VideoInfo;
import com.hw.avi.R;

import java.util.ArrayList;

/**
 * The recent videos of the browser screen's drawer: a row plays on tap and offers rename and
 * delete.
 */
class RecentVideoAdapter extends BaseAdapter implements View.OnClickListener {
    final MainActivity activity;
    private final ArrayList<VideoInfo> videos = new ArrayList<>();

    RecentVideoAdapter(MainActivity activity) {
        this.activity = activity;
    }

    void clear() {
        videos.clear();
    }

    void addVideo(VideoInfo video) {
        videos.add(video);
    }

    /** Puts a new video at the top. */
    void insertVideo(VideoInfo video) {
        videos.add(0, video);
    }

    /**
     * Drops only the first row whose url equals the given one; a url not in the list leaves the
     * list as it was.
     */
    void removeVideo(String url) {
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).getUrl().equals(url)) {
                videos.remove(i);
                return;
            }
        }
    }

    /**
     * Changes the matching row in place, so its position stays the same. Only the first match is
     * updated and the list redrawn; an unknown oldUrl does nothing.
     */
    void updateVideo(String oldUrl, String newUrl, String title) {
        for (VideoInfo video : videos) {
            if (video.getUrl().equals(oldUrl)) {
                video.setUrl(newUrl);
                video.setTitle(title);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a video when rows are inserted above
        // it or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.video_item, parent, false);
        }
        VideoInfo video = videos.get(position);
        TextView title = convertView.findViewById(R.id.video_title);
        title.setText(video.getTitle());
        // The tags are set on every call, recycled rows included, so a reused view never acts on
        // the video it showed before.
        for (View view : new View[]{title, convertView.findViewById(R.id.video_rename),
                convertView.findViewById(R.id.video_delete)}) {
            view.setTag(video);
            view.setOnClickListener(this);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        VideoInfo video = (VideoInfo) v.getTag();
        switch (v.getId()) {
            case R.id.video_rename:
                activity.showRenameDialog(video);
                break;
            case R.id.video_delete:
                activity.confirmDeleteVideo(video);
                break;
            // Any other tagged view, which in getView is the title, plays the video.
            default:
                activity.playVideo(video);
                break;
        }
    }
}
