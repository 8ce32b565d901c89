/*
 * Runs one-time library setup in onCreate, and subclasses choose through abstract hooks whether
 * the user system, Umeng and server control start. The toast and preference helpers come first,
 * then manifest meta-data, then the optional parts. The shared business-logic settings and the
 * ping dialog's click listener come last.
 */
package com.dordevio.android.lib.app;

import android.app.Activity;
import android.app.Application;

import com.common.android.utils.storage.PrefHelper;
import com.common.android.utils.util.ToastUtil;
import com.dordevio.android.lib.common.ManifestHelper;
import com.dordevio.android.lib.console.BuiLogicHelper;
import com.dordevio.android.lib.console.CtrlManager;
import com.dordevio.android.lib.console.Enviroment;
import com.dordevio.android.lib.console.dialog.BasePingDialog;
import com.dordevio.android.lib.user.request.UserHttpHelper;
import com.umeng.commonsdk.UMConfigure;

/**
 * 应用基类：初始化各个库，子类通过下面的方法决定开启哪些功能
 */
public abstract class BaseApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ToastUtil.init(this);
        // Must run before any LoginManager use, because LoginManager reads and saves login data
        // through this default instance.
        PrefHelper.initDefault(this);
        // Must run before anything reads the WeChat app id or the agreement file names from
        // meta-data.
        ManifestHelper.getInstance().init(this);

        if (addUserSystem()) {
            UserHttpHelper.init(getUserSystemUrl());
        }
        if (addUmeng()) {
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
        if (addConsoleCtrl()) {
            CtrlManager.initContext(this);
            CtrlManager ctrlManager = CtrlManager.getInstance();
            // The environment is set before getCtrlInfo is called: debug builds get TEST and all
            // others get RELEASE.
            ctrlManager.setEnviroment(isDebug() ? Enviroment.TEST : Enviroment.RELEASE);
            ctrlManager.getCtrlInfo();
        }
        BuiLogicHelper.init(isHw(), getLoginActivityClass(), getVipActivityClass());
        // Forwards both button clicks to onPingDialogBtnClick, passing true for the right button
        // and false for the left.
        BasePingDialog.configListener(new BasePingDialog.IPingDialogListener() {
            @Override
            public void onRightBtnClick() {
                onPingDialogBtnClick(true);
            }

            @Override
            public void onLeftBtnClick() {
                onPingDialogBtnClick(false);
            }
        });
    }

    /** 主流市场是否为华为 */
    protected abstract boolean isHw();

    protected abstract boolean isDebug();

    /** 用户系统的接口地址 */
    protected abstract String getUserSystemUrl();

    protected abstract boolean addUserSystem();

    protected abstract boolean addUmeng();

    /** 是否开启服务器控制 */
    protected abstract boolean addConsoleCtrl();

    protected abstract Class getVipActivityClass();

    protected abstract Class<? extends Activity> getLoginActivityClass();

    /**
     * "温馨提示"弹窗的按钮点击：true 为右边(去市场)，false 为左边
     */
    protected abstract void onPingDialogBtnClick(boolean isSuccess);
}
