/*
 * Fetches the control list with a GET request and reports it through a callback as a success flag
 * plus the parsed list.
 */
package com.dordevio.android.lib.console;

import android.util.Log;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.http.HttpCallback;
import com.common.android.utils.http.HttpClient;
import com.google.gson.Gson;
import com.dordevio.android.lib.console.entity.AppFuncList;

import java.io.IOException;

import okhttp3.Call;

/**
 * 网络请求类
 */
public class HttpHelper extends BaseHttpHelper {
    
    private static final String TAG = HttpHelper.class.getSimpleName();

    /**
     * 向服务器发起获取控制相关的请求
     * 
     * @param url 服务器接口
     * @param callback 处理请求结果的回调
     */
    public static void getAppFunc(String url, final ICallback<AppFuncList> callback) {
        Log.d(TAG, "getAppFunc : url = " + url);
        HttpClient.get(url, new HttpCallback.HttpStringResponse () {
            @Override
            protected void onFailure(Call call, IOException e) {
                // A transport failure reports false with no list, the same shape as a parse
                // failure.
                if (callback != null) callback.onResult(false, null);
            }

            @Override
            protected void onResponse(Call call, String obj) {
                Log.d(HttpHelper.TAG, "onResponse: obj = " + obj);
                // Parsing happens only when there is a callback to receive the result. A body that
                // fails to parse, or parses to null, is reported as failure with a null list
                // instead of being thrown.
                if (callback != null) {
                    AppFuncList appFuncList = null;
                    try {
                        Gson gson = new Gson();
                        appFuncList = gson.fromJson(obj, AppFuncList.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    callback.onResult(appFuncList != null, appFuncList);
                }
            }
        });
    }

}
