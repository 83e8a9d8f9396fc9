/*
 * Parses a JSON string through fromJson into this type, which adds no fields.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class InviteUpMicBodyEntity extends BaseMsgBodyEntity {
    public static InviteUpMicBodyEntity objectFromData(String str) {
        return fromJson(str, InviteUpMicBodyEntity.class);
    }
}
