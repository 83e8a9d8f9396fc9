// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves. It has no ad
// network behind it: every splash and rewarded-video request answers "no ad" (onError).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    public static final int NO_AD = 20001;

    private TTAdSdk() {
    }

    public static void init(Context context) {
    }

    public static TTAdNative createAdNative(Context context) {
        return new TTAdNative() {
            @Override
            public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
                listener.onError(NO_AD, "no ad");
            }

            @Override
            public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
                listener.onError(NO_AD, "no ad");
            }
        };
    }
}
