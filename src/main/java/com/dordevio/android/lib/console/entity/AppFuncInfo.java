/*
 * Holds one key-value pair from the server control list, filled by Gson from the field names.
 */
package com.dordevio.android.lib.console.entity;

/**
 * 后台控制的一项：键与值
 */
public class AppFuncInfo {
    private String app_func_key;
    private String app_func_val;

    public String getApp_func_key() {
        return app_func_key;
    }

    public String getApp_func_val() {
        return app_func_val;
    }
}
