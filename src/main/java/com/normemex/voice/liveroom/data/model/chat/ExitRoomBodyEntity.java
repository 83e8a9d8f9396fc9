/*
 * Parses an exit body holding the leaving user's uid and nickname as strings, both null when
 * missing.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class ExitRoomBodyEntity extends BaseMsgBodyEntity {
    private String uid;
    private String nickname;

    public static ExitRoomBodyEntity objectFromData(String str) {
        return fromJson(str, ExitRoomBodyEntity.class);
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }
}
