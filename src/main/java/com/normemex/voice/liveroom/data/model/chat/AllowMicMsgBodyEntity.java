/*
 * Parses a body holding one int allow_mic, the same type RoomInfoEntity accepts in setAllow_mic.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class AllowMicMsgBodyEntity extends BaseMsgBodyEntity {
    private int allow_mic;

    public static AllowMicMsgBodyEntity objectFromData(String str) {
        return fromJson(str, AllowMicMsgBodyEntity.class);
    }

    public int getAllow_mic() {
        return allow_mic;
    }
}
