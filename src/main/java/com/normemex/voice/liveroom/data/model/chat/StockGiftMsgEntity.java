package com.normemex.voice.liveroom.data.model.chat;

public class StockGiftMsgEntity extends BaseMsgBodyEntity {
    public static StockGiftMsgEntity objectFromData(String str) {
        return fromJson(str, StockGiftMsgEntity.class);
    }
}
