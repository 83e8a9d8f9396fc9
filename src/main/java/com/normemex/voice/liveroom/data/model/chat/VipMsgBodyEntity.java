/*
 * Parses a JSON string through fromJson into this type, which adds no fields.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class VipMsgBodyEntity extends BaseMsgBodyEntity {
    public static VipMsgBodyEntity objectFromData(String str) {
        return fromJson(str, VipMsgBodyEntity.class);
    }
}
