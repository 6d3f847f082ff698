package com.mivevik.vda.model;

/**
 * One video file: its file name (title), absolute path (url), modified time in milliseconds as a
 * string, folder and formatted size. isShow is the selection flag of the video list.
 */
public class VideoInfo {
    private String title;
    private String url;
    private String time;
    private String folder;
    private String size;
    private boolean isShow = false;

    public VideoInfo(String title, String url, String time, String folder, String size) {
        this.title = title;
        this.url = url;
        this.time = time;
        this.folder = folder;
        this.size = size;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public String getFolder() {
        return folder;
    }

    public String getSize() {
        return size;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", time='" + time + '\'' +
                ", size='" + size + '\'' +
                '}';
    }
}
