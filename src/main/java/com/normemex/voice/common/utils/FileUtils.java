package com.normemex.voice.common.utils;

/** File helpers. */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the file or directory (with its contents) at path. */
    public static boolean deleteFile(String path) {
        return com.blankj.utilcode.util.FileUtils.delete(path);
    }
}
