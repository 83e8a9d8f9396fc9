/*
 * Makes keys from a prefix, an underscore and one counter shared by every prefix.
 */
package com.normemex.voice.arch.mvvm.event;

import java.util.concurrent.atomic.AtomicLong;

/** Unique LiveBus keys, e.g. "ui_12". */
public final class IdGenerator {

    private static final AtomicLong NEXT = new AtomicLong();

    private IdGenerator() {
    }

    public static String generate(String prefix) {
        // Two calls, "event" then "ui", give "event_1" and "ui_2".
        return prefix + "_" + NEXT.incrementAndGet();
    }

    public static String generate() {
        return generate("key");
    }

    public static String nextId() {
        return generate();
    }
}
