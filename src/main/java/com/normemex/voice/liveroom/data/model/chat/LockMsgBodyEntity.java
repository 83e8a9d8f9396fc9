/*
 * Parses a body whose one added field, lock, is an int read through getLock and never set in code.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class LockMsgBodyEntity extends BaseMsgBodyEntity {
    private int lock;

    public static LockMsgBodyEntity objectFromData(String str) {
        return fromJson(str, LockMsgBodyEntity.class);
    }

    public int getLock() {
        return lock;
    }
}
