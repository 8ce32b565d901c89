/*
 * Gson fills these fields from the reply JSON by matching names, so no setters are needed.
 */
package com.dordevio.android.lib.base.entity;

/**
 * 服务器应答 {code, msg, data}
 */
public class ServerResult {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
