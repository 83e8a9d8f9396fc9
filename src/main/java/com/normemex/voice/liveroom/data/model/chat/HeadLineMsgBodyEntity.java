/*
 * Parses a JSON string into a head-line body that adds no fields to its base.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class HeadLineMsgBodyEntity extends BaseHeadLineMsgBodyEntity {
    public static HeadLineMsgBodyEntity objectFromData(String str) {
        return fromJson(str, HeadLineMsgBodyEntity.class);
    }
}
