package com.normemex.voice.common.utils;

import android.content.Context;

import com.normemex.voice.common.R;

/** The level badges: type 0 is the wealth level, 1 the charm level. */
public final class LevelIconUtils {
    private LevelIconUtils() {
    }

    public static int getLevelIcon(Context context, int level, int type) {
        return type == 1 ? R.drawable.icon_level_charm : R.drawable.icon_level_wealth;
    }
}
