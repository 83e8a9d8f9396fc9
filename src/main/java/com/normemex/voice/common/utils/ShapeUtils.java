/*
 * Builds a new GradientDrawable on each call, filled with color and rounded by radiusPx, and sets
 * it as the view's background.
 */
package com.normemex.voice.common.utils;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/** Backgrounds drawn in code. */
public final class ShapeUtils {
    private ShapeUtils() {
    }

    public static void setRoundBackground(View view, int color, int radiusPx) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radiusPx);
        view.setBackground(drawable);
    }
}
