package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** A banner picture of the hall. */
public class HallBannerEntity extends BaseEntity {

    private String focus_pic_url;

    public String getFocus_pic_url() {
        return focus_pic_url;
    }
}
