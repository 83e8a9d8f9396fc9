/*
 * Parses a game-state body: a long endtime, the same type RoomInfoEntity's setEndtime takes, an
 * int type and an int isluck.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class GameStatusMsgBodyEntity extends BaseMsgBodyEntity {
    private long endtime;
    private int type;
    private int isluck;

    public static GameStatusMsgBodyEntity objectFromData(String str) {
        return fromJson(str, GameStatusMsgBodyEntity.class);
    }

    public long getEndtime() {
        return endtime;
    }

    public int getType() {
        return type;
    }

    public int getIsluck() {
        return isluck;
    }
}
