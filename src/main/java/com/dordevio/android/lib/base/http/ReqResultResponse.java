/*
 * Turns the string reply into a ReqResult for an ICallback. It keeps HTTP status errors apart from
 * network failures, so callers can show different messages.
 */
package com.dordevio.android.lib.base.http;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.http.HttpCallback;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;

/**
 * 把服务器 {code, msg, data} 应答转成 ReqResult 回调：
 * 可解析的应答 -> (true, 状态1)；网络失败 -> (false, 状态2)；HTTP 错误或无法解析 -> (false, 状态3)
 */
public class ReqResultResponse extends HttpCallback.HttpStringResponse {
    private final BaseHttpHelper.ICallback<ReqResult> mCallback;

    public ReqResultResponse(BaseHttpHelper.ICallback<ReqResult> callback) {
        mCallback = callback;
    }

    @Override
    protected void onFailure(Call call, IOException e) {
        // Example: a 500 reply arrives as an HttpCodeException and gives status 3, while a timeout
        // or a lost connection gives status 2.
        int status = e instanceof HttpCallback.HttpCodeException
                ? ReqResult.STATUS_SERVER_ERROR : ReqResult.STATUS_NET_ERROR;
        mCallback.onResult(false, new ReqResult(status, null));
    }

    @Override
    protected void onResponse(Call call, String obj) {
        ServerResult serverResult = null;
        try {
            // A null or empty body makes Gson return null, and malformed JSON throws; both end as
            // status 3.
            serverResult = new Gson().fromJson(obj, ServerResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serverResult == null) {
            mCallback.onResult(false, new ReqResult(ReqResult.STATUS_SERVER_ERROR, null));
        } else {
            mCallback.onResult(true, new ReqResult(ReqResult.STATUS_OK, serverResult));
        }
    }
}
