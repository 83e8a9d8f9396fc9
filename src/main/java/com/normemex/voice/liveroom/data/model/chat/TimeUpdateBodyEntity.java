/*
 * Parses a JSON string through fromJson into this type, which adds no fields.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class TimeUpdateBodyEntity extends BaseMsgBodyEntity {
    public static TimeUpdateBodyEntity objectFromData(String str) {
        return fromJson(str, TimeUpdateBodyEntity.class);
    }
}
