package com.normemex.voice.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.normemex.voice.common.base.AppConfig;

/** Short toasts from any thread; an empty text shows nothing. */
public final class ToastUtils {

    /**
     * -1 means no position has been set, so the toast keeps the system's default placement.
     */
    private static int sGravity = -1;
    private static int sXOffset;
    private static int sYOffset;

    private ToastUtils() {
    }

    public static void show(CharSequence msg) {
        if (TextUtils.isEmpty(msg)) return;
        // A Toast must be made on a looper thread, so calls from other threads are posted to the
        // main looper and re-enter show there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(() -> show(msg));
            return;
        }
        Toast toast = Toast.makeText(AppConfig.appContext, msg, Toast.LENGTH_SHORT);
        // A position from setToastPosition stays in the static fields and applies to every later
        // toast.
        if (sGravity != -1) toast.setGravity(sGravity, sXOffset, sYOffset);
        toast.show();
    }

    public static void showToast(CharSequence msg) {
        show(msg);
    }

    public static void showShort(CharSequence msg) {
        show(msg);
    }

    public static void showShortToast(int resId) {
        // The string is looked up through the app context.
        show(AppConfig.appContext.getString(resId));
    }

    /** Where later toasts appear (Gravity flags and offsets in px). */
    public static void setToastPosition(int gravity, int xOffset, int yOffset) {
        sGravity = gravity;
        sXOffset = xOffset;
        sYOffset = yOffset;
    }
}
