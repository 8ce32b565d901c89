/*
 * Pairs a WeChat token record with the user profile. LoginManager stores it as JSON, so the field
 * names become the saved keys.
 */
package com.dordevio.android.lib.third.entity;

/**
 * 微信授权信息：访问凭证及用户信息
 */
public class WechatInfo {
    private TokenInfo tokenInfo;
    private WechatUserInfoRet userInfo;

    public TokenInfo getTokenInfo() {
        return tokenInfo;
    }

    public WechatUserInfoRet getUserInfo() {
        return userInfo;
    }

    /**
     * 微信访问凭证
     */
    public static class TokenInfo {
        private String access_token;
        private String openid;

        public String getAccess_token() {
            return access_token;
        }
    }
}
