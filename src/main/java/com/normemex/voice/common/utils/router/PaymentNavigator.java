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

    // find friends

    public static void openUserPage(String uid) {
        AppNavigator.openPeopleProfile(uid);
    }

    /** A private chat with uid, opening with params (see FriendInfoUtils.buildParams). */
    public static void openChat(String uid, String params) {
        LogUtils.i("PaymentNavigator", "openChat " + uid + " " + params + ": chat is not in the build yet");
    }

    /** Closes what the payment module has open (nothing in this build). */
    public static void closeAll() {
        LogUtils.d("PaymentNavigator", "closeAll");
    }
}
