/*
 * Keeps login state in a process-wide singleton. Login and WeChat data are loaded from the default
 * PrefHelper when the instance is first created and are then held in memory, and every setter
 * writes its change back as JSON. Reads and writes go through methods synchronized on the
 * instance. loginByWechat stores the WeChat account, calls UserHttpHelper.thirdLogin and, on a 200
 * reply, converts the data into LoginInfo, saves it and posts the login event; any other outcome
 * shows a toast.
 */
package com.dordevio.android.lib.user;

import android.text.TextUtils;
import android.util.Log;

import com.common.android.utils.http.BaseHttpHelper;
import com.common.android.utils.storage.PrefHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.event.EventDispatcher;
import com.dordevio.android.lib.third.entity.WechatInfo;
import com.dordevio.android.lib.third.entity.WechatUserInfoRet;
import com.dordevio.android.lib.user.entity.LoginInfo;
import com.dordevio.android.lib.user.entity.ThirdAccountInfo;
import com.dordevio.android.lib.user.entity.UserInfo;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * 登录管理：登录信息、微信授权信息及第三方账号以 JSON 保存在默认的 PrefHelper 中，重启后仍然有效
 */
public class LoginManager {

    private static final String TAG = "LoginManager";

    private static final String KEY_LOGIN_INFO = "login_info";
    private static final String KEY_WECHAT_INFO = "wechat_info";
    /**
     * The type number is appended, so WeChat (type 1) is saved under "third_account_info_1".
     */
    private static final String KEY_THIRD_ACCOUNT_INFO = "third_account_info_";

    /** 第三方账号类型: 微信 */
    public static final int THIRD_TYPE_WECHAT = 1;

    private static LoginManager sInstance;

    private final Gson mGson = new Gson();

    private LoginInfo mLoginInfo;
    private WechatInfo mWechatInfo;

    private LoginManager() {
        // Loaded only once, here. If PrefHelper.initDefault has not run by the first getInstance
        // call, both fields stay null until they are set again.
        mLoginInfo = read(KEY_LOGIN_INFO, LoginInfo.class);
        mWechatInfo = read(KEY_WECHAT_INFO, WechatInfo.class);
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * @return 有带 token 的登录信息时为 true
     */
    public synchronized boolean isLogin() {
        LoginInfo loginInfo = getLoginInfo();
        // A stored LoginInfo with a null or empty token counts as logged out.
        return loginInfo != null && !TextUtils.isEmpty(loginInfo.getToken());
    }

    /**
     * @return 已登录且VIP未到期时为 true
     */
    public synchronized boolean isVip() {
        if (!isLogin()) {
            return false;
        }
        UserInfo userInfo = getUserInfo();
        // A logged-in user without vip_info is not VIP; expiry is left to VipInfo.isValid.
        return userInfo != null && userInfo.getVip_info() != null
                && userInfo.getVip_info().isValid();
    }

    /**
     * @return 登录信息，未登录时为 null
     */
    public synchronized LoginInfo getLoginInfo() {
        return mLoginInfo;
    }

    public synchronized void setLoginInfo(LoginInfo loginInfo) {
        mLoginInfo = loginInfo;
        // The in-memory value changes even when the save is skipped because PrefHelper is missing.
        save(KEY_LOGIN_INFO, loginInfo);
    }

    /**
     * 返回缓存中的用户信息对象本身，修改后需调用 setUserInfo 才会保存
     *
     * @return 用户信息，未登录时为 null
     */
    public synchronized UserInfo getUserInfo() {
        LoginInfo loginInfo = getLoginInfo();
        return loginInfo == null ? null : loginInfo.getUserInfo();
    }

    /**
     * 替换登录信息中的用户信息并保存，未登录时不做处理
     */
    public synchronized void setUserInfo(UserInfo userInfo) {
        LoginInfo loginInfo = getLoginInfo();
        if (loginInfo == null) {
            Log.e(TAG, "setUserInfo: login info is null.");
            return;
        }
        // mLoginInfo holds this same object, so the in-memory state already shows the change
        // before it is saved.
        loginInfo.setUserInfo(userInfo);
        save(KEY_LOGIN_INFO, loginInfo);
    }

    /**
     * 退出登录，清除登录信息
     */
    public synchronized void logout() {
        // Passing null clears the field and removes the stored key.
        setLoginInfo(null);
    }

    public synchronized WechatInfo getWechatInfo() {
        return mWechatInfo;
    }

    public synchronized void setWechatInfo(WechatInfo wechatInfo) {
        mWechatInfo = wechatInfo;
        save(KEY_WECHAT_INFO, wechatInfo);
    }

    /**
     * @param type 第三方账号类型，1 为微信
     * @return 尝试第三方登录时保存的账号，没有时为 null
     */
    public synchronized ThirdAccountInfo getThirdAccountInfoByType(int type) {
        return read(KEY_THIRD_ACCOUNT_INFO + type, ThirdAccountInfo.class);
    }

    /**
     * 以微信账号登录用户系统：先保存该第三方账号（注册绑定时使用），成功后保存登录信息并发送登录事件，
     * 失败时提示服务器的信息
     *
     * @param userInfo    微信用户信息
     * @param accessToken 微信访问凭证
     */
    public void loginByWechat(WechatUserInfoRet userInfo, String accessToken) {
        ThirdAccountInfo thirdAccountInfo = new ThirdAccountInfo();
        thirdAccountInfo.setAccount(userInfo.getOpenid());
        thirdAccountInfo.setThird_token(accessToken);
        synchronized (this) {
            // Saved before the request is sent, so the account is kept even if the login fails.
            save(KEY_THIRD_ACCOUNT_INFO + THIRD_TYPE_WECHAT, thirdAccountInfo);
        }

        UserHttpHelper.thirdLogin(THIRD_TYPE_WECHAT, thirdAccountInfo.getAccount(), accessToken,
                new BaseHttpHelper.ICallback<ReqResult>() {
                    @Override
                    public void onResult(boolean isSuccess, ReqResult result) {
                        if (!isSuccess) {
                            handleReqFailure(result);
                            return;
                        }

                        // A successful ReqResult is expected to carry a non-null ServerResult,
                        // which ReqResultResponse supplies.
                        ServerResult serverResult = result.getServerResult();
                        // Example: code 200 with a data object holding token and user_info logs
                        // the user in, while any other code, such as 500, only shows msg and keeps
                        // the previous login.
                        if (serverResult.getCode() == 200) {
                            // Gson parsed data as a generic Object, so it is written back to JSON
                            // and read again as LoginInfo.
                            LoginInfo loginInfo = mGson.fromJson(
                                    mGson.toJson(serverResult.getData()), LoginInfo.class);
                            setLoginInfo(loginInfo);
                            EventDispatcher.notifyLogin();
                        } else {
                            ToastUtil.show(serverResult.getMsg());
                        }
                    }
                });
    }

    /**
     * 请求失败的提示: 2 网络不可用, 3 服务器出错；页面的 BasePage 也用它
     */
    public static void handleReqFailure(ReqResult result) {
        int status = result.getStatusCode();
        // STATUS_OK, or any other value, shows nothing.
        if (status == ReqResult.STATUS_NET_ERROR) {
            ToastUtil.show(R.string.net_unused);
        } else if (status == ReqResult.STATUS_SERVER_ERROR) {
            ToastUtil.show(R.string.net_server_error);
        }
    }

    private <T> T read(String key, Class<T> cls) {
        PrefHelper prefHelper = PrefHelper.getDefault();
        if (prefHelper == null) {
            return null;
        }
        String json = prefHelper.getString(key, null);
        // A missing key returns the null default, which also counts as empty.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, cls);
        } catch (JsonParseException e) {
            Log.e(TAG, "read: bad json for " + key);
            return null;
        }
    }

    /**
     * 保存为 JSON，obj 为 null 时删除
     */
    private void save(String key, Object obj) {
        PrefHelper prefHelper = PrefHelper.getDefault();
        if (prefHelper == null) {
            Log.e(TAG, "save: PrefHelper is not initialized, " + key + " is not saved.");
            return;
        }
        // Otherwise the object is serialised with the shared Gson and overwrites the previous
        // value.
        prefHelper.saveString(key, obj == null ? null : mGson.toJson(obj));
    }
}
