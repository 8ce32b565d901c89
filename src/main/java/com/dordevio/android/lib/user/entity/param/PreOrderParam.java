/*
 * Holds the goods id and payment channel that UserHttpHelper.preOrder serializes with Gson as the
 * JSON body of a pre-order request.
 */
package com.dordevio.android.lib.user.entity.param;

/**
 * 预下单参数
 */
public class PreOrderParam {
    private int goods_id;
    /** 支付渠道: 1 微信, 2 支付宝 */
    private int channel;

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
