package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A row of a charm list: the user and the charm (diamonds' worth of gifts) they received. */
public class CharmEntity extends BaseEntity {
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
