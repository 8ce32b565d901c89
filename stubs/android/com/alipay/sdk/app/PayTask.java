/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), not served by a registry here. A billing
 * stand-in: payV2 never pays and never shows UI; it answers "6001" (user cancelled) unless a test
 * has set another status with setResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String STATUS_CANCELLED = "6001";

    private static volatile String sResultStatus = STATUS_CANCELLED;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = sResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("memo", STATUS_CANCELLED.equals(status) ? "user cancelled (stand-in)" : "stand-in");
        result.put("result", "");
        return result;
    }

    /** For tests only: the status the next payV2 answers; null restores "6001". */
    public static void setResultStatus(String status) {
        sResultStatus = status == null ? STATUS_CANCELLED : status;
    }
}
