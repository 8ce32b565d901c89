/*
 * Subclasses BaseWXPayEntryActivity and overrides its payment-result hook without changing its
 * behaviour.
 */
package com.sellemex.quickshot.wxapi;

import com.dordevio.android.lib.third.wx.BaseWXPayEntryActivity;

/**
 * 微信支付回调
 *
 */
public class WXPayEntryActivity extends BaseWXPayEntryActivity {
    @Override
    protected void onPayResult(boolean pay) {
        // Keeps the base class's handling of the result flag.
        super.onPayResult(pay);
    }
}
