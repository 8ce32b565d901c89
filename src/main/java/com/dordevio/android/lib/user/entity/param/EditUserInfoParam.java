/*
 * Request body for profile edits, serialised by Gson under snake_case names. Gson skips null
 * fields by default, so unset strings are left out of the JSON, while gender is an int defaulting
 * to 0 and is always sent.
 */
package com.dordevio.android.lib.user.entity.param;

/**
 * 修改用户信息参数：为空的字段服务器不修改，性别总是修改
 */
public class EditUserInfoParam {
    private String nick_name;
    private String head_url;
    private String desc;
    private int gender;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getDesc() {
        return desc;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
