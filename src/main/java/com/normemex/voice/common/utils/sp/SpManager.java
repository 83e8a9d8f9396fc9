package com.normemex.voice.common.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.normemex.voice.common.base.AppConfig;

/** Measured values kept across launches: the width/height ratio that picks the SVGA files for the screen. */
public final class SpManager {

    private static final SpManager INSTANCE = new SpManager();
    private static final String SVGA_RATIO = "svga_ratio";

    public static SpManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.appContext.getSharedPreferences("sp_manager", Context.MODE_PRIVATE);
    }

    /** 0 while none is stored. */
    public float getSvgaRatio() {
        return prefs().getFloat(SVGA_RATIO, 0f);
    }

    public void setSvgaRatio(float ratio) {
        prefs().edit().putFloat(SVGA_RATIO, ratio).apply();
    }
}
