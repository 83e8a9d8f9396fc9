/*
 * Writes boolean flags under any key the caller gives to the "sp_voice" preferences file; each put
 * opens that file through the application context and saves in the background with apply.
 */
package com.normemex.voice.common.utils.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.normemex.voice.common.base.AppConfig;

/** The app's general preferences. */
public final class SpHelper {

    private static final SpHelper INSTANCE = new SpHelper();

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return AppConfig.appContext.getSharedPreferences("sp_voice", Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
