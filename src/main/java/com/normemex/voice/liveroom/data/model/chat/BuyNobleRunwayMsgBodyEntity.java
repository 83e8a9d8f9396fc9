/*
 * Parses a body whose only field is the type inherited from BaseHeadLineMsgBodyEntity, which Gson
 * fills as well.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class BuyNobleRunwayMsgBodyEntity extends BaseHeadLineMsgBodyEntity {
    public static BuyNobleRunwayMsgBodyEntity objectFromData(String str) {
        return fromJson(str, BuyNobleRunwayMsgBodyEntity.class);
    }
}
