/*
 * Parses a body of gid and nums, both ints, and a String type; the fields are declared after the
 * factory and have getters only.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class StockGiftMsgEntity extends BaseMsgBodyEntity {
    public static StockGiftMsgEntity objectFromData(String str) {
        return fromJson(str, StockGiftMsgEntity.class);
    }

    private int gid;
    private int nums;
    private String type;

    public int getGid() {
        return gid;
    }

    public int getNums() {
        return nums;
    }

    public String getType() {
        return type;
    }
}
