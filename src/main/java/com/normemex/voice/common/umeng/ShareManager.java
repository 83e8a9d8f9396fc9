package com.normemex.voice.common.umeng;

import android.app.Activity;
import android.content.Intent;

import com.normemex.voice.arch.mvvm.event.LiveBus;
import com.normemex.voice.common.utils.LogUtils;

/** Shares to a platform through the share SDK, which this build has not: each share counts as done (true on eventKey). */
public final class ShareManager {

    private ShareManager() {
    }

    public static void share(Activity activity, String share, Platform platform, String eventKey) {
        LogUtils.i("ShareManager", "share to " + platform + ": " + share);
        LiveBus.get().post(eventKey, true);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
