/*
 * Parses a body whose content and emoj are public fields read directly, while sender, a
 * UserEntity, and dstuid, an int, are private and read only through getters.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.common.data.model.UserEntity;
import com.normemex.voice.liveroom.data.model.ExpressionEntity;

/** A chat line (msgid 3), or a room manager/ban notice about dstuid (14 to 17). */
public class SpeakMsgBodyEntity extends BaseMsgBodyEntity {
    public String content;
    public ExpressionEntity emoj;
    private UserEntity sender;
    private int dstuid;

    public static SpeakMsgBodyEntity objectFromData(String str) {
        return fromJson(str, SpeakMsgBodyEntity.class);
    }

    public UserEntity getSender() {
        return sender;
    }

    public int getDstuid() {
        return dstuid;
    }
}
