/*
 * User profile filled by Gson from snake_case keys and stored inside LoginInfo. The setters change
 * only the object in memory, so LoginManager.setUserInfo must be called to persist an edit.
 */
package com.dordevio.android.lib.user.entity;

import com.dordevio.android.lib.user.entity.ret.VipInfo;

/**
 * 用户信息
 */
public class UserInfo {
    private String nick_name;
    private String head_url;
    private String desc;
    private int gender;
    /** 未开通过VIP时为 null */
    private VipInfo vip_info;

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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * Null means no VIP was ever opened, and LoginManager.isVip checks for that before validity.
     */
    public VipInfo getVip_info() {
        return vip_info;
    }
}
