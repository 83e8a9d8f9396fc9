package com.normemex.voice.livehall.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

/** The user's own room as the create-room dialog shows it. */
public class BuildRoomInfoEntity extends BaseEntity {

    private String rid;
    private String status;
    private String tag;

    public String getRid() {
        return rid;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }
}
