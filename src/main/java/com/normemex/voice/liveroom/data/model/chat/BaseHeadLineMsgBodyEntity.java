/*
 * Adds an int type, inherited by the body classes that extend it, such as the runway ones.
 */
package com.normemex.voice.liveroom.data.model.chat;

public class BaseHeadLineMsgBodyEntity extends BaseMsgBodyEntity {
    private int type;

    public int getType() {
        return type;
    }
}
