package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The room a quick match picked (hot room or heartbeat room). */
public class HotRoomEntity extends BaseEntity {

    private String rid;

    public String getRid() {
        return rid;
    }
}
