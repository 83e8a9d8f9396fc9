package com.normemex.voice.liveroom.data.model;

/** The red pack a red-pack dialog opens: its id, room and number of shares. */
public class OpenRedPackArg {
    private final String redPackId;
    private final int roomId;
    private final int count;

    public OpenRedPackArg(String redPackId, int roomId, int count) {
        this.redPackId = redPackId;
        this.roomId = roomId;
        this.count = count;
    }

    public String getRedPackId() {
        return redPackId;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getCount() {
        return count;
    }
}
