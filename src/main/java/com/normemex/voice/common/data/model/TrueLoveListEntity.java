package com.normemex.voice.common.data.model;

import com.normemex.voice.liveroom.data.model.FensEntity;

import java.util.List;

/** A page of a host's true-love fans, by intimacy (price). */
public class TrueLoveListEntity extends BaseEntity {
    private List<FensEntity> list;

    public List<FensEntity> getList() {
        return list;
    }
}
