/*
 * Gson fills these fields from JSON keys of the same names. Unset numbers read as zero, so a
 * missing open means the market app.
 */
package com.dordevio.android.lib.console.entity;

/**
 * 一个市场的"温馨提示"信息：市场id，提示语，打开方式(0 市场应用，其他 url)，url
 */
public class PingDataItem {
    private int id;
    private String msg1;
    private int open;
    private String url;

    public int getId() {
        return id;
    }

    public String getMsg1() {
        return msg1;
    }

    public int getOpen() {
        return open;
    }

    public String getUrl() {
        return url;
    }
}
