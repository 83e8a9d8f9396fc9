package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** A page of the heart game's rich list. */
public class BeckoningListEntity extends BaseEntity {
    private List<BeckoningRankEntity> list;

    public List<BeckoningRankEntity> getList() {
        return list;
    }
}
