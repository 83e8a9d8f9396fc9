/*
 * Parses a body but declares no fields, so the parsed object holds no data of its own.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class AwardMsgBodyEntity extends BaseMsgBodyEntity {
    public static AwardMsgBodyEntity objectFromData(String str) {
        return fromJson(str, AwardMsgBodyEntity.class);
    }
}
