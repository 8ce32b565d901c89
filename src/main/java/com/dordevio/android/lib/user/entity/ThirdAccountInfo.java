/*
 * LoginManager fills account with the WeChat openid and third_token with the access token, then
 * saves the object as JSON for each account type.
 */
package com.dordevio.android.lib.user.entity;

/**
 * 第三方账号：账号id及其凭证
 */
public class ThirdAccountInfo {
    private String account;
    private String third_token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getThird_token() {
        return third_token;
    }

    public void setThird_token(String third_token) {
        this.third_token = third_token;
    }
}
