package com.normemex.voice.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Backgrounds drawn in code. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** A solid background of this colour with rounded corners of radius px. */
    public static void setBackground(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /** A plain background of this colour. */
    public static void setBackgroundColor(View view, int color) {
        view.setBackgroundColor(color);
    }
}
