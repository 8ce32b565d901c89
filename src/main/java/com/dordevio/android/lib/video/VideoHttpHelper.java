/*
 * Sends GET requests to a fixed video service: each public method names an endpoint and one query
 * parameter. get appends that parameter with Uri's builder and hands the URL to HttpClient, with
 * ReqResultResponse wrapping the callback. init takes a context but does nothing.
 */
package com.dordevio.android.lib.video;

import android.content.Context;
import android.net.Uri;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.http.HttpClient;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.http.ReqResultResponse;

/**
 * 视频服务的网络请求
 */
public class VideoHttpHelper extends BaseHttpHelper {
    private static final String BASE_URL = "http://www.api-host.example:18889/api/video/";

    /**
     * 请求只用到固定的服务地址，不需要保存 context
     */
    public static void init(Context context) {
    }

    public static void searchDetailByTag(String tag, ICallback<ReqResult> callback) {
        get("search", "tag", tag, callback);
    }

    public static void getVideo(String pid, ICallback<ReqResult> callback) {
        get("info", "pid", pid, callback);
    }

    public static void getPlayUrl(String pid, ICallback<ReqResult> callback) {
        get("play_url", "pid", pid, callback);
    }

    private static void get(String path, String key, String value, ICallback<ReqResult> callback) {
        // appendQueryParameter encodes the value, so a tag with spaces or non-ASCII characters
        // still forms a valid query.
        String url = Uri.parse(BASE_URL + path).buildUpon().appendQueryParameter(key, value).build().toString();
        HttpClient.get(url, new ReqResultResponse(callback));
    }
}
