package com.normemex.voice.common.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    private static WeakReference<Activity> page = new WeakReference<>(null);

    /** Marks the activity whose list has settled; card changes count from then on (see isEnabled). */
    public static void prepare(Activity activity) {
        page = new WeakReference<>(activity);
    }

    /** True once a page was prepared and while it is not finishing. */
    public static boolean isEnabled() {
        Activity activity = page.get();
        return activity != null && !activity.isFinishing();
    }
}
