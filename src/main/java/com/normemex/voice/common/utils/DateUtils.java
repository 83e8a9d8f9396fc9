package com.normemex.voice.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates and durations as text; reached as {@code DateUtils.Companion} and {@code DateUtils.INSTANCE}. */
public class DateUtils {

    public static final DateUtils INSTANCE = new DateUtils();

    /** e.g. 1990-05-01 */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /** A duration in milliseconds as HH:mm:ss, e.g. 90000 gives 00:01:30. */
    public String formatDuration(int millis) {
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static final class Companion extends DateUtils {
    }
}
