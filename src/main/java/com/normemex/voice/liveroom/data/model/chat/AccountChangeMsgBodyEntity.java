/*
 * Parses a body through the shared Gson; money and tokencoin stay strings as sent, so any
 * arithmetic needs them converted first.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class AccountChangeMsgBodyEntity extends BaseMsgBodyEntity {
    private String money;
    private String tokencoin;

    public static AccountChangeMsgBodyEntity objectFromData(String str) {
        return fromJson(str, AccountChangeMsgBodyEntity.class);
    }

    public String getMoney() {
        return money;
    }

    public String getTokencoin() {
        return tokencoin;
    }
}
