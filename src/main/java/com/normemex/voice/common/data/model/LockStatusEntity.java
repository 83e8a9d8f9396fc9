package com.normemex.voice.common.data.model;

/** Whether a room has a password: is_lock "0" open, anything else locked. */
public class LockStatusEntity extends BaseEntity {

    private String is_lock;

    public String getIs_lock() {
        return is_lock;
    }
}
