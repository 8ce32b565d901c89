package com.dordevio.android.lib.console;

/**
 * 后台服务中管理的Key类
 */

public interface AppFuncKey {

    /** 全局广告开关 */
    public static final String AD = "AD";
    /** "温馨提示"弹窗 */
    public static final String PING = "PING";

    /** 支付开关 */
    public static final String PAY_SWITCH = "Pay";

}
