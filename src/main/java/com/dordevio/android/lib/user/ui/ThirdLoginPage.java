/*
 * Drives a third-party login screen, with only WeChat wired up. initView creates and registers the
 * WeChat API client once, then attaches onClick to whichever login views the layout has. A WeChat
 * click logs in straight away when LoginManager already holds a WeChat token and profile.
 * Otherwise it sends an authorization request to the WeChat app, or shows an install tip when the
 * app is missing.
 */
package com.dordevio.android.lib.user.ui;

import android.view.View;

import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.R;
import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.third.entity.WechatInfo;
import com.dordevio.android.lib.third.entity.WechatUserInfoRet;
import com.dordevio.android.lib.user.LoginManager;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @Description 第三方登录
 */
public class ThirdLoginPage extends BasePage implements View.OnClickListener {

    /**
     * Created lazily by init. While it is null, a WeChat click without stored authorization does
     * nothing.
     */
    private IWXAPI mWxApi;

    private View mViewWechat, mViewAlipay;

    /**
     * The null guard makes repeated initView calls reuse one client. The same manifest app id is
     * used both to create the client and to register it.
     */
    private void init() {
        if (mWxApi == null) {
            String wxAppid = ManifestHelper.getInstance().getWxAppid();
            mWxApi = WXAPIFactory.createWXAPI(mContext, wxAppid, false);
            mWxApi.registerApp(wxAppid);
        }
    }

    @Override
    protected void initView(View view) {
        init();

        // Either view may be absent from the layout, so listeners are attached only to views that
        // were found.
        mViewWechat = view.findViewById(R.id.third_login_wechat);
        mViewAlipay = view.findViewById(R.id.third_login_alipay);

        if (mViewWechat != null) {
            mViewWechat.setOnClickListener(this);
        }

        if (mViewAlipay != null) {
            mViewAlipay.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields. A click from any other view is
        // ignored.
        if (view == mViewWechat) {
            handleClickWechat();
        } else if (view == mViewAlipay) {
            handleClickAlipay();
        }
    }

    private void handleClickWechat() {
        WechatInfo wechatInfo = LoginManager.getInstance().getWechatInfo();
        // All three parts must be present. If either the token or the profile is missing, the page
        // falls back to a fresh authorization request.
        if (wechatInfo != null && wechatInfo.getTokenInfo() != null && wechatInfo.getUserInfo() != null) {
            // 已经获取到用户的微信授权信息
            WechatUserInfoRet userInfo = wechatInfo.getUserInfo();
            String access_token = wechatInfo.getTokenInfo().getAccess_token();
            LoginManager.getInstance().loginByWechat(userInfo, access_token);
        } else {
            if (mWxApi != null) {
                if (mWxApi.isWXAppInstalled()) {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The SDK returns the state value with the authorization response, so the
                    // response can be matched to this package.
                    req.state = mContext.getPackageName();//应用的标识
                    mWxApi.sendReq(req);
                } else {
                    ToastUtil.show(R.string.install_wechat_tip);
                }
            }
        }
    }

    private void handleClickAlipay() {

    }

}
