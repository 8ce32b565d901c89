/*
 * Gson fills data from the reply's array of per-market PingDataItem entries.
 */
package com.dordevio.android.lib.console.entity;

import java.util.List;

/**
 * PING 的值：各个市场的信息
 */
public class PingData {
    private List<PingDataItem> data;

    public List<PingDataItem> getData() {
        return data;
    }
}
