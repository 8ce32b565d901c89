/*
 * Groups the videos under one pid with a title; only the video list has a getter.
 */
package com.dordevio.android.lib.video.entity;

import java.util.List;

/**
 * 一个 pid 下的视频
 */
public class TagVideoInfos {
    private String pid;
    private String title;
    private List<VideoInfo> videos;

    public List<VideoInfo> getVideos() {
        return videos;
    }
}
