package com.normemex.voice.liveroom.manager.queue;

/** Whether the user is queued for a mic (set when the room takes the user's apply). */
public final class MicQueueManager {
    private static final MicQueueManager INSTANCE = new MicQueueManager();
    private boolean queued;

    public static MicQueueManager getInstance() {
        return INSTANCE;
    }

    public void setQueued(boolean queued) {
        this.queued = queued;
    }
}
