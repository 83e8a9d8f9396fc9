package com.normemex.voice.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/** {@link DensityUtils} under the names the room screens use (Companion, INSTANCE, RoundCornerTransform). */
public class DimenUtils extends DensityUtils {

    public static final DimenUtils INSTANCE = new DimenUtils();

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Moves the content of a screen drawn under the status bar below it. */
    public void apply(View root, Activity activity) {
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + BarUtils.getStatusBarHeight(),
                root.getPaddingRight(), root.getPaddingBottom());
    }

    public static final class Companion extends DimenUtils {
    }

    public static final class RoundCornerTransform extends DensityUtils {
        /** Glide transformation rounding the corners by radiusDp. */
        public static RoundedCorners create(Context context, int radiusDp) {
            return new RoundedCorners(dp2px(context, radiusDp));
        }
    }
}
