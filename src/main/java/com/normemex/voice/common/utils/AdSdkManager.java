/*
 * An eagerly created singleton that forwards to TTAdSdk to make an ad loader bound to an activity.
 */
package com.normemex.voice.common.utils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/** Gives screens the ad network's loader. */
public final class AdSdkManager {

    private static final AdSdkManager INSTANCE = new AdSdkManager();

    public static AdSdkManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns a new loader on every call; nothing is cached.
     */
    public TTAdNative createAdNative(Activity activity) {
        return TTAdSdk.createAdNative(activity);
    }
}
