/*
 * Parses a JSON string through fromJson into this type, which adds no fields.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class SpringSportMsgEntity extends BaseMsgBodyEntity {
    public static SpringSportMsgEntity objectFromData(String str) {
        return fromJson(str, SpringSportMsgEntity.class);
    }
}
