package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** A page of a room's fans: the day list (room_rank) or the month list (room_rank_month, also sent as room_rank_year). */
public class FensListEntity extends BaseEntity {
    private List<FensEntity> room_rank;
    private List<FensEntity> room_rank_month;
    private List<FensEntity> room_rank_year;

    public List<FensEntity> getRoom_rank() {
        return room_rank;
    }

    public List<FensEntity> getRoom_rank_month() {
        return room_rank_month;
    }

    public List<FensEntity> getRoom_rank_year() {
        return room_rank_year;
    }
}
