package com.normemex.voice.arch.mvvm.event;

/** A new unique LiveBus key on each call. */
public final class EventKeyUtil {
    private EventKeyUtil() {
    }

    public static String getEventKey() {
        return IdGenerator.generate("event");
    }
}
