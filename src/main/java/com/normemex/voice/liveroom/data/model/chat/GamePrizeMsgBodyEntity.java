/*
 * Parses a body that declares no fields, so it holds no data itself.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class GamePrizeMsgBodyEntity extends BaseMsgBodyEntity {
    public static GamePrizeMsgBodyEntity objectFromData(String str) {
        return fromJson(str, GamePrizeMsgBodyEntity.class);
    }
}
