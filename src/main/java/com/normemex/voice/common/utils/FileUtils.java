package com.normemex.voice.common.utils;

import android.content.Context;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    /** Where downloaded resources (gift icons) are cached. */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
