/*
 * Pairs a status code with the parsed server reply. When ReqResultResponse builds it, the reply is
 * non-null only with STATUS_OK.
 */
package com.dordevio.android.lib.base.entity;

/**
 * 一次请求的结果：状态码与服务器的应答
 */
public class ReqResult {
    /** 服务器已应答 */
    public static final int STATUS_OK = 1;
    /** 网络不可用 */
    public static final int STATUS_NET_ERROR = 2;
    /** 服务器出错：HTTP 错误或应答无法解析 */
    public static final int STATUS_SERVER_ERROR = 3;

    private int statusCode;
    /**
     * Null for network and server errors.
     */
    private ServerResult serverResult;

    public ReqResult(int statusCode, ServerResult serverResult) {
        this.statusCode = statusCode;
        this.serverResult = serverResult;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public ServerResult getServerResult() {
        return serverResult;
    }
}
