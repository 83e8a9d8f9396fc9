package com.normemex.voice.common.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

/** Small helpers of the room and profile screens: one app-wide tap throttle, the block flag, highlighted text. */
public final class ThrottleUtils {

    private static final long INTERVAL = 1000L;
    private static long sLastClick;

    private ThrottleUtils() {
    }

    /** True when the last accepted tap (on any view) was less than a second ago. */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (sLastClick != 0 && now - sLastClick < INTERVAL) return true;
        sLastClick = now;
        return false;
    }

    public static void reset() {
        sLastClick = 0;
    }

    /** is_black / block type 1 means blocked. */
    public static boolean isBlack(int type) {
        return type == 1;
    }

    /** text with every occurrence of highlight in colorRes. */
    public static CharSequence getHighlightText(Context context, String text, String highlight, int colorRes) {
        SpannableString span = new SpannableString(text);
        if (TextUtils.isEmpty(highlight)) return span;
        int color = ContextCompat.getColor(context, colorRes);
        for (int i = text.indexOf(highlight); i >= 0; i = text.indexOf(highlight, i + highlight.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + highlight.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
