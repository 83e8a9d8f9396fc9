/*
 * Chat frame body that declares no fields of its own, inheriting all from
 * BaseHeadLineMsgBodyEntity.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class GiftMoreRunwayMsgBodyEntity extends BaseHeadLineMsgBodyEntity {
    /**
     * Parses through BaseMsgBodyEntity's shared Gson; malformed JSON makes Gson throw.
     */
    public static GiftMoreRunwayMsgBodyEntity objectFromData(String str) {
        return fromJson(str, GiftMoreRunwayMsgBodyEntity.class);
    }
}
