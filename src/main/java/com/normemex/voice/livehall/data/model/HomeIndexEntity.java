package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

import java.util.List;

/** The hall's first page: recommended rooms and the rooms of the people the user follows. */
public class HomeIndexEntity extends BaseEntity {

    private List<HomeRoomEntity> recommendRoom;
    private List<HomeRoomEntity> follow;

    public List<HomeRoomEntity> getRecommendRoom() {
        return recommendRoom;
    }

    public List<HomeRoomEntity> getFollow() {
        return follow;
    }
}
