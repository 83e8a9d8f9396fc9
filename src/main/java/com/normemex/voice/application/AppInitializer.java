package com.normemex.voice.application;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.normemex.voice.common.base.AppConfig;
import com.normemex.voice.common.network.ApiClient;

/** What starts only after the user agreed to the privacy statement. */
public final class AppInitializer {

    private static boolean sInitialized;

    private AppInitializer() {
    }

    /** The user agent the API requests carry. */
    public static void initUserAgent(String userAgent) {
        ApiClient.getInstance().setUserAgent(userAgent);
    }

    /** Starts the SDKs once per process: the ad network now, the payment SDK with the next screen. */
    public static synchronized void initApp(Application application) {
        if (sInitialized) return;
        sInitialized = true;
        TTAdSdk.init(application);
        AppConfig.needsPaymentInit = true;
    }
}
