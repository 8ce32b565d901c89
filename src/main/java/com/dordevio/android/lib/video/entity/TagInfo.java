/*
 * One tag-search result; of its three fields only pid is readable.
 */
package com.dordevio.android.lib.video.entity;

/**
 * 标签搜索到的一项
 */
public class TagInfo {
    private String pid;
    private String title;
    private String tag;

    public String getPid() {
        return pid;
    }
}
