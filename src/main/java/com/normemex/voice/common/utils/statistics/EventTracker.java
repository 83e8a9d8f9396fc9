package com.normemex.voice.common.utils.statistics;

import com.normemex.voice.common.utils.LogUtils;

/** Usage statistics: events and page views go to the log (no analytics service is part of this build). */
public final class EventTracker {
    private EventTracker() {
    }

    public static void trackEvent(String eventId) {
        LogUtils.d("EventTracker", "event " + eventId);
    }

    public static void trackPage(String pageId) {
        LogUtils.d("EventTracker", "page " + pageId);
    }
}
