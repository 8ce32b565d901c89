/*
 * Plain model for one payment option row, holding the display name, an image resource id and the
 * channel code that tells WeChat from Alipay.
 */
package com.dordevio.android.lib.mine.adapter.entity;

/**
 * 支付方式
 */
public class PayMethodItem {
    private String name;
    /** 支付渠道: 1 微信, 2 支付宝 */
    private int payChannel;
    private int imgId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(int payChannel) {
        this.payChannel = payChannel;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }
}
