/*
 * Carries registration fields that UserHttpHelper.signUp turns into a JSON body with Gson, so the
 * snake_case field names become the JSON keys; there are only setters, and Gson reads the private
 * fields directly.
 */
package com.dordevio.android.lib.user.entity.param;

/**
 * 注册参数
 */
public class SignUpParam {
    /** 1 手机号注册, 3 绑定第三方账号注册 */
    private int type;
    /**
     * Unset strings stay null; RegistPage fills phone, user_name, password and code but leaves
     * account and third_token null, which Gson omits from the JSON by default.
     */
    private String phone;
    private String user_name;
    private String password;
    private String code;
    /** 0 无, 1 微信 */
    private int third_type;
    private String account;
    private String third_token;

    public void setType(int type) {
        this.type = type;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setThird_type(int third_type) {
        this.third_type = third_type;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setThird_token(String third_token) {
        this.third_token = third_token;
    }
}
