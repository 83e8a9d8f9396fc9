package com.normemex.voice.common.utils;

/** Short toasts, from any thread. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(String msg) {
        com.blankj.utilcode.util.ToastUtils.showShort(msg);
    }
}
