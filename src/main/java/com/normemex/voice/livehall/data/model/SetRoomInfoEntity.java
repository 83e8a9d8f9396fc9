package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The room a build opened. */
public class SetRoomInfoEntity extends BaseEntity {

    private String rid;

    public String getRid() {
        return rid;
    }
}
