package com.normemex.voice.common.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import androidx.lifecycle.LifecycleOwner;

import com.normemex.voice.common.base.AppConfig;

/** Lifecycle helpers for views and dialogs that only hold a Context. */
public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    /** The activity (lifecycle owner) behind the context, or null. */
    public static LifecycleOwner getLifecycleOwner(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof LifecycleOwner) return (LifecycleOwner) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Starts the app again from its launcher screen, closing every open screen. */
    public static void restart() {
        Context context = AppConfig.appContext;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
