package com.normemex.voice.liveroom.data.model;

/** Whether the room is live (a broadcast is on), not yet, or ended. */
public enum LiveStatusEnum {
    NONE, LIVE, LIVE_END
}
