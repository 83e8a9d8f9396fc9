/*
 * Parses a body pairing an int gift id with an int odd_num, both 0 when their keys are missing.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class DiscountBodyEntity extends BaseMsgBodyEntity {
    public static DiscountBodyEntity objectFromData(String str) {
        return fromJson(str, DiscountBodyEntity.class);
    }

    private int gid;
    private int odd_num;

    public int getGid() {
        return gid;
    }

    public int getOdd_num() {
        return odd_num;
    }
}
