package com.normemex.voice.user.util;

import android.app.Activity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.normemex.voice.common.utils.navigation.AppNavigator;

/** Ways out of the sign-up pages. */
public final class UserNavigator {
    private UserNavigator() {
    }

    /** Leaves sign-up before it is done: back to the sign-in screen it started from. */
    public static void exitToEntry(Activity activity, String callId) {
        AppNavigator.openLogin();
        activity.finish();
    }

    /** Closes the sign-up pages still open (they listen on "userdata_fragment"). */
    public static void clearPages() {
        LiveEventBus.get("userdata_fragment").post("clear");
    }
}
