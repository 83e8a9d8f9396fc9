package com.normemex.voice.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class CommUtils {

    private CommUtils() {
    }

    /** Starts the intent from any context (a new task when the context is no activity). */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
