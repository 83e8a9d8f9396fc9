package com.normemex.voice.liveroom.data.model.chat;

public class DiscountBodyEntity extends BaseMsgBodyEntity {
    public static DiscountBodyEntity objectFromData(String str) {
        return fromJson(str, DiscountBodyEntity.class);
    }
}
