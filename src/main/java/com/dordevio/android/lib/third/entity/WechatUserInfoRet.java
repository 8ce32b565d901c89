/*
 * Holds WeChat profile fields under their JSON key names. LoginManager.loginByWechat sends the
 * openid as the account for third-party login.
 */
package com.dordevio.android.lib.third.entity;

/**
 * 微信用户信息
 */
public class WechatUserInfoRet {
    /** 用户在本应用下的微信账号id */
    private String openid;
    private String nickname;
    private String headimgurl;
    private int sex;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getSex() {
        return sex;
    }
}
