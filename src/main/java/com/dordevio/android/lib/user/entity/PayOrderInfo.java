/*
 * Read-only pre-order reply filled by Gson. WeChat Pay uses the fields from appid to sign, and
 * Alipay uses order_string.
 */
package com.dordevio.android.lib.user.entity;

/**
 * 预下单结果：微信支付的参数及支付宝的订单串
 */
public class PayOrderInfo {
    private String appid;
    private String partnerid;
    private String prepayid;
    /** 服务器返回的 "package"，由调用方手动填入 */
    private String packageValue;
    private String noncestr;
    /** 秒 */
    private long timestamp;
    private String sign;
    private String order_string;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getOrder_string() {
        return order_string;
    }
}
