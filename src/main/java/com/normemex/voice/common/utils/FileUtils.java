package com.normemex.voice.common.utils;

import android.content.Context;

import java.io.File;

/** File helpers. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file or directory (with its contents) at path. */
    public static boolean deleteFile(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }

    /** Where downloaded resources (gift icons) are cached. */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }
}
