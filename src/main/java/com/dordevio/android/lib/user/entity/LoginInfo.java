/*
 * Gson maps token and user_info by their JSON names. LoginManager persists this whole object and
 * replaces user_info through setUserInfo.
 */
package com.dordevio.android.lib.user.entity;

/**
 * 登录凭证及用户信息
 */
public class LoginInfo {
    private String token;
    private UserInfo user_info;

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        return user_info;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.user_info = userInfo;
    }
}
