package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** A page of a room's charm list: the day list (room_rank) or the month list (room_rank_month). */
public class CharmListEntity extends BaseEntity {
    private List<CharmEntity> room_rank;
    private List<CharmEntity> room_rank_month;

    public List<CharmEntity> getRoom_rank() {
        return room_rank;
    }

    public List<CharmEntity> getRoom_rank_month() {
        return room_rank_month;
    }
}
