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

    // room entrance effect

    private static final String[] NOBLE_TITLES = {"骑士", "男爵", "子爵", "伯爵", "侯爵", "公爵", "亲王", "至尊"};

    /** The title of noble 1..8 (type 0: as the entrance banner shows it). */
    public static String getNobleTitle(int nobleId, int type) {
        return nobleId >= 1 && nobleId <= 8 ? NOBLE_TITLES[nobleId - 1] : "";
    }

    public static int getNobleColorRes(int nobleId) {
        return R.color.noble_title;
    }
}
