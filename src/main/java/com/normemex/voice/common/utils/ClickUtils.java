package com.normemex.voice.common.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/** Repeated taps on the same view: a tap within the interval of the last accepted one is "too fast". */
public final class ClickUtils {

    private static final long DEFAULT_INTERVAL = 1000L;
    private static final Map<View, Long> LAST_CLICKS = new WeakHashMap<>();

    private ClickUtils() {
    }

    public static boolean isFastClick(View view) {
        return isFastClick(view, DEFAULT_INTERVAL);
    }

    public static boolean isFastClick(View view, long interval) {
        long now = SystemClock.elapsedRealtime();
        Long last = LAST_CLICKS.get(view);
        if (last != null && now - last < interval) return true;
        LAST_CLICKS.put(view, now);
        return false;
    }

    public static boolean isClickTooFast(View view, long interval) {
        return isFastClick(view, interval);
    }

    /** A click listener that ignores too-fast repeats. */
    public abstract static class OnDebouncingClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (!isFastClick(v)) onDebouncingClick(v);
        }

        public abstract void onDebouncingClick(View v);
    }
}
