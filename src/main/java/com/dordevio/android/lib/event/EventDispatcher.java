/*
 * Each notify method posts one Event on the default EventBus, which delivers it to registered
 * subscribers. The pay result boxes its flag as a Boolean payload.
 */
package com.dordevio.android.lib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件分发
 */
public class EventDispatcher {

    public static void notifyLogin() {
        post(1, null);
    }

    public static void notifyLogout() {
        post(2, null);
    }

    public static void notifyModNick() {
        post(3, null);
    }

    public static void notifyPayResult(boolean isSucceed) {
        post(5, isSucceed);
    }

    private static void post(int type, Object obj) {
        EventBus.getDefault().post(new Event(type, obj));
    }
}
