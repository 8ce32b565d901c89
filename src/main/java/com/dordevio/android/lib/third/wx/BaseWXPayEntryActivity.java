/*
 * Receives the WeChat Pay callback intent and lets the SDK dispatch it to onReq or onResp. A pay
 * response becomes a pay-result event, and then the activity closes itself.
 */
package com.dordevio.android.lib.third.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.event.EventDispatcher;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付回调的基类，应用的 wxapi.WXPayEntryActivity 继承它
 */
public class BaseWXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from manifest meta-data, so ManifestHelper.init must already have run,
        // as BaseApp ensures.
        mWxApi = WXAPIFactory.createWXAPI(this, ManifestHelper.getInstance().getWxAppid());
        mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when the activity is reused.
        setIntent(intent);
        mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 为支付成功, -1 错误, -2 用户取消
            onPayResult(resp.errCode == 0);
        }
    }

    /**
     * 发送支付结果事件（类型 5）并关闭页面
     *
     * @param pay 是否支付成功
     */
    protected void onPayResult(boolean pay) {
        // Subclasses may override this method; the event is posted before finish.
        EventDispatcher.notifyPayResult(pay);
        finish();
    }
}
