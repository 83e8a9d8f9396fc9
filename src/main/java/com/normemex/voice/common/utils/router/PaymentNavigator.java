package com.normemex.voice.common.utils.router;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;

/** The way into the payment module. */
public final class PaymentNavigator {
    private PaymentNavigator() {
    }

    /** Prepares the payment SDK (a stand-in here: no payment service is part of this build). */
    public static void init() {
        LogUtils.d("PaymentNavigator", "init");
        AppConfig.needsPaymentInit = false;
    }
}
