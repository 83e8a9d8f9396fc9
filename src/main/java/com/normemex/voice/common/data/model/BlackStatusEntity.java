package com.normemex.voice.common.data.model;

/** Block state after setBlack: type 1 blocked, 2 not blocked. */
public class BlackStatusEntity extends BaseEntity {

    private int type;

    public int getType() {
        return type;
    }
}
