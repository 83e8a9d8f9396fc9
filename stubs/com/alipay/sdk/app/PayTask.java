/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no payment service is part of this build,
 * so every payment answers unpaid (resultStatus 6001, cancelled) unless a test sets the next answer itself.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static String nextStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the status the next payment answers (e.g. "9000", paid). */
    public static void setNextResultStatus(String status) {
        nextStatus = status;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", nextStatus == null ? "6001" : nextStatus);
        nextStatus = null;
        return result;
    }
}
