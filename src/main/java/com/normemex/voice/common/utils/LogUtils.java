/*
 * Each method writes one line through android.util.Log: the log, d, debug, logDebug, logMessage
 * and logWithTag names go to debug level, i and info to info level, and error to error level.
 * Forms without a tag argument use the fixed tag below.
 */
package com.normemex.voice.common.utils;

import android.util.Log;

/** The app's log; the several names are the ones the screens call it by. */
public final class LogUtils {
    /**
     * The tag for every call that passes no tag of its own.
     */
    private static final String TAG = "voice";

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logMessage(String msg) {
        Log.d(TAG, msg);
    }

    public static void logWithTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * There is no tagged form at error level, so errors always appear under the fixed tag.
     */
    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
