package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;
import com.normemex.voice.common.data.model.UserEntity;

import java.util.List;

/** A page of the room's online users. */
public class OnLineUserInfoEntity extends BaseEntity {
    private List<UserEntity> list;

    public List<UserEntity> getList() {
        return list;
    }
}
