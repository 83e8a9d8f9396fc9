package com.normemex.voice.liveroom.data.model;

import com.normemex.voice.common.data.model.BaseEntity;

public class MicLockStatusEntity extends BaseEntity {
    private int lock_status;

    public int getLock_status() {
        return lock_status;
    }
}
