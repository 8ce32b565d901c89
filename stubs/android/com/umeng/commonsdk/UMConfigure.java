/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.commonsdk), not served by a
 * registry here. init only logs that analytics are not collected; nothing is sent anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public final class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in: no analytics are collected here");
    }
}
