package com.normemex.voice.common.utils.statistics;

/** The hall's and the friend page's name for {@link EventTracker}. */
public final class StatisticsTracker {
    private StatisticsTracker() {
    }

    public static void onEvent(String eventId) {
        EventTracker.trackEvent(eventId);
    }

    public static void trackEvent(String eventId) {
        EventTracker.trackEvent(eventId);
    }

    public static void trackClick(String eventId) {
        EventTracker.trackEvent(eventId);
    }
}
