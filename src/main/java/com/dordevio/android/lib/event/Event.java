/*
 * Immutable EventBus message made of an int type and an optional payload. As EventDispatcher sends
 * them, only the pay result has a payload.
 */
package com.dordevio.android.lib.event;

/**
 * EventBus 事件：1 登录，2 注销，3 修改昵称，5 支付结果(Boolean)
 */
public class Event {
    private int type;
    private Object obj;

    public Event(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }
}
