package com.normemex.voice.liveroom.data.model.chat;

/** A message to one user of the room (kick, mic switched by the host). */
public class P2PMsgBodyEntity extends BaseMsgBodyEntity {
    private int dstuid;

    public static P2PMsgBodyEntity objectFromData(String str) {
        return fromJson(str, P2PMsgBodyEntity.class);
    }

    public int getDstuid() {
        return dstuid;
    }

    private String micNum;

    public String getMicNum() {
        return micNum;
    }
}
