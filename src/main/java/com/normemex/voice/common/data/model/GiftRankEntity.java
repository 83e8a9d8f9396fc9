package com.normemex.voice.common.data.model;

/** One sender in a room's gift ranking; the room header shows the first three heads. */
public class GiftRankEntity extends BaseEntity {

    private String headimage;

    public String getHeadimage() {
        return headimage;
    }
}
