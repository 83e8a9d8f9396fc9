/*
 * Parses a body with a String uid plus int identity and level, all read only through getters once
 * parsed.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class UserUpLevelMsgBodyEntity extends BaseMsgBodyEntity {
    private String uid;
    private int identity;
    private int level;

    public static UserUpLevelMsgBodyEntity objectFromData(String str) {
        return fromJson(str, UserUpLevelMsgBodyEntity.class);
    }

    public String getUid() {
        return uid;
    }

    public int getIdentity() {
        return identity;
    }

    public int getLevel() {
        return level;
    }
}
