/*
 * Wraps the control reply's data array of AppFuncInfo entries.
 */
package com.dordevio.android.lib.console.entity;

import java.util.List;

public class AppFuncList {
    private List<AppFuncInfo> data;

    public List<AppFuncInfo> getData() {
        return data;
    }
}
