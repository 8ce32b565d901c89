/*
 * Builds POST requests for the user service. Each public method packs its arguments into a map or
 * a param object. The private post joins the path to the base URL set by init, serializes the body
 * with Gson and hands it to HttpClient with an optional token. init must run before any request,
 * otherwise post throws. Replies reach the caller's ICallback through ReqResultResponse.
 */
package com.dordevio.android.lib.user.request;

import android.util.Log;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.http.HttpClient;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.http.ReqResultResponse;
import com.dordevio.android.lib.user.entity.param.EditUserInfoParam;
import com.dordevio.android.lib.user.entity.param.PreOrderParam;
import com.dordevio.android.lib.user.entity.param.SignUpParam;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户系统的网络请求：所有接口都以 JSON 正文 POST，需要登录的接口在请求头中带 token
 *
 * 回调在 OkHttp 的线程中执行
 */
public class UserHttpHelper extends BaseHttpHelper {

    private static final String TAG = UserHttpHelper.class.getSimpleName();

    /**
     * Shared by every request; it stays null until init runs, which post checks.
     */
    private static String sBaseUrl;

    /**
     * @param baseUrl 用户系统的根地址，如 http://host/api/v1/
     */
    public static void init(String baseUrl) {
        // Adds a trailing slash only when it is missing, so relative paths join cleanly: a base of
        // "root/api" becomes "root/api/", and post then builds "root/api/sms/code".
        sBaseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** 发送短信验证码 */
    public static void sendCode(String phone, ICallback<ReqResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        // No token is passed here, and the same holds for signUp, login, thirdLogin and resetPwd,
        // the calls made before a login.
        post("sms/code", null, body, callback);
    }

    /** 注册，成功时 data 为 LoginInfo */
    public static void signUp(SignUpParam param, ICallback<ReqResult> callback) {
        post("user/signup", null, param, callback);
    }

    /** 账号(手机号或用户名)密码登录，成功时 data 为 LoginInfo */
    public static void login(String account, String password, ICallback<ReqResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("account", account);
        body.put("password", password);
        post("user/login", null, body, callback);
    }

    /** 第三方账号登录，成功时 data 为 LoginInfo */
    public static void thirdLogin(int thirdType, String account, String thirdToken,
                                  ICallback<ReqResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("third_type", thirdType);
        body.put("account", account);
        body.put("third_token", thirdToken);
        // Shares the user/login path with login; the two calls differ only in their body keys,
        // here third_type, account and third_token instead of account and password.
        post("user/login", null, body, callback);
    }

    /** 重置密码 */
    public static void resetPwd(String phone, String code, String password,
                                ICallback<ReqResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("phone", phone);
        body.put("code", code);
        body.put("password", password);
        post("user/password/reset", null, body, callback);
    }

    /** 获取用户信息，成功时 data 为 UserInfo */
    public static void getUserInfo(String token, ICallback<ReqResult> callback) {
        // An empty map is sent rather than null: it serializes to {}, whereas null would serialize
        // to the text null.
        post("user/info", token, new HashMap<String, Object>(), callback);
    }

    /** 修改用户信息，成功时 data 为 UserInfo */
    public static void editUserInfo(String token, EditUserInfoParam param,
                                    ICallback<ReqResult> callback) {
        post("user/edit", token, param, callback);
    }

    /** 获取某渠道的VIP商品，成功时 data 为 GoodList */
    public static void getGoodsList(String token, int channel, ICallback<ReqResult> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("channel", channel);
        post("goods/list", token, body, callback);
    }

    /** 预下单，成功时 data 为 PayOrderInfo 的字段（"package" 需调用方手动取出） */
    public static void preOrder(String token, PreOrderParam param, ICallback<ReqResult> callback) {
        post("order/pre", token, param, callback);
    }

    /**
     * 发起请求，应答由 ReqResultResponse 转换为 ReqResult
     */
    private static void post(String path, String token, Object body,
                             ICallback<ReqResult> callback) {
        // Checked on every call, so a missing init fails at once with a clear message instead of
        // sending a request to a URL that begins with "null".
        if (sBaseUrl == null) {
            throw new RuntimeException("UserHttpHelper: you have to call init(String baseUrl) first.");
        }
        String url = sBaseUrl + path;
        Log.d(TAG, "post: url = " + url);
        // A new Gson is made for each call. Maps and param objects are both serialized, the param
        // objects by field, so param field names must match the keys the server expects.
        HttpClient.post(url, token, new Gson().toJson(body), new ReqResultResponse(callback));
    }
}
