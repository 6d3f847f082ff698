/*
 * Plain mutable record of one visited page: title, URL, icon bytes, time text, an original URL and
 * a second text field, read and written only through getters and setters.
 */
package com.mivevik.vda.model;

public class WebHistory {
    private String title;
    private String url;
    /**
     * Icon image is kept as a raw byte array; the getter and setter pass the same array reference.
     */
    private byte[] icon;
    private String time;
    private String originalUrl;
    private String second;


    public WebHistory() {
    }

    /**
     * originalUrl is not taken here; it stays null until setOriginalUrl is called.
     */
    public WebHistory(String title, String url, byte[] icon, String time, String second) {
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.time = time;
        this.second = second;
    }

    public byte[] getIcon() {
        return icon;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getSecond() {
        return second;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setIcon(byte[] icon) {
        this.icon = icon;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves out the second field, and the icon shows as the array's identity string rather than
     * its bytes.
     */
    @Override
    public String toString() {
        return "WebHistory{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + icon + '\'' +
                ", time='" + time + '\'' +
                ", originalUrl='" + originalUrl + '\'' +
                '}';
    }
}
