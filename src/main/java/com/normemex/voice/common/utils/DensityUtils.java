package com.normemex.voice.common.utils;

import android.content.Context;

/**
 * dp to px and the screen size. The screens reach these statics also through the nested names
 * {@code Companion} and {@code DimenConverter}, which inherit them.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final class Companion extends DensityUtils {
    }

    public static final class DimenConverter extends DensityUtils {
    }
}
