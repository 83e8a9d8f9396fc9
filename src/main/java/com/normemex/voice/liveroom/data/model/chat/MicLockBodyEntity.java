/*
 * Parses a body carrying locklist, a list of MicLockStatusEntity; getLocklist returns the field
 * itself, so changing that list changes this body.
 */
package com.normemex.voice.liveroom.data.model.chat;

import com.normemex.voice.liveroom.data.model.MicLockStatusEntity;

import java.util.List;

public class MicLockBodyEntity extends BaseMsgBodyEntity {
    private List<MicLockStatusEntity> locklist;

    public static MicLockBodyEntity objectFromData(String str) {
        return fromJson(str, MicLockBodyEntity.class);
    }

    public List<MicLockStatusEntity> getLocklist() {
        return locklist;
    }
}
