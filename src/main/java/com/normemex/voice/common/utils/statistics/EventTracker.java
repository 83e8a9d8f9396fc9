package com.normemex.voice.common.utils.statistics;

import com.normemex.voice.common.utils.LogUtils;

/**
 * Usage statistics: events and page views go to the log (no analytics service is part of this build). The screens
 * report events under several names.
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void trackEvent(String eventId) {
        LogUtils.d(TAG, "event " + eventId);
    }

    public static void trackPage(String pageId) {
        LogUtils.d(TAG, "page " + pageId);
    }

    public static void onEvent(String eventId) {
        trackEvent(eventId);
    }

    public static void track(String eventId) {
        trackEvent(eventId);
    }

    /** An event with one attribute, e.g. track("D39", "房间停留时间", "00:01:30"). */
    public static void track(String eventId, String key, String value) {
        LogUtils.d(TAG, "event " + eventId + " " + key + "=" + value);
    }

    public static void reportClick(String eventId) {
        trackEvent(eventId);
    }

    public static void reportStep(String eventId) {
        trackEvent(eventId);
    }
}
