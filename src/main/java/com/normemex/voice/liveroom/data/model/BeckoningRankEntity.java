package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A row of the heart game's rich list: the user and the diamonds they spent in the room. */
public class BeckoningRankEntity extends BaseEntity {
    private String uid;
    private String nickname;
    private String headimage;
    private String price;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public String getPrice() {
        return price;
    }
}
