/*
 * Decides, from static settings stored by init, whether a tapped feature runs its callback at once
 * or instead shows the notice dialog, opens the login screen or opens the VIP screen. handlePing
 * and handlePay call check first, so using them before init throws. handlePing branches on VIP
 * status and isHw, using a click count kept in preferences. handlePay branches on the server pay
 * switch, then on login and VIP status, with the dialog and the switches taken from CtrlManager.
 */
package com.dordevio.android.lib.console;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.common.android.utils.storage.PrefHelper;
import com.dordevio.android.lib.console.Interface.ILogicCallback;
import com.dordevio.android.lib.user.LoginManager;

import java.util.Random;

/**
 * 服务器控制配置相关的逻辑处理助手类
 */

public abstract class BuiLogicHelper {

    /**
     * Preference key for the ping click counter, read and written through PrefHelper.
     */
    private static final String KEY_CLICK_COUNT = "click_count";
    private static boolean isInit = false;
    private static boolean isHw = false;
    private static Class sLoginActivityClass;
    private static Class sVipActivityClass;

    /**
     * @param isHw 主流市场是否为华为
     */
    public static void init(boolean isHw) {
        // Leaves both activity classes null, so handlePay then throws whenever it would open the
        // login or VIP screen.
        init(isHw, null, null);
    }

    /**
     * @param isHw  主流市场是否为华为
     * @param sLoginActivityClass   登录界面的类
     * @param sVipActivityClass     VIP主界面的类
     */
    public static void init(final boolean isHw, final Class sLoginActivityClass, Class sVipActivityClass) {
        BuiLogicHelper.isHw = isHw;
        BuiLogicHelper.sLoginActivityClass = sLoginActivityClass;
        BuiLogicHelper.sVipActivityClass = sVipActivityClass;
        isInit = true;
    }

    private static void check() {
        if (!isInit) {
            throw new RuntimeException("BuiLogicHelper:you have to call init(boolean isHw) method first.");
        }
    }

    /**
     * Reuses the default PrefHelper, initialising it with this context only when no default exists
     * yet.
     */
    private static PrefHelper getPrefHelper(Context context) {
        PrefHelper prefHelper = PrefHelper.getDefault();
        if (prefHelper == null) {
            PrefHelper.initDefault(context);
            prefHelper = PrefHelper.getDefault();
        }
        return prefHelper;
    }

    private static boolean isFirstClick(Context context) {
        PrefHelper prefHelper = getPrefHelper(context);
        int clickCount = prefHelper.getInt(KEY_CLICK_COUNT, 0);
        return clickCount == 0;
    }

    private static boolean isSecondClick(Context context) {
        PrefHelper prefHelper = getPrefHelper(context);
        int clickCount = prefHelper.getInt(KEY_CLICK_COUNT, 0);
        return clickCount == 1;
    }

    private static void setClickCount(Context context, int count) {
        PrefHelper prefHelper = getPrefHelper(context);
        prefHelper.saveInt(KEY_CLICK_COUNT, count);
    }

    /**
     * ping 的处理:
     * VIP 直接执行回调; 否则如果 isHw == true, 在服务器要求 ping 的情况下:
     * - 第一次点击：不弹窗，直接执行回调，记录点击次数
     * - 第二次点击：弹窗，记录点击次数
     * - 第三次点击以及后续：大约1/5的概率弹窗，否则直接执行回调
     * 服务器不要求 ping 时直接执行回调。
     * 如果 isHw == false, 需要 ping 时弹窗，否则直接执行回调。
     *
     * @param activity Activity
     * @param callback 不需要弹窗时触发
     */
    public static void handlePing(Activity activity, ILogicCallback callback) {
        check();//监测是否调用了初始化的方法
        if (LoginManager.getInstance().isVip()) {//VIP则直接执行
            if (callback != null) callback.doBusiness();
            return;
        }
        if (isHw) {
            handleHwPing(activity, callback);
        } else {//其他市场
            handleOtherPing(activity, callback);
        }
    }

    /**
     * Counter path: a count of 0 runs the callback and stores 1; a count of 1 shows the dialog and
     * stores 2. After that the count stays at 2 and each tap is decided at random. The callback
     * only runs on taps where no dialog is shown.
     */
    private static void handleHwPing(Activity activity, ILogicCallback callback) {
        if (!CtrlManager.getInstance().isNeedPing()) {//不需要PING
            if (callback != null) callback.doBusiness();
            return;
        }
        if (isFirstClick(activity)) {
            setClickCount(activity, 1);
            if (callback != null) callback.doBusiness();
        } else if (isSecondClick(activity)) {
            setClickCount(activity, 2);
            CtrlManager.getInstance().showDialog(activity);
        } else {
            Random random = new Random();
            // nextInt(5) yields 0 to 4, so matching 2 shows the dialog on about one tap in five;
            // for example a draw of 3 runs the callback.
            if (random.nextInt(5) == 2) {
                CtrlManager.getInstance().showDialog(activity);
            } else {
                if (callback != null) callback.doBusiness();
            }
        }
    }

    /**
     * No click counting here: whenever ping is needed the dialog shows instead of the callback
     * running.
     */
    private static void handleOtherPing(Activity activity, ILogicCallback callback) {
        if (CtrlManager.getInstance().isNeedPing()) {
            CtrlManager.getInstance().showDialog(activity);
        } else {
            if (callback != null) callback.doBusiness();
        }
    }

    /**
     * 支付相关的处理逻辑
     *
     * @param context   Context
     * @param callback  不需要登录或开通VIP时执行
     */
    public static void handlePay(Context context, ILogicCallback callback) {
        check();
        // The server pay switch is checked only when isHw is set, and while it is closed the
        // feature runs without login or VIP. In every other case pay is treated as open.
        if (isHw) {
            if (!CtrlManager.getInstance().isPayOpen()) {
                if (callback != null) callback.doBusiness();
                return;
            }
        }
        // A logged-in VIP runs the callback, a logged-in non-VIP is sent to the VIP screen, and
        // anyone not logged in is sent to the login screen; the callback does not run in either
        // redirect.
        if (LoginManager.getInstance().isLogin()) {
            if (LoginManager.getInstance().isVip()) {
                if (callback != null) callback.doBusiness();
            } else {
                if (sVipActivityClass == null) {
                    throw new RuntimeException("BuiLogicHelper: you have to call init method to set sVipActivityClass");
                }
                startActivity(context, sVipActivityClass);
            }
        } else {
            if (sLoginActivityClass == null) {
                throw new RuntimeException("BuiLogicHelper: you have to call init method to set sLoginActivityClass");
            }
            startActivity(context, sLoginActivityClass);
        }
    }

    private static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

}
