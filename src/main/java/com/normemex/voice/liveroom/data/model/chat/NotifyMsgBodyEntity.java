/*
 * Parses a body with uid held as a String and an int notifyType, both read only through getters.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class NotifyMsgBodyEntity extends BaseMsgBodyEntity {
    private String uid;
    private int notifyType;

    public static NotifyMsgBodyEntity objectFromData(String str) {
        return fromJson(str, NotifyMsgBodyEntity.class);
    }

    public String getUid() {
        return uid;
    }

    public int getNotifyType() {
        return notifyType;
    }
}
