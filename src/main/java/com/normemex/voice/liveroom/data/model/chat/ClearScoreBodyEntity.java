/*
 * Parses a body with one int isclear flag, 0 when the key is missing.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class ClearScoreBodyEntity extends BaseMsgBodyEntity {
    private int isclear;

    public static ClearScoreBodyEntity objectFromData(String str) {
        return fromJson(str, ClearScoreBodyEntity.class);
    }

    public int getIsclear() {
        return isclear;
    }
}
