package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The true-love charm ranking: the users who received the most. */
public class CharmRankingEntity extends BaseEntity {
    private List<CharmEntity> list;

    public List<CharmEntity> getList() {
        return list;
    }
}
