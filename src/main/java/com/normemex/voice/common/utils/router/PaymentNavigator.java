package com.normemex.voice.common.utils.router;

import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.utils.LogUtils;
import com.normemex.voice.common.utils.navigation.AppNavigator;

/** The way into the payment module. */
public final class PaymentNavigator {
    private PaymentNavigator() {
    }

    /** Prepares the payment SDK (a stand-in here: no payment service is part of this build). */
    public static void init() {
        LogUtils.d("PaymentNavigator", "init");
        AppConfig.needsPaymentInit = false;
    }

    // profile (issue 13)
    public static void openUserPage(String uid) {
        AppNavigator.openPeopleProfile(uid);
    }
}
