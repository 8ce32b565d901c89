/*
 * One video entry with id, title, cover URL and duration; only the title has a getter.
 */
package com.dordevio.android.lib.video.entity;

public class VideoInfo {
    private String id;
    private String title;
    private String cover_url;
    private int duration;

    public String getTitle() {
        return title;
    }
}
