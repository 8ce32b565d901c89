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

    public void setTokenInfo(TokenInfo tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    public WechatUserInfoRet getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(WechatUserInfoRet userInfo) {
        this.userInfo = userInfo;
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

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getOpenid() {
            return openid;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }
    }
}
