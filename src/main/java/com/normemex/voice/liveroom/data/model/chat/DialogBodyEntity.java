/*
 * Parses a body that declares no fields, so it holds no data itself.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class DialogBodyEntity extends BaseMsgBodyEntity {
    public static DialogBodyEntity objectFromData(String str) {
        return fromJson(str, DialogBodyEntity.class);
    }
}
