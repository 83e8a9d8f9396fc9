package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** One price (days and diamonds) of a room background for sale. */
public class PriceListEntity extends BaseEntity {
    private String id;
    private String back_id;
    private String back_price;
    private int days;

    public String getId() {
        return id;
    }

    public String getBack_id() {
        return back_id;
    }

    public String getBack_price() {
        return back_price;
    }

    public int getDays() {
        return days;
    }
}
